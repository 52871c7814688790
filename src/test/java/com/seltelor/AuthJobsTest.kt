package com.seltelor

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import backend.Backend
import com.seltelor.activities.DashboardView
import com.seltelor.activities.LoginView
import com.seltelor.activities.SignupView
import com.seltelor.activities.SplashView
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.work.TokenUpdaterWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    @get:Rule val app = AppRule()

    private val session get() = SessionManagement(RuntimeEnvironment.getApplication(), Utils.SHARED_PREF)

    @Test
    fun signIn() {
        val id = Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", true)
        app.socketService.onStartCommand(null, 0, 1) // as the launch started it
        val login = Robolectric.buildActivity(LoginView::class.java).setup().get()
        type(login, R.id.email_id_field to "Ann@messenger.example", R.id.password_id to "Secret123")
        login.findViewById<Button>(R.id.step_1_submit).performClick()
        assertEquals(DashboardView::class.java.name, nextStarted(login).component!!.className)
        assertEquals("$id", session.getString("userId"))
        assertEquals("Secret123", session.getString("pwd"))
        assertTrue(Backend.received().any { it.startsWith("GET /users/v1/user/cognito/ann@messenger.example") })
        val work = WorkManager.getInstance(login).getWorkInfosForUniqueWork(TokenUpdaterWorker.tag).get()
        assertTrue(work.single().state in setOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))
    }

    @Test
    fun signInAlerts() {
        Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", true)
        val login = Robolectric.buildActivity(LoginView::class.java).setup().get()
        val submit = login.findViewById<Button>(R.id.step_1_submit)
        for ((email, password, alert) in listOf(
            Triple("ann@messenger.example", "", R.string.login_password_validation_empty),
            Triple("ann@messenger.example", "Wrong123", R.string.login_user_not_found_bycognito1),
            Triple("bob@messenger.example", "Secret123", R.string.login_user_not_found_bycognito))) {
            type(login, R.id.email_id_field to email, R.id.password_id to password)
            submit.performClick()
            assertTrue(alertText().contains(login.getString(alert)))
            ShadowDialog.getLatestDialog().dismiss()
        }
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun confirmAtSignIn() {
        val id = Backend.seedUser("ann@messenger.example", "Secret123", "Ann", "Lee", "5551234567", false)
        val login = Robolectric.buildActivity(LoginView::class.java).setup().get()
        type(login, R.id.email_id_field to "ann@messenger.example", R.id.password_id to "Secret123")
        login.findViewById<Button>(R.id.step_1_submit).performClick()
        waitFor("the account's e-mail") { login.findViewById<TextView>(R.id.user_email_id_text_step2) != null }
        login.findViewById<Button>(R.id.step_2_submit).performClick()
        waitFor("the missing digits") { login.findViewById<EditText>(R.id.missing_number_one) != null }
        type(login, R.id.missing_number_one to "4", R.id.missing_number_two to "5")
        waitFor("the code boxes") { login.findViewById<EditText>(R.id.six_otp) != null && Backend.code("ann@messenger.example") != null }
        val boxes = listOf(R.id.first_otp, R.id.second_otp, R.id.third_otp, R.id.foure_otp, R.id.five_otp, R.id.six_otp)
        val code = Backend.code("ann@messenger.example")
        type(login, *boxes.mapIndexed { i, box -> box to code[i].toString() }.toTypedArray()) // the last box submits
        assertEquals(DashboardView::class.java.name, nextStarted(login).component!!.className)
        assertTrue(Backend.received().any { it.startsWith("POST /users/v1/user/verify {\"userId\":\"$id\"}") })
    }

    @Test
    fun signUp() {
        val login = Robolectric.buildActivity(LoginView::class.java, launch()).setup().get()
        login.findViewById<TextView>(R.id.sign_up_text_id).performClick()
        val signup = Robolectric.buildActivity(SignupView::class.java, nextStarted(login)).setup().get()
        type(signup, R.id.sign_up_fist_name_field_id to "Ann", R.id.sign_up_last_name_field_id to "Lee",
            R.id.sign_up_username_field_id to "Ann.Lee", R.id.sign_up_password_field_id to "Secret123",
            R.id.sign_up_confirm_password_field_id to "Secret123", R.id.sign_up_mobile_number_field_id to "9876543210")
        signup.findViewById<View>(R.id.sign_up_flag_layout_id).performClick()
        val picker = latestDialog()
        picker.findViewById<EditText>(R.id.CountrysSearchView).setText("ind")
        picker.findViewById<ListView>(R.id.CountrysListView).performItemClick(null, 0, 0)
        assertEquals("+91", signup.findViewById<TextView>(R.id.sign_up_country_code_text).text.toString())
        signup.findViewById<Button>(R.id.forgot_submit_button_id).performClick()
        waitFor("the code boxes") { signup.findViewById<EditText>(R.id.editText6) != null }
        val code = Backend.code("ann.lee@messenger.example")
        type(signup, *(1..6).map { signup.resources.getIdentifier("editText$it", "id", signup.packageName) to code[it - 1].toString() }.toTypedArray())
        assertEquals(DashboardView::class.java.name, nextStarted(signup).component!!.className)
        val sent = Backend.received()
        assertTrue(sent.any { "otp/send" in it && "\"mobile\":\"+919876543210\"" in it && "\"signUpToken\":\"${session.getString("signUpToken")}\"" in it })
        assertTrue(sent.any { "otp/verify" in it && "\"password\":\"Secret123\"" in it && "\"countryCodeRefId\":\"4\"" in it })
        assertEquals("Secret123", session.getString("pwd"))
    }

    /** Starts the app from its launcher and returns the screen it opens next, once the country list is in. */
    private fun launch(): android.content.Intent {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashView::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val next = nextStarted(splash)
        waitFor("the country list") { getDatabase(app).countriesDAO.getAllCountries().isNotEmpty() }
        return next
    }

    /** The dialog on screen, once it is no longer the "please wait" one. */
    private fun latestDialog(): Dialog {
        lateinit var dialog: Dialog
        waitFor("a dialog") { dialog = ShadowDialog.getLatestDialog() ?: return@waitFor false; dialog.isShowing && dialog !is ProgressDialog }
        return dialog
    }

    private fun type(activity: Activity, vararg fields: Pair<Int, String>) {
        for ((field, text) in fields) activity.findViewById<EditText>(field).setText(text)
    }

    /** The words of the alert on screen. */
    private fun alertText(): String = texts(latestDialog().window!!.decorView).joinToString(" ")

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
