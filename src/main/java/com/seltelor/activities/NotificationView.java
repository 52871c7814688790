/*
 * Shows and edits the user's notification settings: the master notifications switch, a
 * do-not-disturb (DND) switch with a from/to hour window, and the sounds chosen for incoming and
 * outgoing messages. All state lives in SessionManagement string keys. loadSettingsAPI fills those
 * keys from the server on first use, the load* methods and updateDNDSettings copy them into the
 * views, and each user change writes its key first and then starts a SettingsTask, which reads the
 * session and posts the whole settings record. DND hours travel as two-digit 24-hour strings ("00"
 * to "23") and are compared as hour-of-day integers held in fromTagVal and toTagVal.
 */
package com.seltelor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seltelor.BaseApplicationKt;
import com.seltelor.R;
import com.seltelor.constants.Constants;
import com.seltelor.interfaces.DNDSettingsInterface;
import com.seltelor.room.models.RingTonesRoomDB;
import com.seltelor.utils.JSONParser;
import com.seltelor.utils.Progress;
import com.seltelor.utils.SessionManagement;
import com.seltelor.utils.Utils;
import com.seltelor.utils.ValidateData;
import com.seltelor.viewmodel.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the notification settings screen; it also implements DNDSettingsInterface so
 * that DND values pushed from elsewhere can refresh the on-screen switch and times.
 */
public class NotificationView extends AppCompatActivity implements DNDSettingsInterface {
    /**
     * Static flag that is true only while this screen is in the foreground: set in onResume and
     * cleared in onPause and onDestroy.
     */
    public static  boolean isNotificationsPageActive = false;

    private Activity mContext;
   private Utils mUtils;
   private Switch mNotifySwitch,mNotifySwitch1;
    private ImageView mDonIcon,mDoffIcon,mOnIcon,mOffIcon;
    private RelativeLayout mBodyLayout,mSwitchLayout,mDonotSubLayout,mDonotLayout,mRootLayout,mTimeLayout,mEnableLayout,mHeaderLayout,mIncomingsoundLayout,mTimeLayout1,mSwitchLayout1,mDonotlineLayout,mEnablelineLayout,mIncominglineLayout,mOutgoinglineLayout,mEnableTextLayout,mOutgoingsoundLayout;
    private RelativeLayout.LayoutParams mLayoutParams;
    private HeaderView mHeaderView;
    private TextView mDonotText,mDonotSubText,mEnableText,mSubText,mSubText1,mFromtime,mTotime,mIntitution,mIntitution1,mIncomingText,mOutgoingText;
    private ImageView mDownArrow,mDownArrow1,mIncomingArrow,mOutgoingArrow;
   private char firstNumber,secondNumber,ToFirstNumber,ToSecondNumber;

   private View line,line2;

    private SessionManagement mSessionManage;
    /**
     * Static handle to the live instance, set in onCreate and cleared to null in onDestroy;
     * anything reading it must cope with null once the screen is gone.
     */
    public static NotificationView mNotificationContext;
    private Dialog dialog,dialogTo;
    private JSONObject dndObj;
    private ListView mFromTimeList;
    /**
     * Command code passed to SettingsTask; doInBackground sends the settings update only when it
     * receives this value.
     */
    private final int UPDATE_SETTINGS = 1;
    private  JSONObject json;
    private  String mProgressText = "";
    private ScrollView scrollView,scrollViewTo;
    /**
     * idValue is pre-incremented for each picker title bar so that the RelativeLayout.BELOW rule
     * on the scroll view has a non-zero view id to point at; scrollVal and scrollValTo hold the
     * row index to scroll to once a picker has been laid out.
     */
    private int idValue=0, scrollVal=0, scrollValTo=0;
    private String fromTime="",totime="";
    /**
     * Hour of day (0 to 23) of the DND start and end, in the same numbering as the picker row tags
     * and hourTag; a new window is accepted only when fromTagVal <= toTagVal.
     */
    private  int fromTagVal=0, toTagVal=0;
     String amPm;
    private String fromTimeStr="";
    /**
     * fromTimeArray holds the picker labels and fromTimeTempArray holds the matching server
     * values, so index i in either list is hour i. toTimeArray is unused by the methods here; both
     * pickers draw their rows from fromTimeArray.
     */
    private ArrayList<String> fromTimeArray = new ArrayList<>(),fromTimeTempArray = new ArrayList<>(),toTimeArray = new ArrayList<>();
    /**
     * Maps a two-digit 24-hour server value to the label shown on screen, for example "13" to
     * "01:00 PM"; a value that is not a key yields null, and callers then fall back to "12:00 AM".
     */
    private HashMap <String,String> tempArray = new HashMap<>();
    private boolean isToOpen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        mContext=this;
        mNotificationContext=this;
        mUtils = new Utils((Activity)mContext);
        mSessionManage = new SessionManagement(mContext, Utils.Companion.getSHARED_PREF());
        mHeaderView = new HeaderView(mContext, mUtils);
        // The settings are fetched only until a fetch has succeeded once, which sets
        // "user_settings" to "true". Volley delivers the response on the main thread after
        // onCreate has returned, so the views looked up further down already exist when the
        // response handler uses them.
        if (!mSessionManage.getString("user_settings").equals("true"))
            loadSettingsAPI();
        setContentView(R.layout.activity_notification_view);
        // Twenty-four labels, one per hour from midnight, without a leading zero ("9:00 AM"); the
        // pickers compare against these after stripping the zero from the stored label.
        fromTimeArray =new ArrayList<String>();
        fromTimeArray.add("12:00 AM");
        fromTimeArray.add("1:00 AM");
        fromTimeArray.add("2:00 AM");
        fromTimeArray.add("3:00 AM");
        fromTimeArray.add("4:00 AM");
        fromTimeArray.add("5:00 AM");
        fromTimeArray.add("6:00 AM");
        fromTimeArray.add("7:00 AM");
        fromTimeArray.add("8:00 AM");
        fromTimeArray.add("9:00 AM");
        fromTimeArray.add("10:00 AM");
        fromTimeArray.add("11:00 AM");
        fromTimeArray.add("12:00 PM");
        fromTimeArray.add("1:00 PM");
        fromTimeArray.add("2:00 PM");
        fromTimeArray.add("3:00 PM");
        fromTimeArray.add("4:00 PM");
        fromTimeArray.add("5:00 PM");
        fromTimeArray.add("6:00 PM");
        fromTimeArray.add("7:00 PM");
        fromTimeArray.add("8:00 PM");
        fromTimeArray.add("9:00 PM");
        fromTimeArray.add("10:00 PM");
        fromTimeArray.add("11:00 PM");

