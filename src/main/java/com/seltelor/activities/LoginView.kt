/*
 * Runs the sign-in screen: an email and password are checked locally and then sent to a Cognito
 * user pool through AppHelper. A successful session stores the credentials and access token,
 * schedules an hourly token refresh and asks SeltelorModel for the user's details. An unconfirmed
 * account instead goes through a backend user check and then the VerifyStep2, VerifyStep1 and
 * VerifyStep3 fragments, where the user confirms two digits of their phone number and enters a
 * six-digit code before sign-in is retried. The public step methods read fields filled in by
 * earlier steps, so they must run in the order of that flow. While resumed, the screen holds a
 * binding to SocketServiceLatest so the favourite subscription can start once a session exists.
 */
package com.seltelor.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.iid.FirebaseInstanceId
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.aws.AppHelper
import com.seltelor.constants.Constants
import com.seltelor.fragments.login.LoginStep1Fragment
import com.seltelor.fragments.login.VerifyStep1Fragment
import com.seltelor.fragments.login.VerifyStep2Fragment
import com.seltelor.fragments.login.VerifyStep3Fragment
import com.seltelor.model.UserCheckModel
import com.seltelor.service.GetAllUsersIntentService
import com.seltelor.service.GetConatctUsersIntentService
import com.seltelor.service.RingtoneIntentService
import com.seltelor.service.SocketServiceLatest
import com.seltelor.service.UserSettingsIntentService
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.viewmodel.LoginValidations
import com.seltelor.volley.AppController
import com.seltelor.work.TokenUpdaterWorker
import com.seltelor.workerConstraints

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class LoginView : AppCompatActivity() {

    lateinit var mUtils:Utils
    lateinit var mSessionManagement:SessionManagement
    private lateinit var mLoginValidationCheck:LoginValidations
    /**
     * Set only by checkLoginValidationsAndPerformActions. getAuthenticationDetails and
     * updateAfterVerificationDone read them, so those calls must follow a login attempt or they
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mEmailField:TextInputEditText
    private  lateinit var mPasswordField:TextInputEditText
    private lateinit var seltelorModel: SeltelorModel

    // User Details
    private var username = ""
    /**
     * Kept in memory after a login attempt and written to the session store by a successful
     * authentication.
     */
    private var password = ""
    /**
     * These three hold empty strings until userCheckResponseUpdate parses them from the backend's
     * user JSON.
     */
    private var mCreatedUserId = ""
    private var countryCode = ""
    private var mobileNumber = ""
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected or unbinding.
     */
    var socketService: SocketServiceLatest? = null
    /**
     * Written on the handler thread in updateCognitouserDetails and read in the main-thread
     * connection callback, so it is volatile.
     */
    @Volatile private var subscribeOnConnect = false

    /**
     * One thread per activity instance. updateCognitouserDetails starts it and onStop quits it.
     */
    private var handlerThread: HandlerThread = HandlerThread("MyHandlerThread")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Its fragments take the screen and its values through their constructors, which a restore
        // can't call; onCreate builds them afresh, so none is restored.
        super.onCreate(null)
        mUtils = Utils(this)
        mLoginValidationCheck = LoginValidations(this)
        mSessionManagement = SessionManagement(this, Utils.SHARED_PREF)
        seltelorModel = SeltelorModel(this, this, Constants.RequestFrom.LOGIN_PAGE)
        setContentView(R.layout.activity_login_view)
        // The flow always begins at the email and password step.
        loadFragment(LoginStep1Fragment(this))
        // Fetches the push token asynchronously and stores it when it arrives.
        displayFirebaseRegId()

        val extras = intent.extras
        if (extras != null) {
            val value = extras.getString("displayMessage")
            // Only the exact value "yes" shows the password-changed toast. A missing extra or any
            // other value shows nothing.
            if (value=="yes"){
                Toast.makeText(this, getString(R.string.toast_global_message_change_password), Toast.LENGTH_LONG).show()
                hideKeypad()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // With flags 0 the binding does not create the service, so a connection arrives only if
        // the service has already been started elsewhere.
        bindService(Intent(this, SocketServiceLatest::class.java), socketServiceConnection, 0)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the bind in onResume, so each resume and pause holds exactly one binding.
        unbindService(socketServiceConnection)
    }

    val socketServiceConnection = object : ServiceConnection{

        override fun onServiceDisconnected(name: ComponentName?) {
            socketService = null
        }
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder: SocketServiceLatest.SocketServiceBinder = service as SocketServiceLatest.SocketServiceBinder
            socketService = binder.service
            // Completes a subscription that updateCognitouserDetails deferred because the service
            // was not yet connected, and clears the flag so it runs once.
            if (subscribeOnConnect) {
                subscribeOnConnect = false
                socketService?.callFavouriteSubscription()
            }
        }

    }

    /**
     * The fields are stored so the Cognito callback can read them again later. The email is
     * trimmed and lowercased before validation.
     */
    fun checkLoginValidationsAndPerformActions(emailField: TextInputEditText, passwordField: TextInputEditText) {
        mEmailField = emailField
        mPasswordField = passwordField
        if (mUtils.checkForInternet()) {
            username = mEmailField.text.toString().trim().toLowerCase()
            password = mPasswordField.text.toString().trim()
            val isValidLogin = mLoginValidationCheck.isLoginPageValid(username, password, mEmailField, mPasswordField)

            if (isValidLogin) {
                // The progress dialog stays open until one of the authentication callbacks closes
                // it or replaces the screen.
                Progress.showProgress(this,"Please wait...")
                checkAWSValidation(username)
            }
        } else {
            ValidateData.showCustomValidationAlertWithoutFocusField(this, resources.getString(R.string.no_internet_connection))
        }
    }



    /**
     * mobileNumber comes from the backend and needs at least four characters. The user's two
     * entries must equal the fourth-last and third-last digits. For example, with "9876543210"
     * (size 10), index 6 gives '3' and index 7 gives '2', so the user must type 3 and then 2.
     */
    fun verifyStep1SubmitAction(et1:EditText,et2:EditText) {

        val mobileNumberCharArray = mobileNumber.toCharArray()
        val digit1 = mobileNumberCharArray.get(0)
        val digit5 = mobileNumberCharArray.get(mobileNumberCharArray.size-4)
        val digit6 = mobileNumberCharArray.get(mobileNumberCharArray.size-3)
        val digit9 = mobileNumberCharArray.get(mobileNumberCharArray.size-2)
        val digit10 = mobileNumberCharArray.get(mobileNumberCharArray.size-1)

        val pattern1 = digit1.toString()
        val pattern5 = digit9.toString()
        val pattern6 = digit10.toString()
        val digitOneEditText = et1.text.toString().trim()
        val digitTwoEditText = et2.text.toString().trim()

        val isVerifyStep1Done = mLoginValidationCheck.isLoginPageValid1(digitOneEditText,digitTwoEditText,et1,et2)

        if (isVerifyStep1Done) {
            // A single digit used as a regex matches only itself, so each test is an exact
            // one-character comparison.
            if(Regex(digit1.toString()).matches(pattern1) && Regex(digit5.toString()).matches(digitOneEditText) && Regex(digit6.toString()).matches(digitTwoEditText) && Regex(digit9.toString()).matches(pattern5) && Regex(digit10.toString()).matches(pattern6)) {
                val cognitoUser = AppHelper.getPool().getUser(username)
                // A new code is requested and VerifyStep3 is shown straight away without waiting.
                // Delivery problems surface later through resendCodeHandler.
                cognitoUser.resendConfirmationCodeInBackground(resendCodeHandler)
                loadFragment(VerifyStep3Fragment(this, mobileNumber, countryCode))
            } else {
                ValidateData.showCustomValidationAlertWithoutFocusField(this, "The entered missing numbers are incorrect,please check and try again.")
            }

        }
    }

    fun verifyStep2SubmitActions(){
        // Moves from the VerifyStep2 screen to the digit-check screen for the stored user and
        // number.
        loadFragment(VerifyStep1Fragment(this,username, mobileNumber))
    }

    fun verifyStep3SubmitActions(editText1:EditText, editText2:EditText, editText3:EditText, editText4:EditText, editText5:EditText, editText6:EditText){
        val mOTPFields :List<EditText> = listOf(editText1,editText2,editText3,editText4,editText5,editText6)
        // The first box decides the branch. If it is empty, all-empty boxes get the "empty"
        // message and partly filled boxes get the "invalid" message.
        val isValidSignup = editText1.text.toString().trim().isEmpty()

        if (isValidSignup) {
            val isValidSignup2 = mOTPFields.all { et -> et.text.toString().trim().isEmpty() }
            if (isValidSignup2) {
                ValidateData.showCustomValidationAlertWithoutFocusField(this, resources.getString(R.string.signup_otp_validation_empty))
            } else {
                ValidateData.showCustomValidationAlertWithoutFocusField(this, resources.getString(R.string.signup_invalid_otp_validation_empty))
            }
        } else {
            val isValidSignup2 = mOTPFields.all { et -> et.text.toString().trim().isNotEmpty() }
            if (isValidSignup2) {

                // Hiding first means a dialog already on screen is replaced rather than stacked.
                Progress.hideDialog()
                Progress.showProgress(this, "Please wait..")
                // The six boxes are concatenated in order, for example "1","2","3","4","5","6"
                // becomes "123456".
                val code: String = mOTPFields.joinToString(separator = "") { et -> et.text.toString().trim() }
                // The second argument forces alias creation in Cognito's confirmSignUp.
                // confHandler receives the result.
                AppHelper.getPool().getUser(username).confirmSignUpInBackground(code, true,confHandler)
            } else {
                ValidateData.showCustomValidationAlertWithoutFocusField(this, resources.getString(R.string.signup_invalid_otp_validation_empty))
            }
        }
    }

    /**
     * Requests a fresh code for the current username. resendCodeHandler closes the progress dialog
     * either way.
     */
    fun loginViewVerifyStep3resendVerificationAction() {
        Progress.hideDialog()
        Progress.showProgress(this, "Please wait..")
        val cognitoUser = AppHelper.getPool().getUser(username)
        cognitoUser.resendConfirmationCodeInBackground(resendCodeHandler)
    }

    private fun checkAWSValidation(uname: String?) {
        // AppHelper records the user before the session lookup, which either reuses a cached
        // session or calls getAuthenticationDetails.
        AppHelper.setUser(uname)
        AppHelper.getPool().getUser(uname).getSessionInBackground(authenticationHandler)
    }

    private var authenticationHandler: AuthenticationHandler = object : AuthenticationHandler {


        override fun onSuccess(userSession: CognitoUserSession, newDevice: CognitoDevice?) {
            // Connects only if the socket service is currently bound. Otherwise this call does
            // nothing.
            socketService?.connectStomp()
            mSessionManagement.putString("email", username)
            mSessionManagement.putString("pwd", password)
            mSessionManagement.putString("accessToken", userSession.accessToken.jwtToken)
            mSessionManagement.putString("tokenStartTime",Utils.getCurrentTime())
            // Looks up the app's own user record using the Cognito username from the session.
            seltelorModel.getUserDetailsByCognitoId(userSession.username)

            val workManager:WorkManager =  WorkManager.getInstance(this@LoginView)
            // REPLACE with a unique name means repeated logins reschedule the single hourly
            // refresh job instead of adding more jobs.
            workManager.enqueueUniquePeriodicWork(TokenUpdaterWorker.tag,ExistingPeriodicWorkPolicy.REPLACE, PeriodicWorkRequest.Builder(
                TokenUpdaterWorker::class.java, 1, TimeUnit.HOURS)
                .setConstraints(workerConstraints).build())

        }

        override fun getAuthenticationDetails(authenticationContinuation: AuthenticationContinuation, userId: String?) {
            // Re-reads the text fields, so this path requires
            // checkLoginValidationsAndPerformActions to have run first. The null argument passes
            // no validation data.
            username = mEmailField.text.toString().trim().toLowerCase()
            password = mPasswordField.text.toString().trim()

            val authenticationDetails = AuthenticationDetails(username, password, null)
            authenticationContinuation.setAuthenticationDetails(authenticationDetails)
            authenticationContinuation.continueTask()
        }

        override fun getMFACode(multiFactorAuthenticationContinuation: MultiFactorAuthenticationContinuation?) {}
        override fun authenticationChallenge(continuation: ChallengeContinuation?) {}
        // Messages are matched by substring in this order, so a message containing "not exist"
        // wins over the later checks. Messages that match none are shown as they are.
        override fun onFailure(exception: Exception) {
            Progress.hideDialog()
            exception.printStackTrace()
            val errorMsg = AppHelper.formatException(exception)
            if (errorMsg.contains("not exist")) {
                ValidateData.showCustomValidationAlertWithoutFocusField(this@LoginView, resources.getString(R.string.login_user_not_found_bycognito))
            } else if (errorMsg.contains("Incorrect username or password")){
                ValidateData.showCustomValidationAlertWithoutFocusField(this@LoginView, resources.getString(R.string.login_user_not_found_bycognito1))
            } else if (errorMsg .contains("User is not confirmed.")) {
                try {
                    // For an unconfirmed account the dialog reopens and the backend is asked to
                    // check the email with the "checkuser" action.
                    Progress.showProgress(this@LoginView, "Please wait...")
                    val checkData = JSONObject()
                    checkData.put("emailId",username)
                    seltelorModel.checkUserAndVerifyAPI(checkData,"checkuser")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                ValidateData.showCustomValidationAlertWithoutFocusField(this@LoginView, errorMsg)
            }
        }
    }



    /**
     * Shared by both resend paths. Its only side effects are closing the dialog and showing
     * Cognito's formatted error.
     */
    private var resendCodeHandler: VerificationHandler =
        object : VerificationHandler {
            override fun onSuccess(verificationCodeDeliveryMedium: CognitoUserCodeDeliveryDetails) {
                Progress.hideDialog()
            }

            override fun onFailure(exception: Exception) {
                Progress.hideDialog()
                ValidateData.showCustomValidationAlertWithoutFocusField(this@LoginView, AppHelper.formatException(exception))
            }
        }

    /**
     * On confirmation, the backend receives a "verify" request with the id parsed in
     * userCheckResponseUpdate, and the progress dialog is left open. Any failure is reported as an
     * invalid code, whatever its cause.
     */
    private var confHandler: GenericHandler = object : GenericHandler {
        override fun onSuccess() {
            try {
                val checkData = JSONObject()
                checkData.put("userId", mCreatedUserId)
                seltelorModel.checkUserAndVerifyAPI(checkData,"verify")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onFailure(exception: Exception) {
            Progress.hideDialog()
            exception.printStackTrace()
            ValidateData.showCustomValidationAlertWithoutFocusField(this@LoginView, resources.getString(R.string.signup_invalid_otp_validation_empty))
        }
    }


    /**
     * Closes the dialog and queues the socket work on the background thread. It then opens the
     * dashboard, finishes this screen and starts four background services without waiting for that
     * work.
     */
    fun updateCognitouserDetails() {
        Progress.hideDialog()
        handlerThread.start()
        Handler(handlerThread.getLooper()).post {
            try {
                // With a STOMP client present, the favourite subscription goes through the bound
                // service. If no service is bound, this binds and either subscribes at once or
                // sets subscribeOnConnect for onServiceConnected.
                if (Constants.mStompClient != null) {
                    if (socketService!=null){
                        socketService?.callFavouriteSubscription()
                    }else{
                        val res = this@LoginView.bindService(Intent(this@LoginView, SocketServiceLatest::class.java), socketServiceConnection, 0)
                        if(res){
                            if (socketService != null) socketService?.callFavouriteSubscription() else subscribeOnConnect = true
                        }
                    }
                   // The "login"/"Active" status is sent after a 500 ms delay, on a coroutine
                   // detached from this activity.
                   GlobalScope.launch {
                        delay(500)
                       Utils.sendStatus("login","Active",mSessionManagement,0,this@LoginView)
                   }
                }else{
                    // Without a STOMP client, the socket service is only started, and only if it
                    // is not already running.
                    if(!mUtils.isMyServiceRunning(SocketServiceLatest::class.java)) {
                        startService(Intent(this@LoginView, SocketServiceLatest::class.java))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        hideKeypad()
       startActivity(Intent(this@LoginView, DashboardView::class.java))
        finish()

        // Start Ringtone Intent
        startService(Intent(this@LoginView, RingtoneIntentService::class.java))
        startService(Intent(this@LoginView, UserSettingsIntentService::class.java))
        startService(Intent(this@LoginView, GetAllUsersIntentService::class.java))
        startService(Intent(this@LoginView, GetConatctUsersIntentService::class.java))

    }

    /**
     * Fragments are replaced without a back stack, so back navigation is mapped by hand: Step2
     * goes to login, Step1 to Step2, Step3 to Step1. Any other screen sends the user to the home
     * screen and closes this one.
     */
    override fun onBackPressed() {
        val fragment = getVisibleFragment()
        if(fragment is VerifyStep2Fragment) {
           loadFragment(LoginStep1Fragment(this))
        }else if(fragment is VerifyStep1Fragment) {
            loadFragment(VerifyStep2Fragment(this,username))
        }
        else if(fragment is VerifyStep3Fragment) {
            loadFragment(VerifyStep1Fragment(this,username,mobileNumber))
        }else{
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startActivity(startMain)
            finish()
        }


    }

    override fun onStop() {
        super.onStop()
        try {
            // quitSafely lets already-queued work such as the posted socket task finish before the
            // looper stops.
            handlerThread.quitSafely()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Requests are cancelled only when the screen goes, so a sign-in left for another app still
    // answers and closes its progress dialog.
    override fun onDestroy() {
        super.onDestroy()
        AppController.getInstance(this@LoginView).cancelPendingRequests(TAG)
    }

    /**
     * The token is stored under "firebaseKey" only when the task succeeds. A failed task is logged
     * and leaves the stored value unchanged.
     */
    private fun displayFirebaseRegId() {
        val pref = FirebaseInstanceId.getInstance()
        pref.instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w(TAG, "getInstanceId failed", task.exception)
                        return@addOnCompleteListener
                    }
                    // Get new Instance ID token
                    val token: String? = task.result?.token
                    mSessionManagement.putString("firebaseKey", token)
                    val refreshedToken = getString(R.string.msg_token_fmt, token)
                    Log.d(TAG, refreshedToken)
                }
    }

     fun hideKeypad(){
        try {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Acts only when the keyboard is accepting text. Exceptions, including one from having
            // no focused view, are caught and logged.
            if (inputManager.isAcceptingText) {
                inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Each call swaps the whole content area. commit() is asynchronous, so the new fragment is not
     * visible until the transaction runs.
     */
    private fun loadFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.LoginRootLayout, fragment)
            .commit()
    }

    /**
     * Returns the first visible fragment in the manager's order, or null when none is visible.
     */
    private fun getVisibleFragment(): Fragment? {
        val fragmentManager = this@LoginView.supportFragmentManager
        val fragments = fragmentManager.fragments
        if (fragments != null) {
            for (fragment in fragments) {
                if (fragment != null && fragment.isVisible)
                    return fragment
            }
        }
        return null
    }

    fun userCheckResponseUpdate(userCheckModel: UserCheckModel) {
        try {
            // An empty userDetails leaves the id, mobile and country code from the previous
            // response unchanged. A missing key throws JSONException, which is caught and skips
            // the remaining steps.
            if(userCheckModel.userDetails.isNotEmpty()){
                val userData = JSONObject(userCheckModel.userDetails)
                mCreatedUserId = userData.getString("id")
                mobileNumber = userData.getString("mobile")
                countryCode = userData.getString("countryCode")
            }
            Progress.hideDialog()
            // Compared exactly against that message text. Any other message leads on to the
            // VerifyStep2 screen.
            if(userCheckModel.message == "user not exits"){
                ValidateData.showCustomValidationAlertWithoutFocusField(this@LoginView,"We do not recognize this email. Try again")
            }
            else {
                loadFragment(VerifyStep2Fragment(this,username))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    fun updateAfterVerificationDone() {
        // Retries sign-in with the email field's current text. The password is read again inside
        // getAuthenticationDetails.
        username = mEmailField.text.toString().trim()
        checkAWSValidation(username)

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The event is delivered normally first. Hiding the keyboard happens only afterwards.
        val view = super.dispatchTouchEvent(ev)
        val v: View? = currentFocus
        if (v is EditText) {
            val sCoOrdinates = IntArray(2)
            v.getLocationOnScreen(sCoOrdinates)
            // Converts the touch into the view's parent coordinates. For example, a view at screen
            // x 100 with left 20 and width 200 (right 220), touched at rawX 350, gives x = 270.
            // Since 270 ≥ 220 the touch is outside, so the keyboard hides on ACTION_UP.
            val x: Float = ev.rawX + v.left - sCoOrdinates[0]
            val y: Float = ev.rawY + v.top - sCoOrdinates[1]
            if (ev.action == MotionEvent.ACTION_UP && (x < v.left || x >= v.right || y < v.top || y > v.bottom) ) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.currentFocus!!.windowToken, 0)
            }
        }
        return view
    }
    companion object {
        /**
         * Used for log output and as the tag for cancelling pending requests in onDestroy.
         */
        private val TAG = LoginView::class.java.simpleName
    }

}
