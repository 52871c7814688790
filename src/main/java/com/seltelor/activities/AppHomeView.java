/*
 * Shows the main screen after login: it marks the session as logged in, binds the user's name,
 * email and initials from the session into a view model, and fills one content container with one
 * fragment at a time. A footer with three tabs and a side drawer whose rows are built in code both
 * swap that fragment through loadFragments, and the drawer's last row logs out. Views are looked
 * up only after the binding sets the content, and the Utils and SessionManagement created first
 * are shared by the views, the fragments and logout.
 */
package com.seltelor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.seltelor.R;
import com.seltelor.databinding.ActivityDashboardUpdatedBinding;
import com.seltelor.fragments.ContactsFragment;
import com.seltelor.fragments.DashboardFragment;
import com.seltelor.fragments.SettingsFragment;
import com.seltelor.utils.SessionManagement;
import com.seltelor.utils.Utils;
import com.seltelor.viewmodel.UserViewModel;

/**
 * Registered as the NavigationView's item listener in onCreate; the drawer rows built in
 * loadSideMenuViews handle their own clicks separately.
 */
public class AppHomeView extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The footer labels and icons are recoloured and swapped by the three tab click handlers in
     * initViews.
     */
    private TextView mFooterMessagingText, mFooterContactsText, mFooterSettingsText,
            mTitleTextView, mFooterMessageUnreadCountText, mUserName, mUserEmail, mLettersText;
    private ImageView mFooterMessagingImage, mFooterContactsImage, mFooterSettingsImage, mUserImage;

    private RelativeLayout mFooterMessageLayout, mFooterContactsLayout,
                            mFooterSettingsLayout, mFooterMessageUnreadCountLayout;

    private CardView card;

    private String[] sideMenuoptions;
    /**
     * One icon per side menu row, read as menuImages[i] for row i, so it needs at least as many
     * entries as R.array.menuItems has strings, or building the menu throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] menuImages = {R.drawable.messaging_highlight,
                               R.drawable.contact_highlight,
                               R.drawable.my_profile_highlight,
                               R.drawable.setting_highlight,
                               R.drawable.powerfull_highlight};
    /**
     * Created once in onCreate and passed to every ContactsFragment and SettingsFragment built
     * here, so they share this session and these helpers.
     */
    private SessionManagement mSessionManage;
    private Utils mUtils;
    /**
     * Scratch field: each side menu image and label has its layout params assigned here just
     * before they are applied.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    private Activity mContext;

    private UserViewModel userViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Its fragments take the screen and its values through their constructors, which a restore
        // can't call; onCreate builds them afresh, so none is restored.
        super.onCreate(null);
        // Set before the session is built because SessionManagement takes it as its context.
        mContext = this;
        mUtils = new Utils(this);
        mSessionManage = new SessionManagement(mContext, Utils.Companion.getSHARED_PREF());
        // Written on every creation; the logout row sets it back to false.
        mSessionManage.putString("isLogin", "true");
        // Sets the layout as content and returns its binding; every findViewById below relies on
        // this having run first.
        ActivityDashboardUpdatedBinding activityDashboardBinding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard_updated);
        userViewModel = new UserViewModel();
        String mFirstNameChar = "", mLastNameChar = "", mFirstName = "", mLastName = "";

        mFirstName = mSessionManage.getString("firstName");
        mLastName = mSessionManage.getString("lastName");

        // A stored name counts as missing when it is empty or the literal text null; otherwise its
        // first character, upper-cased, becomes an initial. For example, first name jo and last
        // name null give the user name "jo " with a trailing space and the letters "J".
        if (!"null".equals(mFirstName) && !"".equals(mFirstName)) {
            mFirstNameChar = mFirstName.substring(0, 1).toUpperCase();
        } else {
            mFirstName = "";
            mFirstNameChar = "";
        }

        if (!"null".equals(mLastName) && !"".equals(mLastName)) {
            mLastNameChar = mLastName.substring(0, 1).toUpperCase();
        } else {
            mLastName = "";
            mLastNameChar = "";
        }
        userViewModel.setUserEmail(mSessionManage.getString("emailId"));
        userViewModel.setUserName(mFirstName + " " + mLastName);
        userViewModel.setLettersText(mFirstNameChar + mLastNameChar);
        // Hands the filled view model to the binding as its user property.
        activityDashboardBinding.setUser(userViewModel);
        initViews();

        // Starts on the same fragment the messaging tab loads.
        loadFragments(new DashboardFragment());

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle is added as a drawer listener before syncState so it tracks later opens and
        // closes; tapping MenuLogoImage, set up in initViews, is what opens and closes the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Clicks on these built rows do not go through onNavigationItemSelected.
        loadSideMenuViews(navigationView, drawer);
    }

    private void initViews() {
        mTitleTextView = findViewById(R.id.TitleText);

        ImageView mHambergImage = findViewById(R.id.MenuLogoImage);
        // Looks up the drawer on each click and flips it: closes the start drawer if open, opens
        // it otherwise.
        mHambergImage.setOnClickListener(v -> {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);

            if(drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        mFooterMessagingText = findViewById(R.id.FooterMessagingText);
        mFooterContactsText = findViewById(R.id.FooterContactsText);
        mFooterSettingsText = findViewById(R.id.FooterSettingsText);

        mFooterMessageUnreadCountLayout = findViewById(R.id.UnreadMessageCountLayout);
        mFooterMessageUnreadCountText = findViewById(R.id.UnreadMessageCountTextView);
        // Only the unread count label gets the Roboto Regular typeface here.
        mFooterMessageUnreadCountText.setTypeface(mUtils.getMRobotoRegular());

        mFooterMessagingImage = findViewById(R.id.FooterMessagingImage);
        mFooterContactsImage = findViewById(R.id.FooterContactsImage);
        mFooterSettingsImage = findViewById(R.id.FooterSettingsImage);

        mFooterMessageLayout = findViewById(R.id.FooterMessagingLayout);
        // Each of the three tab handlers highlights its own icon and label, resets the other two
        // to normal, then replaces the content with a new fragment instance, so tapping the
        // current tab again rebuilds its fragment.
        mFooterMessageLayout.setOnClickListener(v -> {

            mFooterMessagingImage.setImageResource(R.drawable.messaging_highlight);
            mFooterContactsImage.setImageResource(R.drawable.contact_normal);
            mFooterSettingsImage.setImageResource(R.drawable.setting_normal);

            mFooterMessagingText.setTextColor(getResources().getColor(R.color.footer_highlight_text_color));
            mFooterContactsText.setTextColor(getResources().getColor(R.color.footer_normal_text_color));
            mFooterSettingsText.setTextColor(getResources().getColor(R.color.footer_normal_text_color));

            loadFragments(new DashboardFragment());

        });

        mFooterContactsLayout = findViewById(R.id.FooterContactsLayout);
        mFooterContactsLayout.setOnClickListener(v -> {
            mFooterMessagingImage.setImageResource(R.drawable.messaging_normal);
            mFooterContactsImage.setImageResource(R.drawable.contact_highlight);
            mFooterSettingsImage.setImageResource(R.drawable.setting_normal);

            mFooterMessagingText.setTextColor(getResources().getColor(R.color.footer_normal_text_color));
            mFooterContactsText.setTextColor(getResources().getColor(R.color.footer_highlight_text_color));
            mFooterSettingsText.setTextColor(getResources().getColor(R.color.footer_normal_text_color));

            // ContactsFragment and SettingsFragment get the activity, Utils and session through
            // their constructors, which is why onCreate passes null to super and drops any saved
            // state.
            loadFragments(new ContactsFragment(this, mUtils, mSessionManage));

        });

        mFooterSettingsLayout = findViewById(R.id.FooterSettingsLayout);
        mFooterSettingsLayout.setOnClickListener(v -> {
            mFooterMessagingImage.setImageResource(R.drawable.messaging_normal);
            mFooterContactsImage.setImageResource(R.drawable.contact_normal);
            mFooterSettingsImage.setImageResource(R.drawable.setting_highlight);

            mFooterMessagingText.setTextColor(getResources().getColor(R.color.footer_normal_text_color));
            mFooterContactsText.setTextColor(getResources().getColor(R.color.footer_normal_text_color));
            mFooterSettingsText.setTextColor(getResources().getColor(R.color.footer_highlight_text_color));

            loadFragments(new SettingsFragment(this, mUtils, mSessionManage));
        });
    }

    //To load the fragments dynamically...
    private void loadFragments(Fragment reqFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment sits in ConversationsFrameLayout and adds this one; no
        // back stack entry is added, so Back does not step to the previous fragment.
        transaction.replace(R.id.ConversationsFrameLayout, reqFragment);
        // commit only schedules the change, and it throws IllegalStateException if called after
        // the activity's state has been saved.
        transaction.commit();
    }

    private void loadSideMenuViews(NavigationView nav_view, final DrawerLayout drawer_layout) {
        // Rows are appended in array order, so row i pairs menu string i with icon menuImages[i]
        // and click tag i.
        LinearLayout mSideMenuOptionsLayout = nav_view.findViewById(R.id.SideMenuOptionsLayout);

        sideMenuoptions = getResources().getStringArray(R.array.menuItems);
        for(int i = 0; i < sideMenuoptions.length; i++) {
            // A spacer of height 30, as given to setViewParamsWidthHeight, goes in before each
            // row, so the container alternates spacer, row, spacer, row.
            View reqView = new View(this);
            reqView.setLayoutParams(mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 30));
            mSideMenuOptionsLayout.addView(reqView);
            reqView.setId(20);

            RelativeLayout reqLayout = new RelativeLayout(this);// In Divider Adding Layouts..
            RelativeLayout.LayoutParams mSideMenuLinearParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 60);
            mSideMenuLinearParams.addRule(RelativeLayout.BELOW, reqView.getId());
            reqLayout.setLayoutParams(mSideMenuLinearParams);
            // The row index is stored as the tag and read back in the click handler to pick the
            // action, so the switch cases must follow the order of the menuItems strings.
            reqLayout.setTag(i);
            reqLayout.setOnClickListener(v -> {
                int i1 = (Integer) v.getTag();
                // Rows 0 and 2 only close the drawer; rows 1 and 3 load contacts or settings, then
                // close it; row 4 logs out. An index above 4 matches no case and does nothing.
                switch(i1) {
                    case 0: {// To close the Drawer
                        drawer_layout.closeDrawer(GravityCompat.START);
                        break;
                    }
                    case 1: {// To go Change Connections
                        loadFragments(new ContactsFragment(this, mUtils, mSessionManage));
                        drawer_layout.closeDrawer(GravityCompat.START);
                        break;
                    }
                    case 2: {
                        drawer_layout.closeDrawer(GravityCompat.START);
                        break;
                    }
                    case 3: {// To Change Settings
                        loadFragments(new SettingsFragment(this, mUtils, mSessionManage));
                        drawer_layout.closeDrawer(GravityCompat.START);
                        break;
                    }
                    case 4: {// Logout
                        // Logout order: flag the session as logged out, stop services, sign out,
                        // clear stored data, then open LoginView and finish this activity so Back
                        // cannot return here.
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mSessionManage.putString("isLogin", "false");
                        mUtils.stopAllRunningServices();//Service Stopping
                        mUtils.signoutUser();
                        mUtils.clearAllData();
                        startActivity(new Intent(this, LoginView.class));
                        finish();
                        break;
                    }
                }
            });

            ImageView mMenusImage = new ImageView(this);
            // Ids 1 and the spacer's 20 repeat in every row; RIGHT_OF for the label is resolved
            // only among siblings inside the same row's RelativeLayout, so each label finds its
            // own row's image.
            mMenusImage.setId(1);
            mLayoutParams = mUtils.setSquareImage(60);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // setMargins takes pixels, so the 40 left gap is not scaled by screen density.
            mLayoutParams.setMargins(40, 0, 0, 0);
            mMenusImage.setLayoutParams(mLayoutParams);
            mMenusImage.setImageResource(menuImages[i]);
            reqLayout.addView(mMenusImage);

            TextView mMenuOptionsText = new TextView(this);
            mMenuOptionsText.setTextColor(Color.parseColor("#276eb6"));
            // Screens reported as exactly 480 by 800 or 480 by 854 get 15 dip text; every other
            // size, including 800 by 480, gets 17 dip.
            if(mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 800) {
                mMenuOptionsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
            else if(mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 854){
                mMenuOptionsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }else {
                mMenuOptionsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            }
            mMenuOptionsText.setTypeface(mUtils.getMRobotoRegular());
            mLayoutParams = mUtils.setViewWrapBoth();
            // The label sits right of the icon with the same 40-pixel left margin, centred
            // vertically in the row.
            mLayoutParams.addRule(RelativeLayout.RIGHT_OF, mMenusImage.getId());
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayoutParams.setMargins(40, 0, 0, 0);
            mMenuOptionsText.setLayoutParams(mLayoutParams);

            mMenuOptionsText.setText(sideMenuoptions[i]);
            reqLayout.addView(mMenuOptionsText);

            mSideMenuOptionsLayout.addView(reqLayout);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when it is already closed does the default back
        // handling run.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every item, whatever its id, just closes the drawer and returns true to mark the
        // selection as handled.
        item.getItemId();
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
