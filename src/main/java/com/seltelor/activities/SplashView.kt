/*
 * Launch screen that prepares shared state and then routes the user. onCreate rebuilds the emoji
 * map from a bundled JSON asset, starts the socket and emoji services, enqueues the countries
 * download and stores the Firebase token. A coroutine then reads the saved login flag: logged-out
 * users go to LoginView; logged-in users go to the dashboard directly if the stored token start
 * time is zero minutes old, otherwise after a Cognito session refresh. On refresh success the
 * handler stores the new token and time and opens the dashboard; on failure it opens LoginView.
 */
package com.seltelor.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkManager
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.seltelor.R
import com.seltelor.aws.AppHelper
import com.seltelor.service.EmojisIntentService
import com.seltelor.service.GetAllUsersIntentService
import com.seltelor.service.GetConatctUsersIntentService
import com.seltelor.service.RingtoneIntentService
import com.seltelor.service.SocketServiceLatest
import com.seltelor.service.UserSettingsIntentService
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.work.GetCountriesWorker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset

/**
 * The splash of application.
 */

class SplashView : AppCompatActivity() {

    private val tag = SplashView::class.java.simpleName
    private lateinit var mSessionManage: SessionManagement
    private lateinit var mUtils: Utils
    /**
     * Assigned only inside loadEmojiJSONFromAsset; being lateinit, it must not be read before that
     * function has succeeded.
     */
    private lateinit var json: String
    private var mDBHelper: DatabaseHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_view)

        intent.extras
        // Preference-backed store whose string keys (isLogin, tokenStartTime, email, pwd,
        // accessToken, firebaseKey) carry the login state between launches.
        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        mUtils = Utils(this)
        mDBHelper = DatabaseHelper(this)
        displayFirebaseRegId()

        // Posted to the main thread's queue, so the map is rebuilt after onCreate returns. The map
        // is cleared first so no stale entries remain, and if reading or parsing throws, the
        // failure is printed and the map stays empty.
        Handler().post {
            try {
                Utils.emojisMapList.clear()
                val obj = JSONObject(loadEmojiJSONFromAsset())
                val iterator = obj.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = obj.getString(key)
                    Utils.emojisMapList[key] = value
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // Utils checks whether the socket service is already running, so a running instance is not
        // sent another start command.
        if (!mUtils.isMyServiceRunning(SocketServiceLatest::class.java)) {
            startService(Intent(this@SplashView, SocketServiceLatest::class.java))
        }
        // The countries (codes, flags) that the phone and address pickers read from Room.
        WorkManager.getInstance(this).enqueue(GetCountriesWorker.getRequest(this))
        try {
            Handler().post { startService(Intent(this@SplashView, EmojisIntentService::class.java)) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs the routing decision in a coroutine rather than inline in onCreate.
        GlobalScope.launch {
            // The flag is stored as the string "true", not as a boolean.
            if (mSessionManage.getString("isLogin") == "true") {

                val currentTime = Utils.getCurrentTime()
                val startTime = mSessionManage.getString("tokenStartTime")

                // Any nonzero difference triggers a refresh. If the helper reports 25 minutes,
                // Cognito is asked for a session; a result of 0 goes straight to the dashboard.
                if (Utils.getTimeDifferenceInMinutes(startTime, currentTime) != 0L) {

                    val uname: String = mSessionManage.getString("email")

                    // Returns at once; routing continues in authenticationHandler when Cognito
                    // answers.
                    checkAWSValidation(uname)

                } else {
                    // call here dashboard
                    navigateToDashboard()
                }

            } else {
                // finish removes the splash, so Back from the login screen does not return here.
                startActivity(Intent(this@SplashView, LoginView::class.java))
                this@SplashView.finish()
            }
        }
    }

    /**
     * Requests the Firebase instance ID asynchronously and saves its token under firebaseKey. On
     * failure it only logs, leaving any earlier stored key unchanged.
     */
    private fun displayFirebaseRegId() {
        val instanceIdResult = FirebaseInstanceId.getInstance()
        instanceIdResult.instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(tag, "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                // Get new Instance ID token
                val token = task.result!!.token

                mSessionManage.putString("firebaseKey", token)

            })
    }

    /**
     * Shared exit for both the fresh-token path and Cognito onSuccess. It marks the session as not
     * globally logged out, reports an Active status, opens the dashboard, closes the splash and
     * then starts the ringtone, settings and user-loading services.
     */
    fun navigateToDashboard() {

        mSessionManage.putString("isGlobalLogout", "no")
        Utils.sendStatus("login", "Active", mSessionManage, 0, this)

        val dashboardViewIntent = Intent(this@SplashView, DashboardView::class.java)

        // When the app was opened through a share (ACTION_SEND), the type, action and extras are
        // copied so the dashboard receives the shared content.
        if (Intent.ACTION_SEND == intent.action) {

            dashboardViewIntent.type = intent.type
            dashboardViewIntent.action = intent.action
            dashboardViewIntent.putExtras(intent)
        }

        startActivity(dashboardViewIntent)
        finish()
        startService(Intent(this@SplashView, RingtoneIntentService::class.java))
        startService(Intent(this@SplashView, UserSettingsIntentService::class.java))
        startService(Intent(this@SplashView, GetConatctUsersIntentService::class.java))
        startService(Intent(this@SplashView, GetAllUsersIntentService::class.java))

    }

    /**
     * Makes uname the current AppHelper user and asks the pool for that user's session in the
     * background. The outcome arrives in authenticationHandler's callbacks.
     */
    private fun checkAWSValidation(uname: String) {

        AppHelper.setUser(uname)
        val user = AppHelper.getPool().getUser(uname)
        user.getSessionInBackground(authenticationHandler)
    }

    // Callback handlers
    private var authenticationHandler: AuthenticationHandler = object : AuthenticationHandler {
        override fun authenticationChallenge(continuation: ChallengeContinuation?) {
        }

        override fun getMFACode(continuation: MultiFactorAuthenticationContinuation?) {
        }

        // Saves the session's username, JWT access token and a fresh tokenStartTime. A launch that
        // reports a zero-minute difference therefore skips the refresh.
        override fun onSuccess(session: CognitoUserSession?, newDevice: CognitoDevice?) {
            val user = session!!.username
            mSessionManage.putString("email", user)
            val accessToken = session.accessToken.jwtToken
            mSessionManage.putString("accessToken", accessToken)
            mSessionManage.putString("tokenStartTime", Utils.getCurrentTime())

            navigateToDashboard()

        }

        // Called when Cognito needs credentials. It supplies the stored email and pwd with no
        // validation data, and continueTask resumes sign-in, which ends in onSuccess or onFailure.
        override fun getAuthenticationDetails(
            authenticationContinuation: AuthenticationContinuation?,
            userId: String?
        ) {
            val user = mSessionManage.getString("email")
            val password = mSessionManage.getString("pwd")

            val authenticationDetails = AuthenticationDetails(user, password, null)
            authenticationContinuation!!.setAuthenticationDetails(authenticationDetails)
            authenticationContinuation.continueTask()
        }

        // Any refresh error sends the user to the login screen and closes the splash.
        override fun onFailure(exception: Exception?) {
            Log.w(tag, "session refresh failed", exception)
            startActivity(Intent(this@SplashView, LoginView::class.java))
            this@SplashView.finish()
        }
    }

    // funtion for getting json localdata

    private fun loadEmojiJSONFromAsset(): String? {
        // Reads the emojione.json asset into a buffer sized by available(), decodes it as UTF-8
        // and returns the text. An IOException returns null, which makes the caller's JSON parsing
        // fail inside its try block.
        val charset: Charset = Charsets.UTF_8
        try {
            val isText = assets.open("emojione.json")
            val size = isText.available()
            val buffer = ByteArray(size)
            isText.read(buffer)
            isText.close()
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

}
