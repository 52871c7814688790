/*
 * Runs a password-recovery flow for one activity whose screens are fragments that call back into
 * its public methods. An email is checked with the backend, and the returned user record feeds a
 * check of missing phone digits. A verified user then gets a Cognito forgot-password code and sets
 * a new password through the stored continuation. An unverified user instead confirms sign-up with
 * a six-digit code, which then triggers a backend verify call. The email view, the user record and
 * the continuation are lateinit and only exist once the earlier steps have run, so each step
 * depends on the ones before it.
 */
package com.seltelor.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.aws.AppHelper
import com.seltelor.constants.Constants
import com.seltelor.fragments.forgotpassword.ForgotStep1Fragment
import com.seltelor.fragments.forgotpassword.ForgotVerifyStep1fragment
import com.seltelor.fragments.forgotpassword.ForgotVerifyStep2fragment
import com.seltelor.fragments.forgotpassword.FortgotVerifyStep3fragment
import com.seltelor.model.UserDetails
import com.seltelor.utils.Progress
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.viewmodel.ForgotValidations
import org.json.JSONObject

@Suppress("PropertyName")
class ForgotView : AppCompatActivity() {

    /**
     * Set only in getResetCode; forgotStep2Buttonfragment fills it with the code and new password,
     * and each call to forgotPasswordInBackground replaces it with a fresh continuation.
     */
    internal lateinit var forgotPasswordContinuationTask: ForgotPasswordContinuation

    /**
     * The email view from the first step, kept so later steps can re-read its trimmed text as the
     * Cognito user name.
     */
    private lateinit var mEmailField: TextInputEditText
    /**
     * The user record parsed from the backend's userDetails; its mobile number, country code and
     * isVerified flag pick the later steps.
     */
    private lateinit var testModel: UserDetails

    /**
     * Callbacks for Cognito's forgot-password flow; every outcome first hides the progress dialog.
     */
    private val forHandler = object : ForgotPasswordHandler {

        // Reached after continueTask accepts the code and password; the activity opens login and
        // finishes so back won't return here.
        override fun onSuccess() {
            Progress.hideDialog()
            startActivity(Intent(mContext, LoginView::class.java))
            finish()
        }

        // Cognito pauses here until a code is supplied, so the continuation is kept for the reset
        // screen to resume.
        override fun getResetCode(continuation: ForgotPasswordContinuation) {
            Progress.hideDialog()
            forgotPasswordContinuationTask = continuation
        }

        override fun onFailure(exception: Exception) {
            Progress.hideDialog()
            val formattedException = AppHelper.formatException(exception)

            if (formattedException.contains("Invalid verification code provided, please try again.")) {
                ValidateData.showCustomValidationAlertWithoutFocusField(
                    mContext,
                    formattedException
                )

            } else {
                ValidateData.showCustomValidationAlertWithoutFocusField(
                    mContext,
                    formattedException
                )
            }
        }
    }
    private lateinit var mContext: ForgotView
    private lateinit var seltelorModel: SeltelorModel
    private lateinit var mUtils: Utils
    private lateinit var mForgotValidations: ForgotValidations

    /**
     * Callbacks for resending the sign-up confirmation code; success only hides the dialog, since
     * the code screen is already shown.
     */
    private val resendConfCodeHandler = object : VerificationHandler {
        override fun onSuccess(cognitoUserCodeDeliveryDetails: CognitoUserCodeDeliveryDetails) {
            Progress.hideDialog()

        }

        override fun onFailure(exception: Exception) {
            Progress.hideDialog()
            ValidateData.showCustomValidationAlertWithoutFocusField(
                mContext,
                AppHelper.formatException(exception)
            )
        }
    }

