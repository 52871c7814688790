/*
 * Robolectric tests drive the profile, profile editor, settings, account and do-not-disturb
 * screens against a seeded Backend. They check both what the screens show and which requests
 * reached Backend. Most tests start from me(), which seeds a verified user and signs the session
 * in. The editor tests then go through profileScreen() and editor(), which open the profile, wait
 * for its six tabs and click Edit. After any recreate() a test waits for its controls again, and
 * ANN_PROFILE holds the seeded fields that the tab and save checks look for.
 */
package com.seltelor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.app.DatePickerDialog
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Filterable
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import com.seltelor.activities.AboutView
import com.seltelor.activities.AccountView
import com.seltelor.activities.ChangeNumberView
import com.seltelor.activities.ForgotView
import com.seltelor.activities.VerifyView
import com.seltelor.activities.DndNotificationView
import com.seltelor.activities.ImagePickerActivity
import com.seltelor.activities.LoginView
import com.seltelor.activities.PrivacyView
import com.seltelor.activities.SettingsView
import com.seltelor.activities.TermsView
import com.seltelor.activities.MyProfileEditView
import com.seltelor.activities.MyProfileView
import com.seltelor.constants.Constants
import com.seltelor.service.UserSettingsIntentService
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @get:Rule val app = AppRule()

    /**
     * Seeds a user with the last seeding flag true (the unverified test passes false and gets the
     * not-verified layout) and signs the session in as that user. It stores profilePicId "0" so
     * each test starts with no uploaded picture, and returns the user's id for URLs and profile
     * seeding.
     */
    private fun me(): Int {
        val me = Backend.seedUser("ann@example.com", "Secret1!", "Ann", "Lee", "6502530001", true)
        signedIn(me, "ann@example.com", "Secret1!", "Ann", "Lee")
        countriesLoaded()
        SessionManagement(RuntimeEnvironment.getApplication(), Utils.SHARED_PREF).putString("profilePicId", "0")
        return me
    }

    /**
     * The adapter count of 6 is the readiness signal: callers must not touch tabs or header views
     * before it, as the wait shows the adapter need not hold them right after setup.
     */
    private fun profileScreen(): Pair<MyProfileView, ViewPager> {
        val profile = Robolectric.buildActivity(MyProfileView::class.java).setup().get()
        val pager = profile.findViewById<ViewPager>(R.id.simpleViewPager)
        waitFor("the tabs") { pager.adapter?.count == 6 }
        return profile to pager
    }

    @Test
    fun myProfileShowsSixTabs() {
        val me = me()
        Backend.seedProfile(me, ANN_PROFILE)
        // the screen turned once, as a rotation rebuilds it
        val screen = Robolectric.buildActivity(MyProfileView::class.java).setup()
        waitFor("the tabs") { screen.get().findViewById<ViewPager>(R.id.simpleViewPager).adapter?.count == 6 }
        // recreate() hands back the rebuilt activity, so the pager is looked up again instead of
        // reusing the one from the first instance.
        val pager = screen.recreate().get().findViewById<ViewPager>(R.id.simpleViewPager)
        waitFor("the tabs again") { pager.adapter?.count == 6 }
        val shown = mutableSetOf<String>()
        // Each tab is selected in turn and its texts go into one set, so a value counts as shown
        // if any of the six tabs shows it.
        for (tab in 0 until 6) {
            pager.currentItem = tab
            waitFor("tab $tab") { texts(pager).isNotEmpty() }
            shown += texts(pager)
        }
        // The values come from ANN_PROFILE: work email, home phone, street, home town, language,
        // college, relationship status, interest and favourite movie. AL matches the initials of
        // Ann Lee, which the settings test also expects.
        for (value in listOf("AL", "ann@work.com", "+1 650-253-0002", "5 Elm St", "Salem", "French", "MIT", "Single", "Chess", "Up")) {
            assertTrue("$value in $shown", value in shown)
        }
    }

    @Test
    fun newProfilePictureIsUploadedAndShown() {
        val me = me()
        // With camera and storage already granted, the flow below goes from the options dialog
        // straight to an intent that builds ImagePickerActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (profile, pager) = profileScreen()
        pager.findViewById<View>(R.id.ProfileUploadBtn).performClick()
        waitFor("the picker options") { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Item 1 of the options dialog starts the picker intent, and nextStarted(profile) yields
        // it. The same intent is the request matched when the result is handed back later.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val picking = nextStarted(profile)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, picking).setup().get()
        val image = File(picker.cacheDir, "me.png")
        // A 600 by 800 PNG in the picker's cache directory serves as the chosen image, returned as
        // a file URI to whatever the picker itself started.
        image.outputStream().use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(picker).receiveResult(nextStarted(picker), Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The picker's own result code and intent are relayed to the profile screen, closing the
        // two-hop picker flow.
        shadowOf(profile).receiveResult(picking, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val session = SessionManagement(profile, Utils.SHARED_PREF)
        // The id must become a positive integer with no leading zero, so the "0" stored by me()
        // cannot pass, and the wait ends only once the upload result reaches the session.
        waitFor("the new picture") { session.getString("profilePicId").matches(Regex("[1-9]\\d*")) }
        assertTrue(Backend.received().any { it.startsWith("POST /upload/file") })
        assertEquals(View.VISIBLE, pager.findViewById<View>(R.id.MyProfilePic).visibility)
        val picture = session.getString("profilePicId")
        // Reads the user record straight from Backend, so the check covers the server side as well
        // as the session: its profilePicture must equal the id the app stored.
        val user = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(Constants.mGetMyProfileUsersUrl.format(me)).build()).execute()
        assertTrue(user.body!!.string().contains("\"profilePicture\":$picture"))
    }

    private fun editor(): MyProfileEditView {
        val (profile, _) = profileScreen()
        // The main looper is idled on every round. Edit must be an enabled TextView in a header
        // that has touchables; the label alone is not enough.
        waitFor("the edit button") { ShadowLooper.idleMainLooper(); profile.findViewById<View>(R.id.headerID).touchables.isNotEmpty() && allViews(profile.findViewById(R.id.headerID)).any { it is TextView && it.text == "Edit" && it.isEnabled } }
        allViews(profile.findViewById(R.id.headerID)).first { it is TextView && it.text == "Edit" }.performClick()
        // The intent started by the Edit click builds MyProfileEditView, so the editor gets
        // whatever extras the profile passed.
        val screen = Robolectric.buildActivity(MyProfileEditView::class.java, nextStarted(profile)).setup()
        // This check is reused before and after recreate(). It reads through screen.get() so that
        // it sees the rebuilt activity.
        fun saveShown() = allViews(screen.get().findViewById(R.id.editheaderID)).any { it is TextView && it.text == "Save" && it.isEnabled }
        waitFor("the save button") { saveShown() }
        // the screen turned once, as a rotation rebuilds it
        screen.recreate()
        waitFor("the save button again") { saveShown() }
        return screen.get()
    }

    /**
     * Finds the first TextView in the editor header with exactly this label. If none matches,
     * first() throws NoSuchElementException and the test fails.
     */
    private fun header(edit: MyProfileEditView, label: String) = allViews(edit.findViewById(R.id.editheaderID)).first { it is TextView && it.text == label }

    @Test
    fun profileEditsAreSavedInEveryTab() {
        val me = me()
        // married to Max, whose picture the profile holds
        Backend.seedProfile(me, ANN_PROFILE.replace("\"Single\",\"relationFullName\":\"\",\"relationProfilePicture\":\"0\"", "\"Married\",\"relationFullName\":\"Max Roe\",\"relationProfilePicture\":\"55\""))
        val edit = editor()
        // Rows are children of a section layout by position, so index 0 is the first row of that
        // section. type() sets the text of one field inside such a row.
        fun row(container: Int, index: Int): View = edit.findViewById<ViewGroup>(container).getChildAt(index)
        fun type(container: Int, index: Int, field: Int, text: String) = row(container, index).findViewById<EditText>(field).setText(text)

        type(R.id.edit_contact_info_email_layout_id, 1, R.id.email_hidden_edit_text_id, "ann@job.com")
        // Taking friends on the first email row's privacy chooser yields the later check of
        // emailType work with emailPrivilegeType friends, which is the seeded work address.
        row(R.id.edit_contact_info_email_layout_id, 0).findViewById<View>(R.id.email_privacy_click_view_id).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.like_option_friends).performClick()
        // The three remove clicks (phone, college, favourite movie) are what the deletes wait
        // below expects, one contact-info request per category, before Save is pressed.
        row(R.id.edit_contact_info_phone_layout_id, 0).findViewById<View>(R.id.phone_remove_image).performClick()
        edit.findViewById<EditText>(R.id.edit_basic_info_home_town_edit_text_id).setText("Lynn")
        row(R.id.edit_education_college_linear_layout_id, 0).findViewById<View>(R.id.college_remove_image).performClick()
        type(R.id.education_volunteer_work_inner_linearlayout_id, 0, R.id.work_hidden_edit_text_id, "Library")
        row(R.id.relationship_anniversary_linearlayout_id, 0).findViewById<View>(R.id.anniversay_date_click_id).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Android's DatePicker counts months from 0, so updateDate(2015, 2, 3) is March 3, 2015,
        // which is the text the saved body must contain.
        picker.updateDate(2015, 2, 3)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // Two users whose first names share the prefix Theo are seeded only now, so that a name
        // search finds two matches. theo and theodora keep their ids for the saved-body checks.
        val (theo, theodora) = listOf("Theo", "Theodora").map { Backend.seedUser("$it@example.com", "Secret1!", it, if (it == "Theo") "Park" else "Lane", "6502530009", true) }
        // Types into an autocomplete field, waits for its popup and clicks the row at index in the
        // latest popup list. It relies on the latest popup being the one for that field.
        fun choose(field: Int, text: String, index: Int) = edit.findViewById<AutoCompleteTextView>(field).run { setText(text); waitFor("$text found") { isPopupShowing } }
            .also { ShadowListPopupWindow.getLatestListPopupWindow().listView!!.run { performItemClick(adapter.getView(index, null, this), index, 0) } }
        row(R.id.relationship_edit_status_layout_id, 0).findViewById<View>(R.id.relationship_status_type_click_view_id).performClick()
        pick("Married")
        // a list narrowed by the field's filter gives the row that it shows
        edit.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).run { setText("Theo"); waitFor("Theo found") { isPopupShowing } }
        ShadowListPopupWindow.getLatestListPopupWindow().listView!!.run {
            (adapter as Filterable).filter.filter("Theodora")
            waitFor("the narrowed list") { adapter.count == 1 }
            performItemClick(adapter.getView(0, null, this), 0, 0)
        }
        assertEquals("Theodora Lane", edit.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).text.toString())
        // Park matches only Theo Park, so index 0 makes him the family member, saved as
        // relationWith with his id.
        choose(R.id.relationship_family_auto_text_name_text_id, "Park", 0)
        type(R.id.InterestsLinearLayout, 0, R.id.interests_hidden_edit_text_id, "Go")
        row(R.id.HobbiesLinearLayout, 0).findViewById<View>(R.id.hobbies_privacy_click_view_id).performClick()
        // Only me on the first hobby row must appear as only me in the saved body.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.OnlyMePrivacyLayout).performClick()
        // The seeded fanOf list is empty, so a row is added before Jazz can be typed into row 0.
        edit.findViewById<View>(R.id.AddFanOfLinearLayout).performClick()
        type(R.id.FanOfLinearLayout, 0, R.id.fan_hidden_edit_text_id, "Jazz")
        row(R.id.FavoriteMoviesLinearLayout, 0).findViewById<View>(R.id.movie_remove_image).performClick()
        // Each removal goes out at once as its own contact-info request with a category query,
        // before any save is pressed.
        waitFor("the deletes") { listOf("phones", "college", "favoriteMovies").all { c -> Backend.received().any { "/contact-info/" in it && "category=$c" in it } } }

        header(edit, "Save").performClick()
        waitFor("the save") { edit.isFinishing }
        // The whole edit is sent as the last POST to the user's contact-info mobile path. Each
        // value below is looked for as a substring of that logged request.
        val saved = Backend.received().last { it.startsWith("POST /users/v1/user/$me/contact-info/mobile") }
        for (value in listOf("ann@job.com", "Lynn", "Library", "March 3, 2015", "\"Go\"", "\"Jazz\"", "only me", "\"relationProfilePicture\":\"0\",\"relationshipWith\":\"$theodora\"", "\"relationWith\":\"$theo\"", "\"emailType\":\"work\",\"emailPrivilegeType\":\"friends\"")) {
            assertTrue("$value in $saved", value in saved)
        }
        val shown = mutableSetOf<String>()
        // Save starts MyProfileView. Building it from that intent and reading all six tabs checks
        // that the kept values show and that the removed movie Up and college MIT are gone.
        val pager = Robolectric.buildActivity(MyProfileView::class.java, nextStarted(edit)).setup().get().findViewById<ViewPager>(R.id.simpleViewPager)
        waitFor("the tabs") { pager.adapter?.count == 6 }
        for (tab in 0 until 6) {
            pager.currentItem = tab
            waitFor("tab $tab") { texts(pager).isNotEmpty() }
            shown += texts(pager)
        }
        assertTrue(shown.toString(), shown.containsAll(listOf("ann@job.com", "Lynn", "Library", "Go", "Jazz", "Theodora Lane", "Theo Park")) && "Up" !in shown && "MIT" !in shown)
    }

    @Test
    fun invalidEmailIsRefusedAndCancelLeavesTheProfile() {
        val me = me()
        Backend.seedProfile(me, ANN_PROFILE)
        val edit = editor()
        val emails = edit.findViewById<ViewGroup>(R.id.edit_contact_info_email_layout_id)
        // ann@work goes into the second email row; the save below must refuse it and name it in a
        // dialog.
        emails.getChildAt(1).findViewById<EditText>(R.id.email_hidden_edit_text_id).setText("ann@work")
        // A new row is appended and the last child, the new row, is filled, so the cancel also
        // covers an added row that was never saved.
        edit.findViewById<View>(R.id.mAddEmailLinearLayout).performClick()
        emails.getChildAt(emails.childCount - 1).findViewById<EditText>(R.id.email_hidden_edit_text_id).setText("ann@new.com")
        // an emptied saved phone is deleted only by a save that goes through
        edit.findViewById<ViewGroup>(R.id.edit_contact_info_phone_layout_id).getChildAt(0).findViewById<EditText>(R.id.phone_hidden_edit_text_id).setText("")
        header(edit, "Save").performClick()
        // The refusal is immediate: the dialog naming ann@work is read without any wait.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "ann@work" in it })
        header(edit, "Cancel").performClick()
        // Cancel starts MyProfileView and finishes the editor.
        assertEquals(MyProfileView::class.java.name, nextStarted(edit).component!!.className)
        assertTrue(edit.isFinishing)
        // An absence cannot be waited for, so a fixed pause gives background requests time to
        // reach Backend. Then no contact-info request may appear, neither for the emptied phone
        // nor for the new email.
        Thread.sleep(200)
        assertTrue(Backend.received().none { "/contact-info/" in it })
    }

    @Test
    fun settingsShowTheUserAndOpenEachScreen() {
        me()
        val session = SessionManagement(RuntimeEnvironment.getApplication(), Utils.SHARED_PREF)
        // purchasedNumber 6502530009 must show as 650-253-0009 on the settings screen.
        session.putString("purchasedNumber", "6502530009")
        val settings = Robolectric.buildActivity(SettingsView::class.java).setup().get()
        val shown = texts(settings.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Ann Lee", "ann@example.com", "AL", "650-253-0009")))
        val rows = settings.findViewById<ViewGroup>(R.id.settings_options_linear_layout)
        // Each row is clicked in order and the intent it starts is collected, so opened lines up
        // with the rows.
        val opened = (0 until rows.childCount).map { rows.getChildAt(it).performClick(); nextStarted(settings) }
        // The first row opens the system notification settings for the app's channel, identified
        // by the channel id extra.
        assertEquals("seltelor_channel_id", opened[0].getStringExtra(Settings.EXTRA_CHANNEL_ID))
        // The other rows open these screens in this order. The last, LoginView, comes with isLogin
        // no longer being true, so that row signs the user out.
        assertEquals(listOf(DndNotificationView::class, AccountView::class, TermsView::class, PrivacyView::class, AboutView::class, LoginView::class)
            .map { it.java.name }, opened.drop(1).map { it.component!!.className })
        assertTrue(session.getString("isLogin") != "true")
    }

    /**
     * Signs in directly against Backend and returns only the HTTP status code, so old and new
     * passwords can be compared.
     */
    private fun signIn(password: String) = OkHttpClient().newCall(Request.Builder().url(Constants.server("http://x/cognito/signin"))
        .post("""{"username":"ann@example.com","password":"$password"}""".toRequestBody()).build()).execute().code

    @Test
    fun accountShowsThePhoneAndChangesThePassword() {
        me()
        val account = Robolectric.buildActivity(AccountView::class.java).setup().get()
        waitFor("the details") { account.findViewById<TextView>(R.id.mobile_number_text_id).text.isNotEmpty() }
        assertEquals("ann@example.com", account.findViewById<TextView>(R.id.illumyaccount_email_text_id).text.toString())
        // The stored 6502530001 is shown with a +1 prefix, and for a verified user
        // not_verified_layout_id stays gone.
        assertEquals("+16502530001", account.findViewById<TextView>(R.id.mobile_number_text_id).text.toString())
        assertEquals(View.GONE, account.findViewById<View>(R.id.not_verified_layout_id).visibility)
        // Fills the three password fields, with the confirmation equal to the new password, and
        // presses save.
        fun change(old: String, new: String) {
            account.findViewById<EditText>(R.id.current_password_field_id).setText(old)
            account.findViewById<EditText>(R.id.new_password_field_id).setText(new)
            account.findViewById<EditText>(R.id.confirm_password_field_id).setText(new)
            account.findViewById<View>(R.id.save_password_btn_id).performClick()
        }
        // Short1! has seven characters and is refused on the screen without a wait. The wrong old
        // password does need a wait, because that refusal comes from Backend.
        change("Secret1!", "Short1!")
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "at least 8 characters" in it })
        change("Wrong1!x", "Better2!pw")
        waitFor("the refusal") { texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "old password is wrong" in it } }
        change("Secret1!", "Better2!pw")
        // A cleared current-password field marks an accepted change; after it Backend answers 200
        // for the new password and 400 for the old one.
        waitFor("the change") { account.findViewById<EditText>(R.id.current_password_field_id).text.isEmpty() }
        assertEquals(200, signIn("Better2!pw"))
        assertEquals(400, signIn("Secret1!"))
        account.findViewById<View>(R.id.verify_layout_change_button_id).performClick()
        val changing = nextStarted(account)
        assertEquals(ChangeNumberView::class.java.name, changing.component!!.className)
        // The change-number screen receives the email as user and the full number as number.
        assertEquals(listOf("ann@example.com", "+16502530001"), listOf(changing.getStringExtra("user"), changing.getStringExtra("number")))
    }

    @Test
    fun unverifiedPhoneGetsACodeAndForgotPasswordSignsOut() {
        // Seeded with false, so the account screen must show not_verified_layout_id.
        val me = Backend.seedUser("ann@example.com", "Secret1!", "Ann", "Lee", "6502530001", false)
        signedIn(me, "ann@example.com", "Secret1!", "Ann", "Lee")
        val account = Robolectric.buildActivity(AccountView::class.java).setup().get()
        waitFor("the details") { account.findViewById<View>(R.id.not_verified_layout_id).visibility == View.VISIBLE }
        account.findViewById<View>(R.id.click_to_verify_button_id).performClick()
        val verifying = nextStarted(account)
        assertEquals(VerifyView::class.java.name, verifying.component!!.className)
        // VerifyView is started with click 1, and the code wait shows that Backend issued a
        // verification code for the email.
        assertEquals(1, verifying.getIntExtra("click", 0))
        waitFor("the code") { Backend.code("ann@example.com") != null }

        // A fresh account screen; confirming forgot password opens ForgotView and leaves the
        // session signed out.
        val again = Robolectric.buildActivity(AccountView::class.java).setup().get()
        again.findViewById<View>(R.id.forgot_password_text_id).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.forgot_account_confirm).performClick()
        assertEquals(ForgotView::class.java.name, nextStarted(again).component!!.className)
        assertTrue(SessionManagement(again, Utils.SHARED_PREF).getString("isLogin") != "true")
    }

    @Test
    fun doNotDisturbTurnsOnWithTimesAndOff() {
        me()
        Robolectric.buildIntentService(UserSettingsIntentService::class.java).handleIntent()
        val session = SessionManagement(RuntimeEnvironment.getApplication(), Utils.SHARED_PREF)
        val dnd = Robolectric.buildActivity(DndNotificationView::class.java).setup().get()
        fun settingsSent() = Backend.received().filter { it.startsWith("POST /users/v1/user/settings") }
        // Before DND is turned on, tapping the from time shows a dialog that mentions Do Not
        // Disturb.
        dnd.findViewById<View>(R.id.from_time_click_view).performClick()
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "Do Not Disturb" in it })
        dnd.findViewById<View>(R.id.enable_off_image_id).performClick()
        // Settings posts are counted cumulatively: 1 after turning DND on, 3 after both times, 4
        // after turning it off. The refused from time adds none.
        waitFor("DND on") { settingsSent().size == 1 }
        dnd.findViewById<View>(R.id.from_time_click_view).performClick()
        pick("10:00 PM")
        dnd.findViewById<View>(R.id.to_time_click_view).performClick()
        pick("07:00 AM")
        waitFor("the times") { settingsSent().size == 3 }
        // The last post carries the settings as an escaped JSON string: 10:00 PM becomes dndFrom
        // 22 and 07:00 AM becomes dndTo 07, as two-digit hours.
        assertTrue(settingsSent().last(), "{\\\"dnd\\\":\\\"1\\\",\\\"dndFrom\\\":\\\"22\\\",\\\"dndTo\\\":\\\"07\\\"}" in settingsSent().last())
        fun times() = listOf(R.id.dnd_from_time_text_id, R.id.dnd_to_time_text_id).map { dnd.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("10:00 PM", "07:00 AM"), times())
        // a change from another device, as the socket service hands it on
        dnd.updateDndNotificationFromService(JSONObject(mapOf("content" to """{"dnd":"1","dndFrom":"21","dndTo":"23"}""")))
        // Hours 21 and 23 from the other device show as 09:00 PM and 11:00 PM.
        assertEquals(listOf("09:00 PM", "11:00 PM"), times())
        // a from time equal to the saved to time is refused, and neither kept nor sent
        dnd.findViewById<View>(R.id.from_time_click_view).performClick()
        pick("11:00 PM")
        assertEquals(listOf("09:00 PM", "11:00 PM"), times())
        dnd.findViewById<View>(R.id.enable_on_image_id).performClick()
        waitFor("DND off") { settingsSent().size == 4 }
        // Turning DND off stores dnd 0 but keeps the hours 21 and 23 that came from the other
        // device.
        assertEquals(listOf("0", "21", "23"), listOf("dnd", "dndFrom", "dndTo").map { session.getString(it) })
    }
}

