/*
 * SettingsView is a settings screen that shows the logged-in user's name, email, formatted
 * purchased number and picture (or initials), all read from SessionManagement. Below that it
 * builds one tappable row per entry in a string-array resource; each row opens another screen or
 * logs the user out. The footer navigation and a side-menu overlay are added to the root
 * ConstraintLayout at runtime and positioned with ConstraintSet. The helper fields are created at
 * the start of onCreate, and every later method reaches them through !!. Request code 300 connects
 * every profile-screen launch to the picture refresh in onActivityResult.
 */
package com.seltelor.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.firebase.MyFirebaseMessagingService
import com.seltelor.service.SocketServiceLatest
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.viewmodel.FooterView
import com.seltelor.viewmodel.HeaderView
import com.seltelor.viewmodel.SideMenuView
import com.squareup.picasso.Picasso

import org.json.JSONException
import org.json.JSONObject

/**
 * Base-class callbacks that touch views are wrapped in runOnUiThread, so the view update runs on
 * the main thread whichever thread delivers the callback.
 */
class SettingsView : AwareBaseActivity() {
    /**
     * All helper fields start null and are assigned in onCreate; any use before that throws
     * NullPointerException because of the !! dereferences.
     */
    private var sessionManage: SessionManagement? = null
    /**
     * Overlay obtained from SideMenuView; the header button, back press and menu clicks all toggle
     * it between VISIBLE and GONE.
     */
    private var sideMenuLayout: ConstraintLayout? = null
    private var utils: Utils? = null
    private var dbHelper: DatabaseHelper? = null
    private var headerView: HeaderView? = null
    private var footerView: FooterView? = null
    private var sideMenuView: SideMenuView? = null

    /**
     * The flag is set back to "no" before signing out so that onResume, which checks for "yes",
     * does not start the global logout again.
     */
    override fun updateGlobalLogoutSettings(job: JSONObject) {
        super.updateGlobalLogoutSettings(job)
        sessionManage!!.putString("isGlobalLogout", "no")
        utils!!.callSignOut(0)
    }

    /**
     * The footer's unread badge is re-read from the local database, not taken from the payload.
     */
    override fun updateResetUnreadCountDataFromService(conversationid: String, payload: JSONObject) {
        super.updateResetUnreadCountDataFromService(conversationid, payload)
        runOnUiThread { footerView!!.displayUnreadCountOnFooterView(dbHelper!!) }
    }