    /**
     * Callbacks for confirming sign-up with the six-digit code; on success the backend is told the
     * user is verified by the user id.
     */
    private val confHandler = object : GenericHandler {
        override fun onSuccess() {

            try {
                val jsonObjectBody = JSONObject()
                jsonObjectBody.put("userId", testModel.id)
                seltelorModel.checkUserAndVerifyAPI(
                    jsonObjectBody,
                    "forgot_verify"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Any failure shows the invalid-code message rather than the exception text.
        override fun onFailure(exception: Exception) {

            Progress.hideDialog()
            exception.printStackTrace()
            ValidateData.showCustomValidationAlertWithoutFocusField(
                mContext,
                resources.getString(R.string.signup_invalid_otp_validation_empty)
            )
        }
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible,
     * which sends back-press to plain finish.
     */
    private fun getVisibleFragment(): Fragment? {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible)
                return fragment
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Its fragments take the screen and its values through their constructors, which a restore
        // can't call; onCreate builds them afresh, so none is restored.
        super.onCreate(null)
        setContentView(R.layout.activity_forgot_view)
        mContext = this@ForgotView
        mUtils = Utils(this)
        mForgotValidations = ForgotValidations(mContext)
        seltelorModel =
            SeltelorModel(this, this, Constants.RequestFrom.FORGOT_PASSWORD_PAGE)
        // The flow always starts at the email step, since no fragment is restored.
        loadFragment(ForgotStep1Fragment(this))
    }

    /**
     * Must run before the later steps because it stores the email view they read from. No request
     * is sent when offline or when validation fails.
     */
    fun checkForgotButtonValidationsAndPerformActions(emailField: TextInputEditText) {

        this.mEmailField = emailField
        if (mUtils.checkForInternet()) {

            // Trimming with it <= ' ' drops spaces and control characters from both ends, not only
            // whitespace.
            val emailid = mEmailField.text.toString().trim { it <= ' ' }

            if (mForgotValidations.isForgotPageValid1(emailid, mEmailField)) {

                try {

                    Progress.showProgress(mContext, "Please wait..")
                    val jsonObjectBody = JSONObject()
                    jsonObjectBody.put("emailId", mEmailField.text.toString().trim { it <= ' ' })
                    seltelorModel.checkUserAndVerifyAPI(
                        jsonObjectBody,
                        "checkuser_forgot"
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

        } else {

            ValidateData.showCustomValidationAlertWithoutFocusField(
                this@ForgotView,
                resources.getString(R.string.no_internet_connection)
            )

        }
    }

    /**
     * Checks two typed digits against the stored mobile number, then branches on isVerified. For
     * mobile "9876543210" (length 10), indexes 6 and 7 hold '3' and '2', so et1 must be "3" and
     * et2 "2".
     */
    fun forgotVerifyStep1SubmitAction(et1: EditText, et2: EditText) {
        val mobileNumberStoredInDb = testModel.mobile
        val countryCodeStoredInDb = testModel.countryCode
        // A number shorter than four characters makes these index lookups throw.
        val positionOne_numbers = mobileNumberStoredInDb[0]
        val positionOneButLast_numbers = mobileNumberStoredInDb[mobileNumberStoredInDb.length - 4]
        val positionTwoButLast_numbers = mobileNumberStoredInDb[mobileNumberStoredInDb.length - 3]
        val positionThirdButLast_numbers = mobileNumberStoredInDb[mobileNumberStoredInDb.length - 2]
        val positionLast_numbers = mobileNumberStoredInDb[mobileNumberStoredInDb.length - 1]

        // The user types the 4th- and 3rd-last digits of the stored mobile number
        val positionOne = et1.text.toString().trim { it <= ' ' }
        val positionTwo = et2.text.toString().trim { it <= ' ' }
        val positionTwoButLast = positionThirdButLast_numbers.toString()
        val positionLast = positionLast_numbers.toString()

        if (mForgotValidations.isForgotPageValid2(
                positionOne,
                positionTwo,
                et1,
                et2
            )
        ) {

            if (Regex(positionOne_numbers.toString()).matches(positionOne_numbers.toString())) {
                if (Regex(positionOneButLast_numbers.toString()).matches(positionOne)) {
                    if (Regex(positionTwoButLast_numbers.toString()).matches(positionTwo)) {
                        if (Regex(positionThirdButLast_numbers.toString()).matches(positionTwoButLast)) {
                            if (Regex(positionLast_numbers.toString()).matches(positionLast)) {
                                // An unverified user gets a fresh sign-up confirmation code and
                                // the six-box code screen, with the stored number and country
                                // code.
                                if (testModel.isVerified == "0") {
                                    Progress.showProgress(mContext, "Please wait..")
                                    AppHelper.getPool().getUser(mEmailField.text.toString().trim { it <= ' ' })
                                        .resendConfirmationCodeInBackground(resendConfCodeHandler)
                                    loadFragment(
                                        FortgotVerifyStep3fragment(
                                            this,
                                            mobileNumberStoredInDb,
                                            countryCodeStoredInDb
                                        )
                                    )
                                } else {
                                    // A verified user sees the reset screen first; the
                                    // continuation arrives later through getResetCode, so
                                    // submitting before then is caught below.
                                    loadFragment(ForgotVerifyStep2fragment(this))
                                    AppHelper.getPool().getUser(mEmailField.text.toString().trim { it <= ' ' })
                                        .forgotPasswordInBackground(forHandler)
                                }
                            } else {
                                ValidateData.showCustomValidationAlertWithoutFocusField(
                                    this@ForgotView,
                                    "The entered missing numbers are incorrect,please check and try again"
                                )
                            }
                        } else {
                            ValidateData.showCustomValidationAlertWithoutFocusField(
                                this@ForgotView,
                                "The entered missing numbers are incorrect,please check and try again"
                            )
                        }
                    } else {
                        ValidateData.showCustomValidationAlertWithoutFocusField(
                            this@ForgotView,
                            "The entered missing numbers are incorrect,please check and try again"
                        )
                    }
                } else {
                    ValidateData.showCustomValidationAlertWithoutFocusField(
                        this@ForgotView,
                        "The entered missing numbers are incorrect,please check and try again"
                    )
                }

            } else {
                ValidateData.showCustomValidationAlertWithoutFocusField(
                    this@ForgotView,
                    "The entered missing numbers are incorrect,please check and try again"
                )
            }

        }

    }

    /**
     * Moves from the email check to the digits step, passing the trimmed email and stored mobile
     * to the fragment.
     */
    private fun forgotVerifyStep2SubmitActions() {
        val emailToDiplay = mEmailField.text.toString().trim { it <= ' ' }
        val mobileNumberToDiplay = testModel.mobile

        loadFragment(ForgotVerifyStep1fragment(this, emailToDiplay, mobileNumberToDiplay))
    }


    /**
     * Resumes the paused Cognito flow with the typed code and new password; forHandler reports the
     * result.
     */
    fun forgotStep2Buttonfragment(
        confirmCodeField: TextInputEditText,
        newPassowrdField: TextInputEditText,
        confirmPasswordField: TextInputEditText
    ) {


        try {

            val confCode: String = confirmCodeField.text.toString().trim { it <= ' ' }
            val newPassword: String = newPassowrdField.text.toString().trim { it <= ' ' }
            val confPassword: String = confirmPasswordField.text.toString().trim { it <= ' ' }


            if (mForgotValidations.isForgotPageValid3(
                    confCode,
                    newPassword,
                    confPassword,
                    confirmCodeField,
                    newPassowrdField,
                    confirmPasswordField
                )
            ) {

                Progress.showProgress(mContext, "Please wait..")

                // If getResetCode has not yet run, this lateinit read throws, and the catch shows
                // the formatted error instead.
                forgotPasswordContinuationTask.setPassword(newPassword)
                forgotPasswordContinuationTask.setVerificationCode(confCode)
                forgotPasswordContinuationTask.continueTask()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Progress.hideDialog()
            ValidateData.showCustomValidationAlertWithoutFocusField(
                mContext,
                AppHelper.formatException(e)
            )
        }
    }

    /**
     * Restarts forgot-password for the same email, so getResetCode stores a new continuation that
     * replaces the old one.
     */
    fun forgotResendVerificationCode() {
        Progress.hideDialog()
        Progress.showProgress(mContext, "Please wait..")
        AppHelper.getPool().getUser(mEmailField.text.toString().trim { it <= ' ' })
            .forgotPasswordInBackground(forHandler)
    }


    /**
     * Six single-box code entry. All empty shows the empty message; all filled joins the boxes in
     * order, for example "1","2","3","4","5","6" into "123456". Any mix shows the invalid-code
     * message.
     */
    fun forgotVerifyStep3SubmitActions(
        editText1: EditText,
        editText2: EditText,
        editText3: EditText,
        editText4: EditText,
        editText5: EditText,
        editText6: EditText
    ) {
        if (editText1.text.toString().trim { it <= ' ' }.isEmpty()
            && editText2.text.toString().trim { it <= ' ' }.isEmpty()
            && editText3.text.toString().trim { it <= ' ' }.isEmpty()
            && editText4.text.toString().trim { it <= ' ' }.isEmpty()
            && editText5.text.toString().trim { it <= ' ' }.isEmpty()
            && editText6.text.toString().trim { it <= ' ' }.isEmpty()
        ) {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                mContext,
                resources.getString(R.string.signup_otp_validation_empty)
            )
        } else if (editText1.text.toString().trim { it <= ' ' }.isNotEmpty()
            && editText2.text.toString().trim { it <= ' ' }.isNotEmpty()
            && editText3.text.toString().trim { it <= ' ' }.isNotEmpty()
            && editText4.text.toString().trim { it <= ' ' }.isNotEmpty()
            && editText5.text.toString().trim { it <= ' ' }.isNotEmpty()
            && editText6.text.toString().trim { it <= ' ' }.isNotEmpty()
        ) {

            // Any dialog left open is closed before the new one is shown.
            Progress.hideDialog()
            Progress.showProgress(mContext, "Please wait..")

            val emailaddress = mEmailField.text.toString().trim { it <= ' ' }
            val OTP_from_Fields =
                editText1.text.toString().trim { it <= ' ' } +
                        editText2.text.toString().trim { it <= ' ' } +
                        editText3.text.toString().trim { it <= ' ' } +
                        editText4.text.toString().trim { it <= ' ' } +
                        editText5.text.toString().trim { it <= ' ' } +
                        editText6.text.toString().trim { it <= ' ' }

            // The true argument is the SDK's forced-alias-creation flag; confHandler handles the
            // result.
            AppHelper.getPool().getUser(emailaddress)
                .confirmSignUpInBackground(OTP_from_Fields, true, confHandler)

        } else {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                mContext,
                resources.getString(R.string.signup_invalid_otp_validation_empty)
            )
        }
    }

    /**
     * Sends a new sign-up confirmation code to the stored email's user.
     */
    fun forgotVerifyStep3resendVerificationAction() {

        Progress.hideDialog()
        Progress.showProgress(mContext, "Please wait..")
        AppHelper.getPool().getUser(mEmailField.text.toString().trim { it <= ' ' })
            .resendConfirmationCodeInBackground(resendConfCodeHandler)

    }

    /**
     * Replace, not add, keeps one step fragment in the frame. No back-stack entry is added, so
     * onBackPressed picks the previous step itself.
     */
    private fun loadFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.Forgot_FrameLayout_ID, fragment).commit()
    }

    /**
     * The JSON work runs in the UI-thread runnable, because it hides the dialog and swaps
     * fragments.
     */
    @Throws(Exception::class)
    fun userCheckResponseUpdate(mResponse: String) {

        runOnUiThread {
            Progress.hideDialog()

            val jsonFromResopnse = JSONObject(mResponse)

            val message = if (jsonFromResopnse.has("message")) jsonFromResopnse.getString(
                "message"
            ) else ""

            // testModel changes only when userDetails is present; otherwise it keeps any earlier
            // value.
            if (jsonFromResopnse.has("userDetails")) testModel =
                Gson().fromJson(
                    jsonFromResopnse.getString("userDetails"),
                    UserDetails::class.java
                )

            // Only this exact message stops the flow. Any other message, including the empty
            // default for a missing key, moves on to the digits step.
            if (message == "user not exits") {
                ValidateData.showCustomValidationAlertWithoutFocusField(
                    mContext,
                    resources.getString(R.string.forgot_password_email_not_exists_validation)
                )
            } else
                forgotVerifyStep2SubmitActions()
        }
    }

    /**
     * Opens login and finishes this activity after verification is done.
     */
    fun updateAfterVerificationDone() {
        startActivity(Intent(mContext, LoginView::class.java))
        finish()
    }

    /**
     * After normal dispatch, a touch ending outside the focused text field closes the soft
     * keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val v = currentFocus
        val ret = super.dispatchTouchEvent(event)

        if (v is EditText) {
            // This reads the focus after dispatch, so it may be a different view from v if the
            // touch moved focus.
            val w = currentFocus!!
            val scrcoords = IntArray(2)
            w.getLocationOnScreen(scrcoords)
            // Converts the screen position into the view's parent coordinates. A field at screen x
            // 100 with left 20, touched at rawX 50, gives x = 50 + 20 - 100 = -30, which is left
            // of 20, so it counts as outside.
            val x = event.rawX + w.left - scrcoords[0]
            val y = event.rawY + w.top - scrcoords[1]

            // Hide the keyboard when a touch ends outside the focused field
            if (event.action == MotionEvent.ACTION_UP
                && (x < w.left || x >= w.right || y < w.top || y > w.bottom)
            ) {

                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.currentFocus!!.windowToken, 0)
            }
        }
        return ret
    }


    /**
     * Back steps through the flow by fragment type. From email it goes to login, from digits to
     * email, and from either code screen back to digits. Those code screens can only be reached
     * after the email view and user record are set.
     */
    override fun onBackPressed() {

        val currentFragment = getVisibleFragment()


        if (currentFragment is ForgotStep1Fragment) {
            startActivity(Intent(mContext, LoginView::class.java))
            finish()
        } else if (currentFragment is ForgotVerifyStep1fragment) {


            loadFragment(ForgotStep1Fragment(this))


        } else if (currentFragment is ForgotVerifyStep2fragment) {
            val emailToDiplay = mEmailField.text.toString().trim { it <= ' ' }
            val mobileNumberToDiplay = testModel.mobile


            loadFragment(
                ForgotVerifyStep1fragment(
                    this,
                    emailToDiplay,
                    mobileNumberToDiplay
                )
            )


        } else if (currentFragment is FortgotVerifyStep3fragment) {
            val emailToDiplay = mEmailField.text.toString().trim { it <= ' ' }
            val mobileNumberToDiplay = testModel.mobile
            loadFragment(
                ForgotVerifyStep1fragment(
                    this,
                    emailToDiplay,
                    mobileNumberToDiplay
                )
            )
        } else {
            finish()
        }


    }
}