        // Server values for the same 24 hours in the same order, so a picker row's tag indexes
        // both lists; for example, tag 14 gives the label "2:00 PM" and the stored value "14".
        fromTimeTempArray =new ArrayList<String>();
        fromTimeTempArray.add("00");fromTimeTempArray.add("01");fromTimeTempArray.add("02");fromTimeTempArray.add("03");fromTimeTempArray.add("04");
        fromTimeTempArray.add("05");fromTimeTempArray.add("06");fromTimeTempArray.add("07");fromTimeTempArray.add("08");fromTimeTempArray.add("09");
        fromTimeTempArray.add("10");fromTimeTempArray.add("11");fromTimeTempArray.add("12");fromTimeTempArray.add("13");fromTimeTempArray.add("14");
        fromTimeTempArray.add("15");fromTimeTempArray.add("16");fromTimeTempArray.add("17");fromTimeTempArray.add("18");fromTimeTempArray.add("19");
        fromTimeTempArray.add("20");fromTimeTempArray.add("21");fromTimeTempArray.add("22");fromTimeTempArray.add("23");
        // Its labels carry a leading zero ("09:00 AM"), unlike fromTimeArray. That is why the
        // pickers normalise the label before matching, and why hourTag accepts both forms.
        tempArray.put("00","12:00 AM");tempArray.put("01","01:00 AM");tempArray.put("02","02:00 AM");tempArray.put("03","03:00 AM");tempArray.put("04","04:00 AM");
        tempArray.put("05","05:00 AM");tempArray.put("06","06:00 AM");tempArray.put("07","07:00 AM");tempArray.put("08","08:00 AM");tempArray.put("09","09:00 AM");
        tempArray.put("10","10:00 AM");tempArray.put("11","11:00 AM");tempArray.put("12","12:00 PM");tempArray.put("13","01:00 PM");tempArray.put("14","02:00 PM");
        tempArray.put("15","03:00 PM");tempArray.put("16","04:00 PM");tempArray.put("17","05:00 PM");tempArray.put("18","06:00 PM");tempArray.put("19","07:00 PM");
        tempArray.put("20","08:00 PM");tempArray.put("21","09:00 PM");tempArray.put("22","10:00 PM");tempArray.put("23","11:00 PM");
        // These calls must run after tempArray is filled, because loadDonotLayout looks up the
        // stored DND hours in it, and before the listeners below, which use the icon views these
        // calls find.
        loadEnableLayout();
        loadDonotLayout();
        loadIncomingSoundLayout();
        loadOutcomingSoundLayout();
        View bloadWalletLayout_back = findViewById(R.id.BackTouchImage);
        bloadWalletLayout_back.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, SettingsView.class);
            mContext.startActivity(intent);
            finish();
        });
        // The layout calls hide both icons of each switch. With cached settings, the matching icon
        // is shown here; otherwise both stay hidden until loadSettingsAPI's response arrives.
        if(mSessionManage.getString("user_settings").equals("true")) {
            if (mSessionManage.getString("enableNotifications").equals("0")) {
                mOffIcon.setVisibility(View.VISIBLE);
                mOnIcon.setVisibility(View.GONE);
            } else {
                mOffIcon.setVisibility(View.GONE);
                mOnIcon.setVisibility(View.VISIBLE);

            }
        }
        // The on/off pairs act as a toggle: tapping the visible icon swaps which icon is shown,
        // stores "0" or "1" in the session and then posts the full settings. The session write
        // must come first because SettingsTask reads the session when it runs.
        mOnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnIcon.setVisibility(View.GONE);
                mOffIcon.setVisibility(View.VISIBLE);
                // Written before SettingsTask starts; the background task serialises whatever the
                // session holds at that moment.
                mSessionManage.putString("enableNotifications", "0");
                new SettingsTask().execute(UPDATE_SETTINGS);
            }
        });
        mOffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOffIcon.setVisibility(View.GONE);
                mOnIcon.setVisibility(View.VISIBLE);
                mSessionManage.putString("enableNotifications", "1");
                new SettingsTask().execute(UPDATE_SETTINGS);
            }
        });
        if(mSessionManage.getString("user_settings").equals("true")) {
            if (mSessionManage.getString("dnd").equals("0")) {
                mDoffIcon.setVisibility(View.VISIBLE);
                mDonIcon.setVisibility(View.GONE);
            } else {
                mDoffIcon.setVisibility(View.GONE);
                mDonIcon.setVisibility(View.VISIBLE);

            }
        }
        // Turning DND on stores "1", and turning it off (below) stores "0". In both cases the
        // setting is posted only when the current window still satisfies from <= to; otherwise the
        // change stays in the session without being sent.
        mDoffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDoffIcon.setVisibility(View.GONE);
                mDonIcon.setVisibility(View.VISIBLE);
                mSessionManage.putString("dnd", "1");
                // fromTagVal and toTagVal are refreshed from the shown labels by every path that
                // changes them, so this repeats the check the pickers apply, for example 9 <= 17
                // is sent and 22 <= 6 is not.
                if(fromTagVal<=toTagVal) {
                    new SettingsTask().execute(UPDATE_SETTINGS);
                }
            }
        });
        mDonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDoffIcon.setVisibility(View.VISIBLE);
                mDonIcon.setVisibility(View.GONE);
                mSessionManage.putString("dnd", "0");
                if(fromTagVal<=toTagVal) {
                    new SettingsTask().execute(UPDATE_SETTINGS);
                }

            }
        });

    }
    /**
     * Marks the screen as visible for code that reads isNotificationsPageActive.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isNotificationsPageActive = true;
    }

    /**
     * Cleared on pause as well as on destroy, so the flag is false whenever another screen covers
     * this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isNotificationsPageActive = false;
    }

    /**
     * Drops the static reference so the finished activity is no longer reachable through
     * mNotificationContext.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isNotificationsPageActive = false;
        mNotificationContext = null;
    }

    /**
     * Posts the settings as form parameters read from the session, using Constants.mSettingsUrl +
     * Constants.mUpdateSettings. A successful response is discarded, and an error only prints its
     * message.
     */
    private void loadEnableNotificationVolley() {
        RequestQueue queue = Volley.newRequestQueue(mContext);
        String url= Constants.mSettingsUrl+Constants.mUpdateSettings;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url ,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(	"onErrorResponse ==========================="+error.getMessage());
                    }
                }
        ) {
            // Each value is read from the session when Volley builds the request body, not when
            // the request is created.
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("id",mSessionManage.getString("id"));
                params.put("userId", mSessionManage.getString("userId"));
                params.put("enableNotifications", mSessionManage.getString("enableNotifications"));
                params.put("doNotDistrub", mSessionManage.getString("doNotDistrub"));
                params.put("desktopSounds",mSessionManage.getString("desktopSounds"));
                params.put("language", mSessionManage.getString("language"));
                params.put("keyboardLayout", mSessionManage.getString("keyboardLayout"));
                params.put("timeZone", mSessionManage.getString("timeZone"));
                params.put("dateFormat",mSessionManage.getString("dateFormat"));
                params.put("search",mSessionManage.getString("search"));
                params.put("manualStatus", mSessionManage.getString("manualStatus"));
                params.put("deviceType", mSessionManage.getString("deviceType"));
                return params;
            }
        };



        queue.add(postRequest);
    }

    /**
     * Looks up the master notification switch icons and hides both; onCreate or the settings
     * response later shows the one that matches "enableNotifications".
     */
    private void loadEnableLayout(){
        mOnIcon =  (ImageView) findViewById(R.id.switch_icon_on_id);
        mOnIcon.setVisibility(View.GONE);
        mOffIcon =  (ImageView) findViewById(R.id.switch_icon_off_id);
        mOffIcon.setVisibility(View.GONE);

    }

    /**
     * Looks up the DND icons and time labels, fills the labels from the stored hours, sets the
     * hour tags and attaches the picker listeners. It depends on tempArray already being filled.
     */
    private void loadDonotLayout(){
        mDonIcon  =(ImageView) findViewById(R.id.donot_on_image_id);
        mDonIcon.setVisibility(View.GONE);
        mDoffIcon  =(ImageView) findViewById(R.id.donot_off_image_id);
        mDoffIcon.setVisibility(View.GONE);
        String fromtimeStr = null;
        // Without cached settings, fromtimeStr stays null and the label falls back to "12:00 AM",
        // which hourTag turns into 0.
        if(mSessionManage.getString("user_settings").equals("true"))
            fromtimeStr = tempArray.get(mSessionManage.getString("dndFrom"));
        mFromtime = (TextView)findViewById(R.id.from_time_text_id);
        // tempArray maps "00" to "12:00 AM", so a label of "0" cannot come from it; that branch
        // and the null branch both end at midnight.
        if(fromtimeStr!= null){
            if (fromtimeStr.equals("0"))
                mFromtime.setText("12:00 AM");
            else
                mFromtime.setText(fromtimeStr);
        }else{
            mFromtime.setText("12:00 AM");
        }
        // The tags compare hours of the day, as the pickers' row tags do.
        fromTagVal = hourTag(mFromtime);


        final RelativeLayout  fromTimeLay = (RelativeLayout )findViewById(R.id.from_time_id);
        // Both pickers open only while DND is not "0". A missing or unfetched DND value also opens
        // them, because only the exact string "0" blocks them.
        fromTimeLay.setOnClickListener(view -> {
            if(!mSessionManage.getString("dnd").equals("0")) {
                loadScrollFromTime1();
            }else{
                ValidateData.showCustomValidationAlertWithoutFocusField(mContext, "Please turn on DND.");
            }

        });

        final RelativeLayout toTimeLay = (RelativeLayout )findViewById(R.id.to_time_id);
        toTimeLay.setOnClickListener(view -> {
            if(!mSessionManage.getString("dnd").equals("0")) {
                loadScrollToTime1();
            }else{
                ValidateData.showCustomValidationAlertWithoutFocusField(mContext, "Please turn on DND.");
            }

        });
        mTotime = (TextView)findViewById(R.id.to_time_text_id);
        String totimeStr = null;
        if(mSessionManage.getString("user_settings").equals("true"))
            totimeStr = tempArray.get(mSessionManage.getString("dndTo"));
        if(totimeStr!= null){
            if (totimeStr.equals("0"))
                mTotime.setText("12:00 AM");
            else
                mTotime.setText(totimeStr);
        }else{
            mTotime.setText("12:00 AM");
        }

        // Taken from the label just set, so the tag always matches the displayed end hour, for
        // example "05:00 PM" gives 17.
        toTagVal = hourTag(mTotime);
        if(mSessionManage.getString("user_settings").equals("true")) {
            if (mSessionManage.getString("dnd").equals("0")) {
                mDoffIcon.setVisibility(View.VISIBLE);
                mDonIcon.setVisibility(View.GONE);
            } else {
                mDoffIcon.setVisibility(View.GONE);
                mDonIcon.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Shows the display name of the stored incoming-message tone. "0" means no tone and shows
     * "None"; an id with no matching ringtone row leaves the label empty, as does the case where
     * settings are not cached yet.
     */
    private void    loadIncomingSoundLayout(){
        String incomingString ="";
        if(mSessionManage.getString("user_settings").equals("true")) {
            String incomingVal = mSessionManage.getString("incomingMessage");
            if (incomingVal.equals("0")) {
                incomingString ="None";
            }else {
                RingTonesRoomDB entity = BaseApplicationKt.getDatabase(mContext).getRingtoneDAO().getMatchedRingTone(incomingVal);
                if (entity != null) {
                    String ext = entity.getRingtoneDisplayName();
                    // Each space-separated word has its first letter capitalised and a space
                    // prepended, so "soft chime" becomes " Soft Chime", with a leading space.
                    // split always returns at least one element for a non-empty name, so the else
                    // branch applies only to an empty name, which splits to zero elements.
                    String[] soundStr = ext.split(" ");
                    if (soundStr.length > 0) {
                        for (int i = 0; i < soundStr.length; i++) {
                            String text = soundStr[i];
                            text = text.substring(0, 1).toUpperCase() + text.substring(1);
                            incomingString = incomingString + " " + text;
                        }

                    } else {
                        incomingString = ext;
                    }
                }
            }
        }

        mIncomingsoundLayout =(RelativeLayout)findViewById(R.id.incoming_sound_layout_id);
        mIncomingsoundLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, IncomingView.class);
            mContext.startActivity(intent);
            finish();
        });

        mIntitution = (TextView) findViewById(R.id.incoming_intuition_text_id);
        // Tapping the row opens IncomingView and finishes this screen, so the label is rebuilt
        // from the session when the user comes back.
        mIntitution.setText(incomingString);
    }

    /**
     * Same as loadIncomingSoundLayout, but for the "outgoingMessage" key and the OutcomingView
     * screen.
     */
    private void loadOutcomingSoundLayout(){
        String outgoingString = "";
        if(mSessionManage.getString("user_settings").equals("true")) {
            String incomingVal = mSessionManage.getString("outgoingMessage");
            if (incomingVal.equals("0")) {
                outgoingString ="None";
            }else {
                RingTonesRoomDB entity = BaseApplicationKt.getDatabase(mContext).getRingtoneDAO().getMatchedRingTone(incomingVal);
                if (entity != null) {
                    String ext = entity.getRingtoneDisplayName();
                    String[] soundStr = ext.split(" ");
                    if (soundStr.length > 0) {
                        for (int i = 0; i < soundStr.length; i++) {
                            String text = soundStr[i];
                            text = text.substring(0, 1).toUpperCase() + text.substring(1);
                            outgoingString = outgoingString + " " + text;
                        }

                    } else {
                        outgoingString = ext;
                    }
                }
            }
        }

        mOutgoingsoundLayout =(RelativeLayout)findViewById(R.id.outgoing_sound_layout_id);
        mOutgoingsoundLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, OutcomingView.class);
            mContext.startActivity(intent);
            finish();
        });

        mIntitution1 = (TextView) findViewById(R.id.outgoing_intuition_text_id);
        mIntitution1.setText(outgoingString);
    }

    /**
     * Callback carrying a DND update: the object's "content" field is a JSON string with dnd,
     * dndFrom and dndTo. These are stored in the session, then the switch icons, labels and hour
     * tags are refreshed.
     */
    @Override
    public void updateDNDSettings(JSONObject dndObj) {

        // The work is posted to the UI thread because it changes views, so the caller may invoke
        // this method from any thread.
        runOnUiThread(() -> {
            System.out.println("+*******HELLO SETTINGS CAME HERE*++++++");
            try {
                // Any missing key or malformed content is caught below and only printed. Keys
                // stored before the failure stay updated while the views are left unchanged.
                String data = dndObj.getString("content");
                JSONObject contentObj = new JSONObject(data);
                System.out.println("+*****donot distub out put *****+" + contentObj);
                String dnd = contentObj.getString("dnd");
                mSessionManage.putString("dnd", dnd);
                String dndFrom = contentObj.getString("dndFrom");
                mSessionManage.putString("dndFrom", dndFrom);
                String dndTo = contentObj.getString("dndTo");
                mSessionManage.putString("dndTo", dndTo);

                if (mSessionManage.getString("dnd").equals("0")) {
                    mDoffIcon.setVisibility(View.VISIBLE);
                    mDonIcon.setVisibility(View.GONE);
                } else {
                    mDoffIcon.setVisibility(View.GONE);
                    mDonIcon.setVisibility(View.VISIBLE);

                }

                // Same fallback as loadDonotLayout: an unknown or missing hour value shows "12:00
                // AM", which becomes tag 0.
                String fromtimeStr = tempArray.get(mSessionManage.getString("dndFrom"));
                if (fromtimeStr != null) {
                    if (fromtimeStr.equals("0"))
                        mFromtime.setText("12:00 AM");
                    else
                        mFromtime.setText(fromtimeStr);
                } else {
                    mFromtime.setText("12:00 AM");
                }
                // The tags are recomputed from the labels so that the range check used by the DND
                // toggle and the pickers sees the pushed window.
                fromTagVal = hourTag(mFromtime);


                String totimeStr = tempArray.get(mSessionManage.getString("dndTo"));
                if (totimeStr != null) {
                    if (totimeStr.equals("0"))
                        mTotime.setText("12:00 AM");
                    else
                        mTotime.setText(totimeStr);
                } else {
                    mTotime.setText("12:00 AM");
                }

                toTagVal = hourTag(mTotime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    /**
     * Builds a dialog with one row per hour for the DND start time. The current start row is
     * highlighted and scrolled into view. Picking a row validates it against the end hour and
     * either saves and posts it, or restores the old tag and shows an alert.
     */
    public void loadScrollFromTime1(){
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup_list);
        dialog.setCancelable(true);
        RelativeLayout customPopup = (RelativeLayout) dialog.findViewById(R.id.CustomPopupLayoutList);
        RelativeLayout myLayout = new RelativeLayout(mContext);
        // The view tree is built in code inside the custom_popup_list layout; mLayoutParams is
        // reused as a scratch variable for each view's parameters.
        myLayout.setLayoutParams(mLayoutParams = mUtils.setViewParamsWidthHeight(400, 600));
        myLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        RelativeLayout titleLayout = new RelativeLayout(mContext);
        titleLayout.setLayoutParams(mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT, 95));
        myLayout.addView(titleLayout);
        titleLayout.setBackgroundColor(Color.parseColor("#276eb5"));
        // A fresh id on each opening keeps the BELOW rule below tied to this dialog's title bar.
        titleLayout.setId(++idValue);

        TextView titleText = new TextView(mContext);
        titleText.setLayoutParams(mLayoutParams = mUtils.setViewWrapBoth());
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTypeface(mUtils.getMRobotoRegular());
        titleText.setTextColor(Color.parseColor("#ffffff"));
        titleText.setText("Select From Time");
        titleLayout.addView(titleText);




        // The scroll view is stored in a field so the posted scroll runnable can reach it after
        // layout.
        scrollView = new ScrollView(mContext);
        mLayoutParams = mUtils.setViewMatchBoth();
        mLayoutParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        scrollView.setLayoutParams(mLayoutParams);
        myLayout.addView(scrollView);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(mUtils.setWidth(400), RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout);


        // Row i carries tag i, which is also its hour of day and its index into both time lists.
        for (int i = 0; i < fromTimeArray.size(); i++) {
            RelativeLayout layout1 = new RelativeLayout(mContext);
            mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT, 80);
            mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
            layout1 .setLayoutParams(mLayoutParams);
            layout.addView(layout1);
            // The tag is read back in the click handler through toString and parseInt to find the
            // chosen hour.
            layout1 .setTag(i);

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("FROM TAG:: "+view.getTag());
                    // fromTagVal is overwritten before validation so that checkTimeValidation sees
                    // the candidate; on rejection it is restored from the label below.
                    fromTagVal = Integer.parseInt(view.getTag().toString());
                    // Accepts only from <= to, so a window cannot wrap past midnight; for example,
                    // 22 (10 PM) to 6 (6 AM) is refused, while 6 to 6 is accepted.
                    if(checkTimeValidation(fromTagVal, toTagVal)) {
                        fromTimeStr = fromTimeArray.get(Integer.parseInt(view.getTag().toString()));
                        mFromtime.setText(fromTimeStr);
                        String tempFrom = fromTimeTempArray.get(Integer.parseInt(view.getTag().toString()));
                        mSessionManage.putString("dndFrom", tempFrom);
                        new SettingsTask().execute(UPDATE_SETTINGS);
                    }else{
                        // Restores the previous start hour from the unchanged label, for example
                        // "09:00 AM" gives 9.
                        fromTagVal = hourTag(mFromtime);
                        ValidateData.showCustomValidationAlertWithoutFocusField(mContext, getResources().getString(R.string.dnd_time_validation));
                    }
                    // The dialog closes after every pick, accepted or not.
                    dialog.dismiss();
                }
            });



            TextView text = new TextView(mContext);
            text.setLayoutParams(mLayoutParams = mUtils.setViewWrapBoth());
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            text.setText(fromTimeArray.get(i));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTypeface(mUtils.getMRobotoRegular());
            text.setTextColor(Color.parseColor("#276eb5"));
            text.setAlpha(.8f);
            layout1.addView(text);


            // Normalise the shown time ("09:00 AM" -> "9:00 AM") to match the list entries
            String valueStr = mFromtime.getText().toString();
            // split(":") on "09:00 AM" gives "09" and "00 AM"; parseInt gives 9, which is below
            // 10, so the label is rebuilt as "9:00 AM" to match the list. "12:00 AM" and "10:00
            // AM" already match and are left as they are.
            String valueStr1[] = valueStr.split(":");

            int val = Integer.parseInt(valueStr1[0]);
            if (val < 10) {
                valueStr = val+":"+valueStr1[1];

            }
            // At most one row matches the label. That row gets a grey background, and its index is
            // kept for scrolling.
            if (valueStr.equals(fromTimeArray.get(i))){
                scrollVal=i;
                layout1 .setBackgroundColor(Color.parseColor("#d3d3d3"));
                text.setTextColor(Color.parseColor("#276eb5"));
                // Posted so the scroll runs after the dialog's views are laid out; it moves 100
                // pixels per row index, so row 9 scrolls to 900.
                scrollView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        scrollView.scrollTo(0, scrollVal * 100);
                    }
                });
            }else {
                layout1 .setBackgroundColor(Color.TRANSPARENT);
                text.setTextColor(Color.parseColor("#276eb5"));
            }






        }
        // All rows are added to the dialog's container before it is shown.
        customPopup.addView(myLayout);
        dialog.show();
    }

    /**
     * Mirror of loadScrollFromTime1 for the DND end time: it uses dialogTo and scrollViewTo,
     * validates the picked row as the new toTagVal against the current fromTagVal, and stores the
     * result under "dndTo".
     */
    public void loadScrollToTime1(){
        dialogTo = new Dialog(mContext);
        dialogTo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTo.setContentView(R.layout.custom_popup_list);
        dialogTo.setCancelable(true);
        RelativeLayout customPopup = (RelativeLayout) dialogTo.findViewById(R.id.CustomPopupLayoutList);
        RelativeLayout myLayout = new RelativeLayout(mContext);
        myLayout.setLayoutParams(mLayoutParams = mUtils.setViewParamsWidthHeight(400, 600));
        myLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        RelativeLayout titleLayout = new RelativeLayout(mContext);
        titleLayout.setLayoutParams(mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT, 95));
        myLayout.addView(titleLayout);
        titleLayout.setBackgroundColor(Color.parseColor("#276eb5"));
        titleLayout.setId(++idValue);

        TextView titleText = new TextView(mContext);
        titleText.setLayoutParams(mLayoutParams = mUtils.setViewWrapBoth());
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTypeface(mUtils.getMRobotoRegular());
        titleText.setTextColor(Color.parseColor("#ffffff"));
        titleText.setText("Select To Time");
        titleLayout.addView(titleText);



        scrollViewTo = new ScrollView(mContext);
        mLayoutParams = mUtils.setViewMatchBoth();
        mLayoutParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        scrollViewTo.setLayoutParams(mLayoutParams);
        myLayout.addView(scrollViewTo);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(mUtils.setWidth(400), RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollViewTo.addView(layout);


        for (int i = 0; i < fromTimeArray.size(); i++) {
            RelativeLayout layout1 = new RelativeLayout(mContext);
            mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT, 80);
            mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
            layout1 .setLayoutParams(mLayoutParams);
            layout.addView(layout1);
            layout1 .setTag(i);

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets isToOpen to true when a row is picked; no other line shown here reads
                    // the field.
                    isToOpen = true;
                    System.out.println("TO TAG:: "+view.getTag());
                    // Overwritten before validation, as in the start picker; for example, picking
                    // 8 while the start is 9 fails 9 <= 8 and is undone below.
                    toTagVal = Integer.parseInt(view.getTag().toString());
                    if(checkTimeValidation(fromTagVal, toTagVal)) {
                        String toTimeStr =  fromTimeArray.get(Integer.parseInt(view.getTag().toString()));
                        mTotime.setText(toTimeStr);
                        String tempTo = fromTimeTempArray.get(Integer.parseInt(view.getTag().toString()));
                        mSessionManage.putString("dndTo", tempTo);
                        new SettingsTask().execute(UPDATE_SETTINGS);
                    }else{
                        // Restores the previous end hour from the label, which is only changed
                        // after validation succeeds.
                        toTagVal = hourTag(mTotime);
                        ValidateData.showCustomValidationAlertWithoutFocusField(mContext, getResources().getString(R.string.dnd_time_validation));
                    }
                    dialogTo.dismiss();
                }
            });



            TextView text = new TextView(mContext);
            text.setLayoutParams(mLayoutParams = mUtils.setViewWrapBoth());
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            text.setText(fromTimeArray.get(i));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTypeface(mUtils.getMRobotoRegular());
            text.setTextColor(Color.parseColor("#276eb5"));
            text.setAlpha(.8f);
            layout1.addView(text);


            // Normalise the shown time ("09:00 AM" -> "9:00 AM") to match the list entries
            String valueStr = mTotime.getText().toString();
            String valueStr1[] = valueStr.split(":");

            int val = Integer.parseInt(valueStr1[0]);
            if (val < 10) {
                valueStr = val+":"+valueStr1[1];

            }

            if (valueStr.equals(fromTimeArray.get(i))){
                scrollValTo=i;
                layout1 .setBackgroundColor(Color.parseColor("#d3d3d3"));
                text.setTextColor(Color.parseColor("#276eb5"));
                scrollViewTo.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        scrollViewTo.scrollTo(0, scrollValTo * 100);
                    }
                });

            }else {
                layout1 .setBackgroundColor(Color.TRANSPARENT);
                text.setTextColor(Color.parseColor("#276eb5"));

            }







        }
        customPopup.addView(myLayout);
        dialogTo.show();
    }


    /**
     * Fetches the user's settings with a GET request to Constants.mSettingsUrl + userId +
     * Constants.mSettingsUrlExtention, copies every field into the session, marks "user_settings"
     * as "true" and refreshes all the views on this screen. A progress dialog is shown for the
     * whole call and hidden on success, an empty array, a JSON error or a network error.
     */
    private void loadSettingsAPI() {
        Progress.showProgress(mContext, "Please wait..");
        String emailId = mSessionManage.getString("userId");
        RequestQueue queue = Volley.newRequestQueue(mContext);
        String url = Constants.mSettingsUrl + emailId + Constants.mSettingsUrlExtention;
        System.out.println("Settings  URL Is:: " + url);

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // The queue was created just for this request, so it is stopped as soon as the
                    // response arrives.
                    queue.stop();
                    Log.d("Response", response);

                    try {
                        // The body must be a JSON array. If it is anything else, a JSONException
                        // is thrown, the progress dialog is hidden, and "user_settings" is left
                        // unset, so the next opening of the screen fetches again.
                        JSONArray jsonArr = new JSONArray(response);
                        int jsonLen = jsonArr.length();
                        if (jsonLen > 0) {
                            synchronized (this) {
                                // Each element writes the same session keys, so with several
                                // elements the last one wins.
                                for (int i = 0; i < jsonLen; i++) {
                                    JSONObject json = jsonArr.getJSONObject(i);

                                    String id = json.getString("id");
                                    mSessionManage.putString("id", id);
                                    String userId = json.getString("userId");
                                    mSessionManage.putString("userId", userId);
                                    String enableNotifications = json.getString("enableNotifications");
                                    mSessionManage.putString("enableNotifications", enableNotifications);


                                    String language = json.getString("language");
                                    mSessionManage.putString("language", language);
                                    String keyboardLayout = json.getString("keyboardLayout");
                                    mSessionManage.putString("keyboardLayout", keyboardLayout);
                                    String timeZone = json.getString("timeZone");
                                    mSessionManage.putString("timeZone", timeZone);
                                    String dateFormat = json.getString("dateFormat");
                                    mSessionManage.putString("dateFormat", dateFormat);
                                    String search = json.getString("search");
                                    mSessionManage.putString("search", search);
                                    String manualStatus = json.getString("manualStatus");
                                    mSessionManage.putString("manualStatus", manualStatus);

                                    String deviceType = json.getString("deviceType");
                                    mSessionManage.putString("deviceType", deviceType);
                                    // doNotDistrub arrives as a string holding JSON and is parsed
                                    // a second time; SettingsTask sends it back in the same string
                                    // form.
                                    String a1 = json.getString("doNotDistrub");
                                    JSONObject dndObj = new JSONObject(a1);
                                    System.out.println("donot distub out put :::::::::::::::" + a1);

                                    String dnd = dndObj.getString("dnd");
                                    mSessionManage.putString("dnd", dnd);
                                    String dndFrom = dndObj.getString("dndFrom");
                                    mSessionManage.putString("dndFrom", dndFrom);
                                    String dndTo = dndObj.getString("dndTo");
                                    mSessionManage.putString("dndTo", dndTo);
                                    System.out.println("DND:" + dnd + "\nDNDFROM:" + dndFrom + "\nDNDTO:" + dndTo);

                                    // desktopSounds is also a JSON string. The eight sound keys
                                    // are required, and a missing one aborts the loop through the
                                    // JSONException handler.
                                    String b1 = json.getString("desktopSounds");
                                    JSONObject soundsObj = new JSONObject(b1);
                                    String incomingMessage = soundsObj.getString("incomingMessage");
                                    mSessionManage.putString("incomingMessage", incomingMessage);
                                    String outgoingMessage = soundsObj.getString("outgoingMessage");
                                    mSessionManage.putString("outgoingMessage", outgoingMessage);
                                    String incomingVideoCall = soundsObj.getString("incomingVideoCall");
                                    mSessionManage.putString("incomingVideoCall", incomingVideoCall);
                                    String incomingAudioCall = soundsObj.getString("incomingAudioCall");
                                    mSessionManage.putString("incomingAudioCall", incomingAudioCall);
                                    String enableIncomingMessage = soundsObj.getString("enableIncomingMessage");
                                    mSessionManage.putString("enableIncomingMessage", enableIncomingMessage);
                                    String enableOutgoingMessage = soundsObj.getString("enableOutgoingMessage");
                                    mSessionManage.putString("enableOutgoingMessage", enableOutgoingMessage);
                                    String enableIncomingVideoCall = soundsObj.getString("enableIncomingVideoCall");
                                    mSessionManage.putString("enableIncomingVideoCall", enableIncomingVideoCall);
                                    String enableIncomingAudioCall = soundsObj.getString("enableIncomingAudioCall");
                                    mSessionManage.putString("enableIncomingAudioCall", enableIncomingAudioCall);

                                    // The two vibration keys are optional and default to "0" when
                                    // absent.
                                    if (soundsObj.has("vibrationIncomingMessage")) {
                                        String vibrationIncomingMessage = soundsObj.getString("vibrationIncomingMessage");
                                        mSessionManage.putString("vibrationIncomingMessage", vibrationIncomingMessage);
                                    } else {
                                        mSessionManage.putString("vibrationIncomingMessage", "0");

                                    }
                                    if (soundsObj.has("vibrationOutgoingMessage")) {
                                        String vibrationOutgoingMessage = soundsObj.getString("vibrationOutgoingMessage");
                                        mSessionManage.putString("vibrationOutgoingMessage", vibrationOutgoingMessage);
                                    } else {
                                        mSessionManage.putString("vibrationOutgoingMessage", "0");

                                    }
                                }

                            }
                            synchronized (this) {
                                Progress.hideDialog();


                            }

                            // Set only after a non-empty array has been stored, so later openings
                            // skip the fetch and use the cached values.
                            mSessionManage.putString("user_settings", "true");

                            // From here on, the steps repeat what onCreate and the load* methods
                            // do for cached settings, because on first use those ran before any
                            // values existed.
                            if(mSessionManage.getString("enableNotifications").equals("0")){
                                mOffIcon.setVisibility(View.VISIBLE);
                                mOnIcon.setVisibility(View.GONE);
                            }
                            else{
                                mOffIcon.setVisibility(View.GONE);
                                mOnIcon.setVisibility(View.VISIBLE);

                            }
                            if(mSessionManage.getString("dnd").equals("0")){
                                mDoffIcon.setVisibility(View.VISIBLE);
                                mDonIcon.setVisibility(View.GONE);
                            }
                            else{
                                mDoffIcon.setVisibility(View.GONE);
                                mDonIcon.setVisibility(View.VISIBLE);

                            }

                            // Same label and tag refresh as loadDonotLayout, so the DND range
                            // check uses the fetched window.
                            String fromtimeStr = tempArray.get(mSessionManage.getString("dndFrom"));
                            if(fromtimeStr!= null){
                                if (fromtimeStr.equals("0"))
                                    mFromtime.setText("12:00 AM");
                                else
                                    mFromtime.setText(fromtimeStr);
                            }else{
                                mFromtime.setText("12:00 AM");
                            }
                            fromTagVal = hourTag(mFromtime);


                            String totimeStr = tempArray.get(mSessionManage.getString("dndTo"));
                            if(totimeStr!= null){
                                if (totimeStr.equals("0"))
                                    mTotime.setText("12:00 AM");
                                else
                                    mTotime.setText(totimeStr);
                            }else{
                                mTotime.setText("12:00 AM");
                            }

                            toTagVal = hourTag(mTotime);

                            // Same tone-name formatting as loadIncomingSoundLayout, applied to the
                            // freshly fetched ids.
                            String incomingString ="";
                            String incomingVal = mSessionManage.getString("incomingMessage");
                            if (incomingVal.equals("0")) {
                                incomingString ="None";
                            }else {
                                RingTonesRoomDB entity = BaseApplicationKt.getDatabase(mContext).getRingtoneDAO().getMatchedRingTone(incomingVal);
                                if (entity != null) {
                                    String ext = entity.getRingtoneDisplayName();
                                    String[] soundStr = ext.split(" ");
                                    if (soundStr.length > 0) {
                                        for (int i = 0; i < soundStr.length; i++) {
                                            String text = soundStr[i];
                                            text = text.substring(0, 1).toUpperCase() + text.substring(1);
                                            incomingString = incomingString + " " + text;
                                        }

                                    } else {
                                        incomingString = ext;
                                    }
                                }
                            }
                            mIntitution.setText(incomingString);

                            String outgoingString = "";
                            String outgoingVal = mSessionManage.getString("outgoingMessage");
                            if (outgoingVal.equals("0")) {
                                outgoingString ="None";
                            }else {

                                RingTonesRoomDB entity1 = BaseApplicationKt.getDatabase(mContext).getRingtoneDAO().getMatchedRingTone(outgoingVal);
                                if (entity1 != null) {
                                    String ext = entity1.getRingtoneDisplayName();
                                    String[] soundStr = ext.split(" ");
                                    if (soundStr.length > 0) {
                                        for (int i = 0; i < soundStr.length; i++) {
                                            String text = soundStr[i];
                                            text = text.substring(0, 1).toUpperCase() + text.substring(1);
                                            outgoingString = outgoingString + " " + text;
                                        }

                                    } else {
                                        outgoingString = ext;
                                    }
                                }
                            }

                            mIntitution1.setText(outgoingString);

                        } else {
                            // An empty array only hides the progress dialog; the views keep their
                            // hidden or default state and "user_settings" stays unset.
                            Progress.hideDialog();
                        }

                    } catch (JSONException e) {
                        // A JSON error can occur after some session keys were already written;
                        // those writes are kept.
                        Progress.hideDialog();
                        e.printStackTrace();
                    }

                }, error -> {
            // Any network or HTTP error just stops the queue and hides the progress dialog,
            // leaving the session unchanged.
            queue.stop();
            Progress.hideDialog();
        }) {
            // The stored access token is sent as the Authorization header as it stands, with no
            // prefix added.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String accesToken = mSessionManage.getString("accessToken");
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", accesToken);
                return params;
            }
        };


        queue.add(postRequest);
    }
    /** The hour of the day (0 to 23) that a DND label shows: "01:00 PM" and "1:00 PM" give 13, "12:00 AM" gives 0. */
    private int hourTag(TextView label) {
        // For "12:00 PM", the split on ':' or space gives "12", "00" and "PM", so the result is 12
        // % 12 + 12 = 12. A label without three such parts would fail here.
        String[] parts = label.getText().toString().split("[: ]");
        return Integer.parseInt(parts[0]) % 12 + (parts[2].equals("PM") ? 12 : 0);
    }

    /**
     * Returns true only when the start hour is not after the end hour, so equal hours pass.
     */
    private boolean checkTimeValidation(int fromTimeTag, int toTimeTag){
        System.out.println("FROm TAG:: "+fromTimeTag);
        System.out.println("TO TAG:: "+toTimeTag);
        if(fromTimeTag<=toTimeTag){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Back goes to SettingsView and finishes this screen instead of relying on the back stack, in
     * the same way as the back image in onCreate.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mContext, SettingsView.class);
        mContext.startActivity(intent);
        finish();
    }
    /**
     * Posts the complete settings record built from the session on a background thread. Callers
     * write the changed session key before calling execute.
     */
    private class SettingsTask extends AsyncTask<Integer,Void,Integer> {
        private String serverErrorMsg = null;
        private int status = 0;
        String message = "";
        String url = null;

        /**
         * The progress dialog is shown only when mProgressText is non-empty; it starts as "" and
         * nothing here changes it, so these updates run without one.
         */
        protected void onPreExecute (){
            if (mProgressText.length() > 0){
                Progress.showProgress(mContext, mProgressText);
            }
        }
        /**
         * Only UPDATE_SETTINGS triggers a request. Any exception, including a failed post, is
         * printed and swallowed, so the caller never learns whether the server accepted the
         * change.
         */
        protected Integer doInBackground(Integer... commandCode) {
            try{
                if(commandCode[0]==UPDATE_SETTINGS){
                    url =
                            Constants.mUpdateSettings;

                    try{
                        //  Prepare the Information for doNotDistrub
                        JSONObject dndObj = mUtils.createDndObj(mSessionManage);
                        // The DND and sounds objects are built by mUtils from the session and
                        // embedded below as JSON strings, matching the string form loadSettingsAPI
                        // reads.
                        JSONObject soundsObj = mUtils.createSoundsObj(mSessionManage);
                        JSONObject JSONRequest = new JSONObject();
                        JSONRequest.put("id", mSessionManage.getString("id"));
                        JSONRequest.put("userId", mSessionManage.getString("userId"));
                        JSONRequest.put("enableNotifications", mSessionManage.getString("enableNotifications"));
                        // The nested objects are stored with toString, so the server receives
                        // doNotDistrub and desktopSounds as string fields, not as nested objects.
                        JSONRequest.put("doNotDistrub", dndObj.toString());
                        JSONRequest.put("desktopSounds", soundsObj.toString());
                        JSONRequest.put("language", mSessionManage.getString("language"));
                        JSONRequest.put("keyboardLayout", mSessionManage.getString("keyboardLayout"));
                        JSONRequest.put("timeZone", mSessionManage.getString("timeZone"));
                        JSONRequest.put("dateFormat",mSessionManage.getString("dateFormat"));
                        JSONRequest.put("search", mSessionManage.getString("search"));
                        JSONRequest.put("manualStatus", mSessionManage.getString("manualStatus"));
                        JSONRequest.put("deviceType", mSessionManage.getString("deviceType"));

                        Log.v("SENDING TO DATA UPDATE:", JSONRequest.toString());
                        JSONParser jsonParser = new JSONParser();
                        // The server's reply is kept in the shared json field; if the post throws,
                        // the field keeps whatever it held before.
                        json = jsonParser.makeHttpPostConnection1(url, JSONRequest,mSessionManage.getString("accessToken"));

                        Log.v("RESPONCE UPDATE SET::", json.toString());
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }

            }catch(Exception e){
                e.printStackTrace();
            }
            // The command code is returned unchanged so that onPostExecute can switch on it.
            return commandCode[0];
        }
        /**
         * Runs on the UI thread after the post; for UPDATE_SETTINGS it takes no further action, so
         * the screen shows the values already written before the request.
         */
        protected void onPostExecute(Integer commandCode){
            try{
                switch(commandCode){
                    case UPDATE_SETTINGS:
                        break;



                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }
}
