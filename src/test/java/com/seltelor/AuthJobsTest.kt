/*
 * Robolectric tests that drive the real account screens against the Backend test server: sign-in,
 * token refresh, a signed-in launch, the country list, sign-up, password reset, number change,
 * terms, about and sign-out. A test seeds users through Backend, types into screens with type()
 * and clicks their buttons, then follows the started activities with nextStarted. It checks the
 * outcome through the SharedPreferences session, the Constants globals and Backend.received(),
 * whose strings start with a method and a path. Helpers such as submitSignIn, openForgot,
 * signUpToStep2 and launch chain these steps so that several tests can share them. The @After hook
 * clears the one static flag that sign-up sets.
 */
package com.seltelor

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import backend.Backend
import com.seltelor.activities.AboutView
import com.seltelor.activities.AccountView
import com.seltelor.activities.ChangeNumberView
import com.seltelor.activities.DashboardView
import com.seltelor.activities.ForgotView
import com.seltelor.activities.LoginView
import com.seltelor.activities.PrivacyView
import com.seltelor.activities.SettingsView
import com.seltelor.activities.SignupView
import com.seltelor.activities.SplashView
import com.seltelor.activities.TermsView
import com.seltelor.activities.VerifyView
import com.seltelor.constants.Constants
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.work.GetCountriesWorker
import com.seltelor.work.SignupActionsWorker
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    /**
     * The rule's socketService is started by hand through onStartCommand in the tests that need a
     * live socket.
     */
    @get:Rule val app = AppRule()

    /** Sign-up's process-wide state, as a new process starts. */
    @After
    fun newProcess() {
        // ISTOKENUSED is reached through the class, so it outlives a single test in the same JVM;
        // without this reset, a test that ran sign-up would hand the next test a used token flag.
        SignupActionsWorker.ISTOKENUSED = false
    }

    /**
     * This is a getter, so every assert reads the session of the current test's application at
     * that moment instead of a copy made earlier.
     */
    private val session get() = SessionManagement(RuntimeEnvironment.getApplication(), Utils.SHARED_PREF)

    @Test
    fun signIn() {
        // The last argument is true here; with false, as in confirmAtSignIn, sign-in goes through
        // the confirmation steps instead.
        val id = Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", true)
        app.socketService.onStartCommand(null, 0, 1) // as the launch started it
        val screen = submitSignIn("Ann@messenger.example", "Secret123")
        val login = screen.get()
        // the user leaves for another app while the user's details load, and comes back
        waitFor("the details asked") { Backend.received().any { it.startsWith("GET /users/v1/user/cognito/") } }
        // The lifecycle runs pause, stop, restart, start, resume only after the details GET has
        // been seen, so the reply arrives around the stop; the dashboard must still be started
        // afterwards.
        screen.pause().stop().restart().start().resume()
        assertEquals(DashboardView::class.java.name, nextStarted(login).component!!.className)
        // The session stores the user id as a string, so the seeded Int is compared in its string
        // form.
        assertEquals("$id", session.getString("userId"))
        // The stored password is what tokenRefresh sees reused for the second sign-in.
        assertEquals("Secret123", session.getString("pwd"))
        assertTrue(Backend.received().any { it.startsWith("GET /users/v1/user/cognito/ann@messenger.example") })
    }

    @Test
    fun tokenRefresh() {
        Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", true)
        val login = submitSignIn("ann@messenger.example", "Secret123").get()
        nextStarted(login)
        // sign-in schedules the refresh, which signs in again with the stored password and keeps the new token
        waitFor("the refresh") { Backend.received().count { it.startsWith("POST /cognito/signin") } == 2 }
        // poolToken asks the server for the token it issued last, so equality shows that the
        // refresh's token replaced the one from sign-in.
        waitFor("the new token") { session.getString("accessToken") == poolToken("ann@messenger.example") }
    }

    @Test
    fun launchSignedIn() {
        val id = Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", true)
        // The old tokenStartTime makes the splash treat the token as stale; the accessToken assert
        // below depends on that.
        signedIn(id, "ann@messenger.example", "Secret123", "Ann", "Lee").putString("tokenStartTime", "2020-01-01 10:00:00")
        app.socketService.onStartCommand(null, 0, 1) // the socket service that an earlier launch started
        // The socket must be connected before the splash is built, so that the login status can go
        // out over it.
        waitFor("the socket") { Constants.mStompClient?.isConnected == true }
        // A shared-text intent checks that the splash hands EXTRA_TEXT on to the dashboard
        // unchanged.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")
        val splash = Robolectric.buildActivity(SplashView::class.java, share).setup().get()
        val next = nextStarted(splash)
        assertEquals(DashboardView::class.java.name, next.component!!.className)
        assertEquals("hello", next.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(poolToken("ann@messenger.example"), session.getString("accessToken")) // refreshed: it was 45 minutes old
        // The splash of a signed-in user sends a login status frame over the socket, which Backend
        // records as a SEND line.
        waitFor("the login status") { Backend.received().any { it.startsWith("SEND /app/user/login") } }
    }

    @Test
    fun countryList() {
        launch()
        val countries = getDatabase(RuntimeEnvironment.getApplication()).countriesDAO.getAllCountries()
        // Six is the number of countries the test backend serves; India's dial code shows that the
        // fields were mapped into Room.
        assertEquals(6, countries.size)
        assertEquals("+91", countries.single { it.countryName == "India" }.countryDialCode)
    }

    @Test
    fun signInAlerts() {
        Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", true)
        // the screen turned once, as a rotation rebuilds it
        val login = Robolectric.buildActivity(LoginView::class.java).setup().recreate().get()
        val submit = login.findViewById<Button>(R.id.step_1_submit)
        // Three cases in order: an empty password, a wrong password for a known user, and an
        // unknown e-mail; each one maps to its own alert string.
        for ((email, password, alert) in listOf(
            Triple("ann@messenger.example", "", R.string.login_password_validation_empty),
            Triple("ann@messenger.example", "Wrong123", R.string.login_user_not_found_bycognito1),
            Triple("bob@messenger.example", "Secret123", R.string.login_user_not_found_bycognito))) {
            type(login, R.id.email_id_field to email, R.id.password_id to password)
            submit.performClick()
            assertTrue(alertText().contains(login.getString(alert)))
            // The alert is dismissed so that the next round's latestDialog cannot take the old,
            // still-showing dialog.
            ShadowDialog.getLatestDialog().dismiss()
        }
        // None of the three failed submissions may start another activity.
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun confirmAtSignIn() {
        // The false flag leaves the account unconfirmed, and the number ends in 97 for the digit
        // steps below.
        val id = Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234597", false)
        val login = submitSignIn("ann@messenger.example", "Secret123").get()
        waitFor("the account's e-mail") { login.findViewById<TextView>(R.id.user_email_id_text_step2) != null }
        login.findViewById<Button>(R.id.step_2_submit).performClick()
        waitFor("the missing digits") { login.findViewById<EditText>(R.id.missing_number_one) != null }
        // Only the last two digits of 5551234597 are shown; the user must enter the two before
        // them.
        assertEquals("…97", login.findViewById<TextView>(R.id.star_text_end).text.toString())
        // In 5551234597, the digits just before the shown 97 are 4 and 5.
        type(login, R.id.missing_number_one to "4", R.id.missing_number_two to "5")
        waitFor("the code boxes") { login.findViewById<EditText>(R.id.six_otp) != null && Backend.code("ann@messenger.example") != null }
        // the fourth box, left empty, gets two digits at once, which carry into the fifth
        val code = Backend.code("ann@messenger.example")
        // The boxes are filled out of order, with the fourth last; the single confirm call
        // asserted below shows that the code goes to the server once.
        type(login, R.id.first_otp to code.substring(0, 1), R.id.second_otp to code.substring(1, 2), R.id.third_otp to code.substring(2, 3),
            R.id.five_otp to code.substring(4, 5), R.id.six_otp to code.substring(5), R.id.foure_otp to code.substring(3, 5))
        assertEquals(DashboardView::class.java.name, nextStarted(login).component!!.className)
        // The verify request's body starts with the seeded user's id, so the confirmation is tied
        // to the right account.
        assertTrue(Backend.received().any { it.startsWith("POST /users/v1/user/verify {\"userId\":\"$id\"}") })
        assertEquals(1, Backend.received().count { it.startsWith("POST /cognito/confirm") })
    }

    @Test
    fun signUp() {
        val signup = signUpToStep2()
        typeCode(signup, "ann.lee@messenger.example", listOf(R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6))
        assertEquals(DashboardView::class.java.name, nextStarted(signup).component!!.className)
        val sent = Backend.received()
        // The mobile number is "+91", picked in signUpToStep2, joined to 9876543210; the
        // signUpToken sent must equal the one that sign-up stored in the session.
        assertTrue(sent.any { "otp/send" in it && "\"mobile\":\"+919876543210\"" in it && "\"signUpToken\":\"${session.getString("signUpToken")}\"" in it })
        // "4" is the countryCodeRefId that the backend's list gives India, the country picked
        // through the search.
        assertTrue(sent.any { "otp/verify" in it && "\"password\":\"Secret123\"" in it && "\"countryCodeRefId\":\"4\"" in it })
        assertEquals("Secret123", session.getString("pwd"))
    }

    @Test
    fun resetPassword() {
        Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234597", true)
        val forgot = openForgot("ann@messenger.example")
        waitFor("the code") { forgot.findViewById<EditText>(R.id.forgot_password_reset_code_field_id) != null && Backend.code("ann@messenger.example") != null }
        type(forgot, R.id.forgot_password_reset_code_field_id to Backend.code("ann@messenger.example"),
            R.id.forgot_new_password_field_id to "NewSecret9", R.id.forgot_confirm_password_field_id to "NewSecret9")
        forgot.findViewById<Button>(R.id.forgot_submit_button_id).performClick()
        // After the reset, the next activity is the sign-in screen; signing in there with the old
        // password must fail like a wrong password.
        val login = submitSignIn("ann@messenger.example", "Secret123", nextStarted(forgot)).get()
        assertTrue(alertText().contains(login.getString(R.string.login_user_not_found_bycognito1)))
        ShadowDialog.getLatestDialog().dismiss()
        type(login, R.id.password_id to "NewSecret9")
        login.findViewById<Button>(R.id.step_1_submit).performClick()
        assertEquals(DashboardView::class.java.name, nextStarted(login).component!!.className)
    }

    @Test
    fun resetPasswordUnverified() {
        // With the account unconfirmed, the forgot flow asks for a code in six boxes instead of
        // showing the reset fields, and it ends on LoginView.
        val id = Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234597", false)
        val forgot = openForgot("ann@messenger.example")
        waitFor("the code boxes") { forgot.findViewById<EditText>(R.id.six_otp) != null && Backend.code("ann@messenger.example") != null }
        typeCode(forgot, "ann@messenger.example", listOf(R.id.first_otp, R.id.second_otp, R.id.third_otp, R.id.foure_otp, R.id.five_otp, R.id.six_otp))
        assertEquals(LoginView::class.java.name, nextStarted(forgot).component!!.className)
        assertTrue(Backend.received().any { it.startsWith("POST /users/v1/user/verify {\"userId\":\"$id\"}") })
    }

    @Test
    fun changeAndVerifyNumber() {
        val id = Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", true)
        signedIn(id, "ann@messenger.example", "Secret123", "Ann", "Lee").apply {
            putString("countryCode", "+1") // as sign-in stores them from the user's details
            putString("countryCodeRefId", "235")
        }
        launch()
        val account = Robolectric.buildActivity(AccountView::class.java).setup().get()
        // The account screen fills the number only after a load, so the click waits until the text
        // is non-empty.
        waitFor("the account's number") { account.findViewById<TextView>(R.id.mobile_number_text_id).text.isNotEmpty() }
        account.findViewById<Button>(R.id.verify_layout_change_button_id).performClick()
        val change = Robolectric.buildActivity(ChangeNumberView::class.java, nextStarted(account)).setup().get()
        type(change, R.id.mobile_numebr_field_id to "5559876543")
        change.findViewById<Button>(R.id.change_number_edit_field).performClick()
        val verify = Robolectric.buildActivity(VerifyView::class.java, nextStarted(change)).setup().get()
        // The verify screen joins the stored countryCode "+1" and the typed 5559876543 into
        // +15559876543.
        assertEquals("+15559876543", verify.findViewById<TextView>(R.id.mobile_number_id).text.toString())
        // The phone update sends the bare number, with no country code.
        assertTrue(Backend.received().any { it.startsWith("POST /users/v1/user/phone") && "\"mobile\":\"5559876543\"" in it })
        typeCode(verify, "ann@messenger.example", listOf(R.id.first_otp, R.id.second_otp, R.id.third_otp, R.id.fourth_otp, R.id.fifth_otp, R.id.sixth_otp))
        assertEquals(AccountView::class.java.name, nextStarted(verify).component!!.className)
        assertEquals("Phonenumber verified successfully.", ShadowToast.getTextOfLatestToast())
        // Exactly one attribute verification shows that the six code digits submitted the code
        // once.
        assertEquals(1, Backend.received().count { it.startsWith("POST /cognito/verifyattribute") })
    }

    @Test
    fun termsAndPrivacy() {
        // With isFromPage set to "0", the back press leads to SettingsView, which the loop asserts
        // for both pages.
        Constants.isFromPage = "0" // from the settings
        for ((page, title, asset) in listOf(Triple(TermsView::class.java, "Terms of Service", "html/terms_con.html"),
            Triple(PrivacyView::class.java, "Privacy Policy", "html/privacy_policy.html"))) {
            val view = Robolectric.buildActivity(page).setup().get()
            assertTrue(texts(view.window.decorView).contains(title))
            // Each page loads its HTML from the app's assets, and the asset must exist and contain
            // text.
            assertEquals("file:///android_asset/$asset", shadowOf(view.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
            assertTrue(view.assets.open(asset).reader().readText().isNotBlank())
            view.onBackPressed()
            assertEquals(SettingsView::class.java.name, shadowOf(view).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun about() {
        val about = Robolectric.buildActivity(AboutView::class.java).setup().get()
        assertEquals(BuildConfig.VERSION_NAME, about.findViewById<TextView>(R.id.version_text_number_id).text.toString())
        assertEquals(BuildConfig.buildDate, about.findViewById<TextView>(R.id.build_date_text_number_id).text.toString())
    }

    @Test
    fun signOutFromMenu() {
        val id = Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", true)
        signedIn(id, "ann@messenger.example", "Secret123", "Ann", "Lee")
        app.socketService.onStartCommand(null, 0, 1)
        waitFor("the socket") { Constants.mStompClient?.isConnected == true }
        // visible() attaches the window, so the side menu can be measured and touched.
        val dashboard = Robolectric.buildActivity(DashboardView::class.java).setup().visible().get()
        dashboard.findViewById<View>(R.id.dashboard_logo).performClick()
        val menu = dashboard.findViewById<RecyclerView>(R.id.side_menu_recycle_view)
        // The RecyclerView is measured and laid out by hand at 480 by 800 until its five rows
        // exist; the row at index 4 is the one that signs out.
        waitFor("the menu") { menu.measure(0, 0); menu.layout(0, 0, 480, 800); menu.childCount == 5 }
        val row = menu.getChildAt(4)
        // The tap lands at the row's centre: for a row with top 320 and height 80 at full width
        // 480, that is x 240 and y 360.
        val (x, y) = (row.left + row.width / 2f) to (row.top + row.height / 2f)
        // The tap is dispatched as DOWN then UP on the menu itself, as a finger would deliver it,
        // instead of a performClick on the row.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        val login = nextStarted(dashboard)
        assertEquals(LoginView::class.java.name, login.component!!.className)
        // A sign-out the user chose carries no displayMessage, unlike the forced one below.
        assertEquals(null, login.getStringExtra("displayMessage"))
        // After sign-out, userId reads "No Data found" instead of the id.
        assertEquals("No Data found", session.getString("userId"))
        // The socket client is cleared, and the logout status still reaches the server as a SEND
        // frame.
        assertEquals(null, Constants.mStompClient)
        waitFor("the logout status") { Backend.received().any { it.startsWith("SEND /app/user/logout") } }
    }

    @Test
    fun forcedSignOut() {
        val id = Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", true)
        app.socketService.onStartCommand(null, 0, 1) // as the launch started it
        val login = submitSignIn("ann@messenger.example", "Secret123").get()
        val dashboard = Robolectric.buildActivity(DashboardView::class.java, nextStarted(login)).setup().get()
        // The test waits until the socket is up and the user's id is in
        // subscribedMapsListFAVOURITE, so that the server's push has a listener.
        waitFor("the user's notices") { Constants.mStompClient?.isConnected == true && Constants.subscribedMapsListFAVOURITE.containsKey("$id") }
        // the password changed elsewhere: the server signs out every session of the user
        val body = """{"userName":"ann@messenger.example"}""".toRequestBody("application/json".toMediaType())
        // The test posts the password change itself to Constants.changePasswordUrl, standing in
        // for a change made on another device.
        OkHttpClient().newCall(Request.Builder().url(Constants.changePasswordUrl).post(body).build()).execute().close()
        val intent = nextStarted(dashboard)
        assertEquals(LoginView::class.java.name, intent.component!!.className)
        assertEquals("No Data found", session.getString("userId"))
        // Only the LoginView built from the forced intent shows the change-password toast, so the
        // message travels in that intent.
        Robolectric.buildActivity(LoginView::class.java, intent).setup()
        assertEquals(login.getString(R.string.toast_global_message_change_password), ShadowToast.getTextOfLatestToast())
    }

    /** ForgotView from the sign-in screen's link, turned once, through the e-mail and the missing digits of 5551234597. */
    private fun openForgot(email: String): ForgotView {
        val login = Robolectric.buildActivity(LoginView::class.java).setup().get()
        login.findViewById<TextView>(R.id.forgot_password_id_text).performClick()
        // The forgot screen is built from the intent that the link started, then recreated before
        // anything is typed.
        val forgot = Robolectric.buildActivity(ForgotView::class.java, nextStarted(login)).setup().recreate().get()
        type(forgot, R.id.email_id_field to email)
        forgot.findViewById<Button>(R.id.step_1_submit).performClick()
        waitFor("the missing digits") { forgot.findViewById<EditText>(R.id.missing_number_one) != null }
        assertEquals("…97", forgot.findViewById<TextView>(R.id.star_text_end).text.toString())
        // These are the same two digits as in confirmAtSignIn, so callers must seed a user whose
        // number is 5551234597.
        type(forgot, R.id.missing_number_one to "4", R.id.missing_number_two to "5")
        return forgot
    }

    /** The access token that the user pool gave last, as the user's details carry it. */
    private fun poolToken(email: String): String {
        // The system property holds the test server's base URL; the details reply carries the
        // pool's latest accessToken.
        val url = System.getProperty("seltelor.server") + "/users/v1/user/cognito/" + email
        // use closes the response once the token has been read.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { return JSONObject(it.body!!.string()).getString("accessToken") }
    }

    @Test
    fun signUpStep2Actions() {
        val signup = signUpToStep2()
        signup.findViewById<TextView>(R.id.sign_up_resend_verification_text_id).performClick()
        // The resend has finished only once its success toast shows; its request must carry the
        // same +91 number.
        waitFor("the resend") { ShadowToast.getTextOfLatestToast() == signup.getString(R.string.signup_resent_otp) }
        assertTrue(Backend.received().any { "otp/resend" in it && "\"mobile\":\"+919876543210\"" in it })

        signup.findViewById<Button>(R.id.edit_number_btn).performClick()
        val edit = latestDialog()
        edit.findViewById<EditText>(R.id.edit_mobile_number_text).setText("9123456780")
        edit.findViewById<Button>(R.id.edit_number_send_btn).performClick()
        // The edited number keeps the picked +91; step 2 shows the new number, and a new otp/send
        // goes out for it.
        waitFor("step 2 for the new number") { signup.findViewById<TextView>(R.id.sign_up_step3_mobile_id)?.text?.contains("9123456780") == true }
        assertTrue(Backend.received().any { "otp/send" in it && "\"mobile\":\"+919123456780\"" in it })

        signup.findViewById<TextView>(R.id.sing_up_terms_text_id).performClick()
        // Terms is started for a result, so it shows up as nextStartedActivityForResult, not as a
        // plain start.
        assertEquals(TermsView::class.java.name, shadowOf(signup).nextStartedActivityForResult.intent.component!!.className)

        signup.findViewById<View>(R.id.sign_up_step2_back_arrow_id).performClick()
        // The back arrow asks for confirmation first; only the confirm button returns the screen
        // to step 1.
        latestDialog().findViewById<Button>(R.id.confirm_button_id).performClick()
        waitFor("step 1") { signup.findViewById<EditText>(R.id.sign_up_fist_name_field_id) != null }
    }

    /** Sign-up from the sign-in screen's link, turned once, to its second step, for Ann Lee, +91 9876543210, picked through a search. */
    private fun signUpToStep2(): SignupView {
        // The LoginView is built from the intent that the launch started, so the country list is
        // already in Room.
        val login = Robolectric.buildActivity(LoginView::class.java, launch()).setup().get()
        login.findViewById<TextView>(R.id.sign_up_text_id).performClick()
        val signup = Robolectric.buildActivity(SignupView::class.java, nextStarted(login)).setup().recreate().get()
        type(signup, R.id.sign_up_fist_name_field_id to "Ann", R.id.sign_up_last_name_field_id to "Lee",
            R.id.sign_up_username_field_id to "Ann.Lee", R.id.sign_up_password_field_id to "Secret123",
            R.id.sign_up_confirm_password_field_id to "Secret123", R.id.sign_up_mobile_number_field_id to "9876543210")
        signup.findViewById<View>(R.id.sign_up_flag_layout_id).performClick()
        val picker = latestDialog()
        // Typing "ind" filters the picker, so that India is row 0 when it is clicked, which the
        // +91 assert confirms.
        picker.findViewById<EditText>(R.id.CountrysSearchView).setText("ind")
        picker.findViewById<ListView>(R.id.CountrysListView).performItemClick(null, 0, 0)
        assertEquals("+91", signup.findViewById<TextView>(R.id.sign_up_country_code_text).text.toString())
        // The sign-up screen's submit button has the id forgot_submit_button_id.
        signup.findViewById<Button>(R.id.forgot_submit_button_id).performClick()
        waitFor("the code boxes") { signup.findViewById<EditText>(R.id.editText6) != null }
        return signup
    }

    /** Starts the app from its launcher and returns the screen it opens next, once the country list is in. */
    private fun launch(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashView::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val next = nextStarted(splash)
        val work = WorkManager.getInstance(app)
        // single() expects exactly one work request under the GetCountriesWorker tag, and the wait
        // ends only when it has SUCCEEDED.
        waitFor("the country list") { work.getWorkInfosByTag(GetCountriesWorker.tag).get().single().state == WorkInfo.State.SUCCEEDED }
        return next
    }

    /** The dialog on screen, once it is no longer the "please wait" one. */
    private fun latestDialog(): Dialog {
        lateinit var dialog: Dialog
        // When no dialog exists yet, the lambda returns false instead of failing; a ProgressDialog
        // is passed over so that a loading spinner is never taken for the alert.
        waitFor("a dialog") { dialog = ShadowDialog.getLatestDialog() ?: return@waitFor false; dialog.isShowing && dialog !is ProgressDialog }
        return dialog
    }

    /** The sign-in screen, as its controller, with the e-mail and password typed and submitted. */
    private fun submitSignIn(email: String, password: String, intent: Intent? = null): ActivityController<LoginView> {
        val screen = Robolectric.buildActivity(LoginView::class.java, intent).setup()
        type(screen.get(), R.id.email_id_field to email, R.id.password_id to password)
        screen.get().findViewById<Button>(R.id.step_1_submit).performClick()
        return screen
    }

    /** The last code sent to [email], a digit a box: the last box submits. */
    private fun typeCode(activity: Activity, email: String, boxes: List<Int>) {
        val code = Backend.code(email)
        // Box i gets character i of the code, so the list of boxes must hold six ids in order.
        type(activity, *boxes.mapIndexed { i, box -> box to code[i].toString() }.toTypedArray())
    }

    private fun type(activity: Activity, vararg fields: Pair<Int, String>) {
        // setText fires each field's text listeners at once, so the order of pairs is the order in
        // which the screen reacts.
        for ((field, text) in fields) activity.findViewById<EditText>(field).setText(text)
    }

    /** The words of the alert on screen. */
    private fun alertText(): String = texts(latestDialog().window!!.decorView).joinToString(" ")

    /**
     * Inside this class, this member is used instead of the package-level texts in
     * ContactsJobsTest, so hidden views and empty texts count here, and so do button labels, since
     * a Button is a TextView.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