/**
 * Seed profile JSON for these tests. The married test rewrites its relationshipStatus fragment by
 * exact text, so any edit here must keep that fragment unchanged.
 */
private const val ANN_PROFILE = """{"contactInfo":{"emails":[{"email":"ann@work.com","type":"work","privacy":"public"}],
 "phones":[{"type":"home","phoneNumber":"+1 650-253-0002","privacy":"friends","countryCodeRefId":"235","phoneCode":"+1"}],
 "links":[{"link":"https://ann.example","type":"blog","privacy":"public"}],
 "mailingAddresses":[{"type":"home","privacy":"public","uniqueKey":"1","address":{"country":"United States","countryId":"235","countryFlag":"",
 "Street address":"5 Elm St","Street address line 2":"","City":"Boston","State":"Massachusetts","ZIP code":"02108"}}]},
 "basicInfo":{"birthday":{"value":"March 3","privacy":"public"},"birthyear":{"value":"1990","privacy":"public"},
  "homeTown":{"value":"Salem","privacy":"public"},"religion":{"value":"","privacy":"public"},"politics":{"value":"","privacy":"public"},
  "languages":[{"value":"French","privacy":"public"}],"placesLived":[{"value":"Paris","privacy":"public"}],"quotes":[]},
 "education":{"college":[{"value1":"MIT","value2":"Physics","value3":"","value4":"2008","value5":"2012","value7":"0","privacy":"public","uniqueKey":"1"}],
  "highSchool":[{"value1":"Salem High","value2":"","value3":"","value4":"2004","value5":"2008","value7":"0","privacy":"public","uniqueKey":"2"}],
  "volunteerWork":[{"value":"Food bank","privacy":"public"}]},
 "relationships":{"relationshipStatus":{"id":0,"relationshipStatus":"Single","relationFullName":"","relationProfilePicture":"0","relationshipWith":"","privacy":"public"},
  "family":[]},
 "likes":{"interests":[{"value":"Chess","privacy":"public"}],"hobbies":[{"value":"Rowing","privacy":"public"}],"fanOf":[],
  "vacationSpots":[{"value":"Rome","privacy":"public"}],"favoriteFoods":[],"favoriteMovies":[{"value":"Up","privacy":"public"}]}}"""