    /**
     * utils and sessionManage must exist before the header and side menu are built because their
     * constructors take them, and the load* calls must run before any listener below fires.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_view)
        utils = Utils(this)
        sessionManage = SessionManagement(this@SettingsView, Utils.SHARED_PREF)

        headerView = HeaderView(this@SettingsView, utils!!)
        footerView = FooterView(this@SettingsView)
        sideMenuView = SideMenuView(this@SettingsView, sessionManage!!)
        dbHelper = DatabaseHelper(this@SettingsView)
        loadBodyLayout()
        loadBottomLayout()
        loadSideMenuLayout()
        // This header view toggles the side menu; tapping it while the menu is open closes it.
        findViewById<View>(R.id.setings_back_temp_view).setOnClickListener {
            if (sideMenuLayout!!.visibility == View.VISIBLE) sideMenuLayout!!.visibility = View.GONE
            else sideMenuLayout!!.visibility = View.VISIBLE
        }

        // Launched with code 300 so that a RESULT_OK from the profile screen makes
        // onActivityResult redraw the picture.
        sideMenuView!!.nameMailLayout!!.setOnClickListener {
            sideMenuLayout!!.visibility = View.GONE
            startActivityForResult(Intent(this@SettingsView, MyProfileView::class.java), 300)
        }
        sideMenuView!!.layout!!.setOnClickListener{sideMenuLayout!!.visibility = View.GONE}

        // Position 0 returns RESULT_OK and closes, 1 opens contacts, 2 opens the profile, 4 logs
        // out; any other position, such as 3, only hides the menu.
        sideMenuView!!.recyclerView?.addOnItemTouchListener(DashboardView.RecyclerItemClickListener(this@SettingsView, sideMenuView!!.recyclerView, object : DashboardView.RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                sideMenuLayout!!.visibility = View.GONE
                when (position) {
                    0 -> sendBackResult()
                    1 -> navigateToAnotherView(ContactView::class.java)
                    2 -> {
                        var intent = Intent()
                        intent.setClass(this@SettingsView, MyProfileView::class.java)
                        startActivityForResult(intent, 300)
                    }
                    4 -> {
                        val fromUserId = sessionManage!!.getString("userId")
                        val fromFirebaseKey = sessionManage!!.getString("firebaseKey")
                        val accessToken = sessionManage!!.getString("accessTokenLogin")
                        // The "InActive" logout status is sent with the stored user id, firebase
                        // key and access token before the sign-out call.
                        Utils.sendStatus("logout", fromUserId, "InActive", fromFirebaseKey, accessToken, context = this@SettingsView)
                        utils!!.callSignOut(1)
                    }
                }
            }

            override fun onLongItemClick(view: View?, position: Int) {}
        }))
    }

    /**
     * The footer is built with argument 2 and added to the root first; the ConstraintSet is cloned
     * afterwards so it includes the footer's id, and only its bottom edge is pinned to the
     * parent's bottom.
     */
    private fun loadBottomLayout() {

        val constFooterView = footerView!!.getBottomNavigationView(2)
        val constFooterViewId = constFooterView.id
        findViewById<ConstraintLayout>(R.id.settings_root_layout).addView(constFooterView)
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.settings_root_layout))
        set.connect(constFooterViewId,  ConstraintSet.BOTTOM,  ConstraintSet.PARENT_ID,  ConstraintSet.BOTTOM)
        set.applyTo(findViewById<ConstraintLayout>(R.id.settings_root_layout))
        // Setting isFromPage to "0" makes later back presses return a result too, via
        // onBackPressed.
        constFooterView.findViewById<View>(R.id.footer_option_message_view).setOnClickListener {
            Constants.isFromPage = "0"
            sendBackResult()
        }
        // finish() runs before startActivity, so this screen is removed from the back stack.
        constFooterView.findViewById<View>(R.id.footer_option_contacts_view).setOnClickListener {
            val intent = Intent(this@SettingsView, ContactView::class.java)
            finish()
            startActivity(intent)
        }
    }

    private fun loadBodyLayout() {
        loadProfileLayout()
        createOptionViews()
    }

    /**
     * The overlay's top is attached to the header's bottom, and it is raised (elevation 15 and
     * bringToFront) so it covers the body and footer; it starts hidden.
     */
    private fun loadSideMenuLayout() {
        sideMenuLayout = sideMenuView!!.getSideMenuLayout()
        sideMenuLayout!!.elevation = 15f
        findViewById<ConstraintLayout>(R.id.settings_root_layout).addView(sideMenuLayout!!)
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.settings_root_layout))
        set.connect(
            sideMenuLayout!!.id,
            ConstraintSet.TOP,
            findViewById<ConstraintLayout>(R.id.settings_header_layout).id,
            ConstraintSet.BOTTOM
        )
        set.applyTo(findViewById<ConstraintLayout>(R.id.settings_root_layout))
        sideMenuLayout!!.visibility = View.GONE
        sideMenuLayout!!.bringToFront()
        // Tapping the overlay's own background dismisses it.
        sideMenuLayout!!.setOnClickListener{sideMenuLayout!!.visibility = View.GONE}
    }

    /**
     * The full name is composed by Utils from the stored first and last names; the email is shown
     * as stored.
     */
    private fun loadProfileLayout() {
        var fullUserName = utils!!.getLoggedInUserFullName(
            sessionManage!!.getString("firstName"),
            sessionManage!!.getString("lastName")
        )
        (findViewById<View>(R.id.profile_name_text_id) as TextView).text = fullUserName

        (findViewById<View>(R.id.profile_emailID_text_id) as TextView).text = sessionManage!!.getString("emailId")
        checkAndDisplayUserPic()

        val purchasedNo = sessionManage!!.getString("purchasedNumber")
        // The number row is made visible only when purchasedNumber is non-empty and is not the
        // literal "No Data found"; otherwise the row keeps the visibility set in the layout.
        if (!purchasedNo.isNullOrEmpty()){
            if (sessionManage!!.getString("purchasedNumber") != "No Data found") {
                (findViewById<View>(R.id.profile_pstn_number_text_id) as TextView).setVisibility(
                    View.VISIBLE
                )
                (findViewById<View>(R.id.profile_pstn_number_text_id) as TextView).text =
                    PhoneNumberUtils.formatNumber(sessionManage!!.getString("purchasedNumber"))
            }
        }
        // The whole profile card opens the profile screen with request code 300, the same as the
        // side-menu entry.
        findViewById<View>(R.id.profile_layout_id).setOnClickListener {
            startActivityForResult(Intent(this@SettingsView, MyProfileView::class.java),300)
        }
    }

    /**
     * When a STOMP client exists, this sends the logout status and unsubscribes the stored
     * subscriptions; the finally block then clears all subscription lists and maps, disconnects
     * and nulls the client.
     */
    private fun callSocketDisconnectMethod() {
        synchronized(this) {
            try {
                if (Constants.mStompClient != null) {
                    val fromUserId = sessionManage!!.getString("userId")
                    val fromFirebaseKey =
                        sessionManage!!.getString("firebaseKey")
                    val accessToken =
                        sessionManage!!.getString("accessTokenLogin")
                    Utils.sendStatus(
                        "logout",
                        fromUserId,
                        "InActive",
                        fromFirebaseKey,
                        accessToken,
                        context = this
                    )
                }
                // The loop indexes subscriptionsListCHAT with subscriptionsList's indices, so the
                // chat list must be at least as long; a shorter one throws
                // IndexOutOfBoundsException, which the JSONException catch does not handle,
                // although finally still runs.
                for (i in Constants.subscriptionsList.indices) {
                    synchronized(this) {
                        Constants.subscriptionsList[i].unsubscribe()
                    }
                    synchronized(this) {
                        Constants.subscriptionsListCHAT[i].unsubscribe()
                    }
                }
                synchronized(this) {
                    // Only the first favourite subscription is unsubscribed; the whole list is
                    // cleared in finally.
                    if (Constants.subscriptionsListFAVOURITE.size > 0) {
                        Constants.subscriptionsListFAVOURITE[0].unsubscribe()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                // The cleanup is skipped entirely when no client exists, so the lists are left as
                // they are in that case.
                if (Constants.mStompClient != null) {
                    Constants.subscriptionsList.clear()
                    Constants.subscriptionsListFAVOURITE.clear()
                    Constants.subscriptionsListCHAT.clear()
                    Constants.subscribedMapsList.clear()
                    Constants.subscribedMapsListCHAT.clear()
                    Constants.subscribedMapsListFAVOURITE.clear()
                    Constants.mStompClient!!.disconnect()
                    Constants.mStompClient = null
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // isSettingsPageActive is true only between onResume and onPause of this screen.
        Constants.isSettingsPageActive = false
    }

    protected override fun onResume() {
        super.onResume()
        // If a global logout was flagged while the screen was away, it signs out at once instead
        // of refreshing the footer and side menu.
        if (sessionManage!!.getString("isGlobalLogout") == "yes") {
            updateGlobalLogoutSettings(JSONObject())
        } else {
            Constants.isSettingsPageActive = true
            footerView!!.displayUnreadCountOnFooterView(dbHelper!!)
            sideMenuView!!.displayImage()
        }
    }

    override fun onBackPressed() {
        // Back first closes an open side menu. Otherwise it returns RESULT_OK when isFromPage is
        // "0" and simply finishes for any other value.
        if (sideMenuLayout!!.visibility == View.VISIBLE) {
            sideMenuLayout!!.visibility = View.GONE
        } else {
            if(Constants.isFromPage.equals("0"))sendBackResult()
            else{
                finish()
            }
        }
    }

    /**
     * The returned intent carries no extras; the caller gets only RESULT_OK.
     */
    private fun sendBackResult() {
        val returnIntent = Intent()
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }


    override fun updateUnreadCount() {
        super.updateUnreadCount()
        runOnUiThread { footerView!!.displayUnreadCountOnFooterView(dbHelper!!) }
    }

    /**
     * Only code 300 with RESULT_OK refreshes the pictures; cancelled profile edits leave the
     * current display as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            checkAndDisplayUserPic()
            sideMenuView!!.displayImage()
        }
    }

    /**
     * removedappFromRecents is reset to "false" before SocketServiceLatest is started, and only
     * when Utils reports that the service is not already running.
     */
    override fun checkAndRunSocketService() {
        super.checkAndRunSocketService()
        if (!utils!!.isMyServiceRunning(SocketServiceLatest::class.java)) {
            sessionManage!!.putString("removedappFromRecents", "false")
            startService(Intent(this, SocketServiceLatest::class.java))
        }
    }

    override fun userProfileUpdate(job: JSONObject) {
        super.userProfileUpdate(job)
        runOnUiThread {
            sideMenuView!!.displayImage()
            checkAndDisplayUserPic()
        }
    }

    /**
     * The initials text is always updated. When profilePicId is null or empty, nothing else
     * changes; the values "null", "0" and a single space count as having no picture, which shows
     * the initials card.
     */
    private fun checkAndDisplayUserPic() {
        (findViewById<View>(R.id.letters_text_id) as TextView).text =
            utils!!.getLoggedInUserFirstLastLettersInName(
                sessionManage!!.getString("firstName"),
                sessionManage!!.getString("lastName")
            )
        if (!sessionManage!!.getString("profilePicId").isNullOrEmpty()) {
            if (!(sessionManage!!.getString("profilePicId") == "null" || sessionManage!!.getString("profilePicId") == "0" || sessionManage!!.getString("profilePicId") == " ")) {
                (findViewById<View>(R.id.cardview_id) as CardView).setCardBackgroundColor(Color.TRANSPARENT)
                (findViewById<View>(R.id.cardview_id) as CardView).setBackgroundResource(
                    0
                )
                (findViewById<View>(R.id.cardview_id) as CardView).setCardBackgroundColor(
                    Color.parseColor("#EFEFEF")
                )
                (findViewById<View>(R.id.cardview_id) as CardView).setBackgroundResource(
                    R.drawable.carview_round_corners_normal
                )
                (findViewById<View>(R.id.profile_pic_id) as ImageView).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.letters_text_id) as TextView).setVisibility(View.GONE)
                // The URL comes from a format string filled with the display-picture base URL,
                // "200/" and the picture id; Picasso loads it into the image view asynchronously.
                Picasso.get().load(
                    getString(
                        R.string.add_basic_contact_select_title_string_fun, Constants.mDisplayProfilePicUrl,
                        "200/", sessionManage!!.getString(
                            "profilePicId"
                        )
                    )
                )
                    .into((findViewById<View>(R.id.profile_pic_id) as ImageView))
            } else {
                (findViewById<View>(R.id.cardview_id) as CardView).setCardBackgroundColor(
                    Color.parseColor("#e0ecf9")
                )
                (findViewById<View>(R.id.cardview_id) as CardView).setBackgroundResource(
                    R.drawable.carview_round_corners
                )
                (findViewById<View>(R.id.profile_pic_id) as ImageView).setVisibility(View.GONE)
                (findViewById<View>(R.id.letters_text_id) as TextView).setVisibility(View.VISIBLE)
            }
        }
    }

    // Common method to navigate to another view
    private fun navigateToAnotherView(activity: Class<*>) {
        // Finishing before the start means Back on the target screen does not return here.
        val intent = Intent(this@SettingsView, activity)
        finish()
        startActivity(intent)
    }



    // Signout method
    private fun callSignOut() {
        // Sign-out order: mark logged out, stop services, disconnect the socket, wipe Utils data
        // and the message and conversation tables, then open LoginView and finish. The logout rows
        // call utils.callSignOut instead of this method.
        sessionManage!!.putString("isLogin", "false")
        utils!!.stopAllRunningServices()
        callSocketDisconnectMethod()
        synchronized(this) {
            utils!!.signoutUser()
            utils!!.clearAllData()
            dbHelper!!.deleteAllMessages()
            dbHelper!!.deleteAllConversations()
        }
        sessionManage!!.putString("fav", "false")
        synchronized(this) {
            startActivity(Intent(this@SettingsView, LoginView::class.java))
            finish()
        }
    }


    // Creating option views dynamically
    private fun createOptionViews() {
        // The image TypedArray and the text array are read with the same index, so both arrays
        // must be in the same order; getResourceId gives -1 when an image entry is missing.
        val settingsOptionsImages = resources.obtainTypedArray(R.array.settings_options_images_array)
        val settingsOptionsTexts = resources.getStringArray(R.array.settings_options_texts_array)
        var settingLayout: ConstraintLayout
        for (i in settingsOptionsTexts.indices) {
            settingLayout = layoutInflater.inflate(
                R.layout.settings_option_common_layout, findViewById<ConstraintLayout>(R.id.settings_root_layout), false
            ) as ConstraintLayout
            // A generated id keeps each inflated row distinct, and the tag stores the row index
            // that the click listener switches on.
            settingLayout.id = View.generateViewId()
            settingLayout.tag = i
            // add our view to the linearlayout
            findViewById<LinearLayout>(R.id.settings_options_linear_layout).addView(settingLayout)
            val resId =
                settingsOptionsImages.getResourceId(i, -1)
            (settingLayout.findViewById<View>(R.id.settings_options_image_id) as ImageView).setImageResource(
                resId
            )
            (settingLayout.findViewById<View>(R.id.settings_option_text_id) as TextView).text =
                settingsOptionsTexts[i]
            settingLayout.setOnClickListener { view ->
                when (view.tag as Int) {
                    // On Android O and later, the channels are created first so the system
                    // settings page for "seltelor_channel_id" has a channel to show; older
                    // versions use the in-app NotificationView.
                    0 -> {
                        val intent: Intent
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            MyFirebaseMessagingService.createNotificationChannels(this@SettingsView)
                            intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()).putExtra(
                                    Settings.EXTRA_CHANNEL_ID,
                                        "seltelor_channel_id"
                                )
                        } else {
                            intent = Intent(this@SettingsView, NotificationView::class.java)
                        }
                        startActivity(intent)
                        finish()
                    }
                    1 -> navigateToAnotherView(DndNotificationView::class.java)
                    2 -> navigateToAnotherView(AccountView::class.java)
                    3 -> {
                        navigateToAnotherView(TermsView::class.java)
                    }
                    4 -> navigateToAnotherView(PrivacyView::class.java)
                    5 -> navigateToAnotherView(AboutView::class.java)
                    // This row logs out with the same status call as side-menu position 4.
                    6 -> {
                        val fromUserId = sessionManage!!.getString("userId")
                        val fromFirebaseKey = sessionManage!!.getString("firebaseKey")
                        val accessToken = sessionManage!!.getString("accessTokenLogin")
                        Utils.sendStatus("logout", fromUserId, "InActive", fromFirebaseKey, accessToken, context = this@SettingsView)
                        utils!!.callSignOut(1)
                    }
                }
            }
        }
        // Recycling is safe after the loop because the click listeners read only view.tag, not the
        // TypedArray.
        settingsOptionsImages.recycle()
    }


}
