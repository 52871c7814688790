/*
 * Builds the app's top header bar in code. getHeaderLayout creates a white outer RelativeLayout
 * that holds a colored bar and a thin grey divider below it, then puts a centered title in the bar
 * and adds icons chosen by the exact title text. The icon views are public fields, so callers
 * attach click listeners after getHeaderLayout returns. A field for an icon that a given title
 * does not create keeps its earlier value, which is null on a new instance. Every view's layout
 * params pass in turn through the shared mLayoutParams field, which each step reassigns.
 */
package com.seltelor.viewmodel;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.R;
import com.seltelor.utils.Utils;

public class HeaderView  {

    private Activity mContext;
    private Utils mUtils;
    /**
     * Reassigned before each view is configured, so after getHeaderLayout returns it only holds
     * the params of the last view built.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    /**
     * Rebuilt on every getHeaderLayout call, as a plain clickable View with a ripple background
     * that sits over the left icon.
     */
    public View mMenuButton;
    public View mLineView;
    public ImageView mPluseButton;
    public ImageView mSearchImage;
    public ImageView mAddContactImage;

    public HeaderView(Activity context,Utils utils) {
        mContext = context;
        mUtils = utils;
    }

    /**
     * A null title throws NullPointerException at the first equals check, after the bar and
     * divider have already been built.
     */
    public RelativeLayout getHeaderLayout(String headerTitle)
    {
        RelativeLayout mHeaderLayout = new RelativeLayout(mContext);
        mLayoutParams =  mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mHeaderLayout.setLayoutParams(mLayoutParams);
        mHeaderLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout headerLayout = new RelativeLayout(mContext);
        mLayoutParams =  mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT,85);
        headerLayout.setLayoutParams(mLayoutParams);
        headerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.header_bg_color));
        // The id lets the divider be placed BELOW this bar by a RelativeLayout rule. Ids only need
        // to be unique among children of the same RelativeLayout, so 1 and 2 sit in the outer
        // layout and 3 sits in the bar.
        headerLayout.setId(1);
        mHeaderLayout.addView(headerLayout);


        mLineView = new View(mContext);
        mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        mLayoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
        mLineView.setLayoutParams(mLayoutParams);
        mLineView.setBackgroundColor(Color.parseColor("#d3d3d3"));
        mLineView.setId(2);
        mHeaderLayout.addView(mLineView);

        TextView tittleText = new TextView(mContext);
        mLayoutParams =  mUtils.setViewWrapBoth();
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tittleText.setLayoutParams(mLayoutParams);
        tittleText.setTextColor(mContext.getResources().getColor(R.color.black_color));
        tittleText.setText(headerTitle);
        tittleText.setTypeface(mUtils.getMRobotoBold());
        // The size is in scaled pixels, so it follows the user's font-size setting.
        tittleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 17);
        headerLayout.addView(tittleText);

        // Exact, case-sensitive title matches choose the left side. The listed titles get a back
        // arrow, "Messaging" gets the apps icon plus plus and search icons on the right, and any
        // other title falls to the else branch with a smaller apps icon and a 20 left margin.
        if(headerTitle.equals("About") || headerTitle.equals("Terms of Service") || headerTitle.equals("Privacy Policy") || headerTitle.equals("Notifications") || headerTitle.equals("Account") || headerTitle.equals("Incoming Sound") || headerTitle.equals("Outgoing Sound") || headerTitle.equals("Compose Message"))
        {

            ImageView mBackButton = new ImageView(mContext);
            mLayoutParams =  mUtils.setViewParamsWidthHeight(60,60);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mUtils.setLayoutMargins(mLayoutParams,10,0,0,0);
            mBackButton.setLayoutParams(mLayoutParams);
            mBackButton.setImageResource(R.drawable.ic_back_icon);
            headerLayout.addView(mBackButton);
        }
        else if(headerTitle.equals("Messaging"))
        {
            ImageView seltelorButton = new ImageView(mContext);
            mLayoutParams =  mUtils.setViewParamsWidthHeight(70,70);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mUtils.setLayoutMargins(mLayoutParams,10,0,0,0);
            seltelorButton.setLayoutParams(mLayoutParams);
            seltelorButton.setImageResource(R.drawable.icon_seltelor_apps_purple);
            headerLayout.addView(seltelorButton);

            mPluseButton = new ImageView(mContext);
            mLayoutParams =  mUtils.setSquareImage(55);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mUtils.setLayoutMargins(mLayoutParams,0,0,20,0);
            mPluseButton.setLayoutParams(mLayoutParams);
            mPluseButton.setImageResource(R.drawable.ic_add_black_24dp);
            headerLayout.addView(mPluseButton);
            // The id is set before the search icon's LEFT_OF rule reads it, so the rule resolves
            // to 3 and search sits just left of the plus icon.
            mPluseButton.setId(3);

            mSearchImage = new ImageView(mContext);
            mLayoutParams =  mUtils.setSquareImage(50);
            mLayoutParams.addRule(RelativeLayout.LEFT_OF,mPluseButton.getId());
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mUtils.setLayoutMargins(mLayoutParams,0,0,20,0);
            mSearchImage.setLayoutParams(mLayoutParams);
            mSearchImage.setImageResource(R.drawable.icon_seltelor_search_purple);
            headerLayout.addView(mSearchImage);

        }
        else
            {
                ImageView seltelorButton = new ImageView(mContext);
                mLayoutParams =  mUtils.setViewParamsWidthHeight(48,60);
                mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                mUtils.setLayoutMargins(mLayoutParams,20,0,0,0);
                seltelorButton.setLayoutParams(mLayoutParams);
                seltelorButton.setImageResource(R.drawable.icon_seltelor_apps_purple);
                headerLayout.addView(seltelorButton);

            }

        // This view is added after the left icon, so it is drawn above it and receives touches
        // first. Its 100 square box aligned left covers the back or apps icon. It has no image;
        // only the ripple background shows when it is pressed.
        mMenuButton = new android.view.View(mContext);
        mLayoutParams =  mUtils.setSquareImage(100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mUtils.setLayoutMargins(mLayoutParams,0,0,0,0);
        mMenuButton.setLayoutParams(mLayoutParams);
        headerLayout.addView(mMenuButton);
        mMenuButton.setClickable(true);
        mMenuButton.setBackgroundResource(R.drawable.custom_ripple_list);

        // Checked separately from the chain above, so "Contacts" also falls into that chain's else
        // branch and gets the apps icon on the left along with this right-aligned add-contact
        // icon.
        if (headerTitle.equals("Contacts"))
        {
            mAddContactImage = new ImageView(mContext);
            mLayoutParams =  mUtils.setSquareImage(45);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mUtils.setLayoutMargins(mLayoutParams,0,5,20,0);
            mAddContactImage.setLayoutParams(mLayoutParams);
            mAddContactImage.setImageResource(R.drawable.add_user_new);
            headerLayout.addView(mAddContactImage);
        }

        // Returns the outer layout, whose children are the colored bar and the divider. The icons
        // are reached through the public fields, not by searching this tree.
        return mHeaderLayout;
    }
}
