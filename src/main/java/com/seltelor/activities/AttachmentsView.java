/*
 * Shows a scrollable list of the attachments found in a message text passed in the launching
 * intent under "contentAttachment". onCreate builds a white root layout and adds a header with a
 * title and a back area that closes the screen. It then parses the text and adds one row per tag.
 * Attachment tags and giphy tags both become JSON objects in attachmentsArray. Entries whose
 * fileType starts with "image/" show as a cropped picture loaded with Picasso, and all others as a
 * row with an icon, file name and size. All views are built in code and positioned with
 * RelativeLayout rules against ids taken from the idValue counter.
 */
package com.seltelor.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltelor.R;
import com.seltelor.constants.Constants;
import com.seltelor.utils.SessionManagement;
import com.seltelor.utils.Utils;
import com.seltelor.viewmodel.HeaderView;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentsView extends AppCompatActivity{
    /**
     * This activity itself, kept as a field for the view constructors and the Utils calls.
     */
    private Activity             mContext;
    private Utils                mUtils;
    /**
     * Counter that hands out view ids: the header gets 1 and the border 2.
     */
    private int                  idValue = 0;
    private HeaderView           mHeaderView;
    /**
     * Scratch slot, reassigned from a Utils call before each view is laid out.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    private RelativeLayout       mRootLayout,mHeaderLayout,mBodyLayout,mVersionLayout,mVersionlineLayout;
    private ScrollView           mScrollView;
    private SessionManagement    mSessionManage;
    /**
     * Message text to scan; it stays "" when the intent has no extras, which yields no rows.
     */
    private String               msgContent="";
    /**
     * Filled by loadBodyLayout with one object per tag: all attachment tags first, then all giphy
     * tags, each kind in the order it appears in the text.
     */
    private JSONArray attachmentsArray=new JSONArray();
    private JSONArray gifattachmentsArray=new JSONArray();

    private TextView             mVersiontext,mVerstionNumberText;
    private LinearLayout         mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUtils = new Utils(mContext);
        mSessionManage = new SessionManagement(mContext, Utils.Companion.getSHARED_PREF());
        Bundle bundle = getIntent().getExtras();
        // Without extras msgContent keeps its empty default.
        if(bundle!=null){
            msgContent=bundle.getString("contentAttachment");
        }
        mRootLayout = new RelativeLayout(mContext);
        mLayoutParams = mUtils.setViewMatchBoth();
        mRootLayout.setLayoutParams(mLayoutParams);
        mRootLayout.setBackgroundColor(Color.WHITE);

        // The header must exist first, because the body is placed BELOW the header's id.
        loadHeaderLayout();
        // A JSONException from parsing or row building is only printed; the content view is still
        // set, showing the header and any rows built before the failure.
        try {
            loadBodyLayout();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setContentView(mRootLayout);

    }

    private void loadHeaderLayout()
    {
        idValue+=1;
        mHeaderLayout = new RelativeLayout(mContext);
        // Full-width strip 100 high, in whatever unit Utils applies.
        mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT,100);
        mHeaderLayout.setLayoutParams(mLayoutParams);
        mHeaderLayout.setBackgroundColor(mContext.getResources().getColor(R.color.header_bg_color));
        mHeaderLayout.setId(idValue);
        mRootLayout.addView(mHeaderLayout);


        // A 1-high grey line placed directly below the header.
        idValue+=1;
        View mBorder=new View(mContext);
        mLayoutParams=mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT,1);
        mLayoutParams.addRule(RelativeLayout.BELOW,mHeaderLayout.getId());
        mBorder.setLayoutParams(mLayoutParams);
        mBorder.setBackgroundColor(Color.parseColor("#d3d3d3"));
        mBorder.setId(idValue);
        mRootLayout.addView(mBorder);

        TextView mTitle=new TextView(mContext);
        mLayoutParams=mUtils.setViewWrapBoth();
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitle.setLayoutParams(mLayoutParams);
        mTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        mTitle.setText("Attachments");
        mTitle.setTypeface(mUtils.getMRobotoBold());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
        mHeaderLayout.addView(mTitle);

        ImageView mBackImage=new ImageView(mContext);
        // A 27×41 arrow at the left, inset 20; it has no click handler, so taps are taken by the
        // view added after it.
        mLayoutParams=mUtils.setViewParamsWidthHeight(27,41);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mUtils.setLayoutMargins(mLayoutParams, 20, 0, 0, 0);
        mBackImage.setLayoutParams(mLayoutParams);
        mBackImage.setImageResource(R.drawable.leftarrow);
        mHeaderLayout.addView(mBackImage);

        // Larger transparent touch area over the back arrow
        View mLeftView=new View(mContext);
        // The square is 100, the header's height, so the tap area fills the header's left end and
        // sits over the arrow because it is added later.
        mLayoutParams=mUtils.setSquareImage(100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        mLeftView.setLayoutParams(mLayoutParams);
        mHeaderLayout.addView(mLeftView);
        // Tapping finishes this activity, returning to the screen beneath it.
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();}
        });
    }

    private void loadBodyLayout() throws JSONException
    {
        System.out.println("MSG CONTENT IS:: "+msgContent);
        // Attachment tags have the form <attachment:fileId:fileName:fileType:randomFileName:fileSize>
        Pattern p = Pattern.compile("\\<attachment:(.*?)\\>");
        Matcher m = p.matcher(msgContent);
        while(m.find())
        {
            // Drops the trailing ">" and keeps the "<attachment" prefix, e.g.
            // "<attachment:12:a.png:image/png:r1:2KB>" splits into six pieces with fileId "12" at
            // index 1.
            String attachmentString = m.group(0).substring(0, m.group(0).length() - 1);

            String []attachmentSplitArray = attachmentString.split(":");
            // Needs at least six pieces (the prefix plus five fields); shorter tags add no entry.
            if(attachmentSplitArray.length>5)
            {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("fileId", attachmentSplitArray[1]);
                    obj.put("fileName", attachmentSplitArray[2]);
                    obj.put("fileType", attachmentSplitArray[3]);
                    obj.put("randomFileName", attachmentSplitArray[4]);
                    obj.put("fileSize", attachmentSplitArray[5]);
                    obj.put("gifExisits","false");
                    attachmentsArray.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // group(1) is the text between "<giphy|" and the next ">".
        Pattern gifp = Pattern.compile("\\<giphy\\|(.*?)\\>");
        Matcher gifm = gifp.matcher(msgContent);
        while(gifm.find()){
            String giphyString = gifm.group(0);
            // Splits the whole tag, prefix included, on ":"; giphyUrl keeps only the first piece.
            String []attachmentSplitArray = giphyString.split(":");
            if(attachmentSplitArray.length>0)
            {
                JSONObject obj = new JSONObject();
                obj.put("giphyUrl",attachmentSplitArray[0]);
                // "true" never starts with "image/", so every giphy entry takes the file-row
                // branch below.
                obj.put("fileType","true");
                // A GIF shows as a file row named by its link, with no size.
                obj.put("fileName",gifm.group(1));
                obj.put("fileSize","");
                attachmentsArray.put(obj);
            }
        }
        System.out.println("ATTACHMENTS ARRAY:: "+attachmentsArray.length());

        // The body sits below the header, with margin 20 on every side, and fills the rest of the
        // screen.
        mBodyLayout = new RelativeLayout(AttachmentsView.this);
        mLayoutParams=mUtils.setViewMatchBoth();
        mUtils.setLayoutMargins(mLayoutParams,20,20,20,20);
        mLayoutParams.addRule(RelativeLayout.BELOW, mHeaderLayout.getId());
        mBodyLayout.setLayoutParams(mLayoutParams);
        mRootLayout.addView(mBodyLayout);

        mScrollView = new ScrollView(AttachmentsView.this);
        mLayoutParams=mUtils.setViewMatchBoth();
        mScrollView.setLayoutParams(mLayoutParams);
        mBodyLayout.addView(mScrollView);

        mLinearLayout = new LinearLayout(AttachmentsView.this);
        // Vertical column inside the ScrollView, so rows stack and scroll once they outgrow the
        // screen.
        LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LL.setMargins(0,20,0,0);
        mLinearLayout.setLayoutParams(LL);
        mScrollView.addView(mLinearLayout);

        // An empty array adds no rows and leaves the scroll area blank.
        if(attachmentsArray.length()>0)
        {
            for(int i=0;i<attachmentsArray.length();i++)
            {
                // getString throws if the key is absent, but every entry built above sets
                // fileType.
                if(attachmentsArray.getJSONObject(i).getString("fileType").startsWith("image/"))
                {
                    RelativeLayout attachmentFileView = new RelativeLayout(AttachmentsView.this);
                    mLayoutParams = mUtils.setViewWrapBoth();
                    mUtils.setLayoutMargins(mLayoutParams, 0, 20, 0, 0);
                    attachmentFileView.setLayoutParams(mLayoutParams);
                    mLinearLayout.addView(attachmentFileView);
                    attachmentFileView.setBackgroundResource(R.drawable.attachments_background_round_corners);

                    ImageView attachmentImage = new ImageView(AttachmentsView.this);
                    // Image entries get a 600×400 frame; CENTER_CROP fills it and trims the
                    // overflow.
                    mLayoutParams = mUtils.setViewParamsWidthHeight(600,400);
                    attachmentImage.setLayoutParams(mLayoutParams);
                    attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    attachmentFileView.addView(attachmentImage);
                    String attachmentUrl = attachmentsArray.getJSONObject(i).getString("fileId");
                    // A fileId holding the text "null" skips the load and leaves the frame empty;
                    // otherwise the URL is Constants.mDisplayProfilePicUrl followed by the id,
                    // e.g. base + "12".
                    if(!attachmentUrl.equals("null"))
                    {
                        attachmentUrl = String.format("%s%s",Constants.mDisplayProfilePicUrl,attachmentUrl);
                        Picasso.get().load(attachmentUrl).into(attachmentImage);
                    }
                }
                else
                {
                    RelativeLayout attachmentFileView = new RelativeLayout(AttachmentsView.this);
                    // Other entries get a full-width row 100 high, with the same top margin 20 as
                    // image rows.
                    mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT, 100);
                    mUtils.setLayoutMargins(mLayoutParams, 0, 20, 0, 0);
                    attachmentFileView.setLayoutParams(mLayoutParams);
                    mLinearLayout.addView(attachmentFileView);
                    attachmentFileView.setBackgroundResource(R.drawable.attachments_background_round_corners);

                    ImageView attachmentClipIcon = new ImageView(mContext);
                    mLayoutParams = mUtils.setViewParamsWidthHeight(35, 40);
                    mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    mUtils.setLayoutMargins(mLayoutParams, 10, 0, 0, 0);
                    attachmentClipIcon.setLayoutParams(mLayoutParams);
                    attachmentFileView.addView(attachmentClipIcon);
                    // Each row uses the fixed id 90; the RIGHT_OF rules below are resolved among
                    // that row's own children only.
                    attachmentClipIcon.setId(90);
                    attachmentClipIcon.setImageResource(R.drawable.file_icon);

                    TextView attachmentFileName = new TextView(mContext);
                    mLayoutParams = mUtils.setViewWrapBoth();
                    // The name is pinned to the top and the size to the bottom of the row, both
                    // just right of the icon.
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mLayoutParams.addRule(RelativeLayout.RIGHT_OF, attachmentClipIcon.getId());
                    mUtils.setLayoutMargins(mLayoutParams, 20, 10, 0, 0);
                    attachmentFileName.setLayoutParams(mLayoutParams);
                    attachmentFileName.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                    attachmentFileName.setText(attachmentsArray.getJSONObject(i).getString("fileName"));
                    attachmentFileName.setTypeface(mUtils.getMRobotoBold());
                    attachmentFileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    attachmentFileView.addView(attachmentFileName);

                    TextView attachmentFileSize = new TextView(mContext);
                    mLayoutParams = mUtils.setViewWrapBoth();
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mLayoutParams.addRule(RelativeLayout.RIGHT_OF, attachmentClipIcon.getId());
                    mUtils.setLayoutMargins(mLayoutParams, 20, 0, 0, 10);
                    attachmentFileSize.setLayoutParams(mLayoutParams);
                    attachmentFileSize.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                    // Giphy entries have fileSize "", so their bottom line is empty.
                    attachmentFileSize.setText(attachmentsArray.getJSONObject(i).getString("fileSize"));
                    attachmentFileSize.setTypeface(mUtils.getMRobotoBold());
                    attachmentFileSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    attachmentFileView.addView(attachmentFileSize);
                }
            }
        }
    }
}
