/*
 * Runs a two-step sign-up screen: step one collects name, username, password and mobile number,
 * and step two collects a six-box one-time code. Each server call is a WorkManager request built
 * by SignupActionsWorker.getRequest, and this activity observes its WorkInfo LiveData, reading the
 * reply from the "signUpActionResponse" output key. A fresh submit first fetches a public key and
 * stores it as signUpToken, then sends the code and swaps in step two. A correct code hands the
 * lowercased email to AppHelper's user pool. signUpUserSaveModel is the state shared across these
 * steps, and the progress dialog shown before a call is hidden by that call's observer.
 */
package com.seltelor.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.seltelor.R
import com.seltelor.adapter.CountrysAdapter
import com.seltelor.aws.AppHelper
import com.seltelor.constants.Constants
import com.seltelor.fragments.signup.SignUpStep2Fragment
import com.seltelor.fragments.signup.SignUpStepFragment
import com.seltelor.model.SignUpUserSaveModel
import com.seltelor.room.models.Country
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.viewmodel.SignupValidations
import com.seltelor.work.SignupActionsWorker

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Hosts both sign-up fragments in one frame and passes itself into their constructors, so their
 * buttons call back into the public methods here.
 */
class SignupView : AppCompatActivity() {

    internal lateinit var mUtils: Utils
    /**
     * Filled piece by piece: step one, the country picker, the edit-number dialog and the
     * public-key reply all write into it. Later requests send it as it stands.
     */
    internal lateinit var signUpUserSaveModel: SignUpUserSaveModel
    private lateinit var countryViewModel: CountryViewModel
    private lateinit var mSignupValidationCheck: SignupValidations
    internal lateinit var mSessionManagement: SessionManagement
    lateinit var mDBHelper: DatabaseHelper
    internal var mResponse = ""
    /**
     * Built once with this activity; checkAWSValidation passes it to getSessionInBackground, so
     * the session result arrives through its callbacks.
     */
    private val authenticationHandler: AuthenticationHandler = SignupAuthenticationHandler(this)

    /**
     * Returns the first visible fragment in manager order, or null when none is visible, for
     * example before the first transaction has run. onBackPressed uses it to tell which step is
     * showing.
     */
    internal fun getVisibleFragment(): Fragment? {
        val fragmentManager = this@SignupView.supportFragmentManager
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
        setContentView(R.layout.activity_signup_view)

        // Scoped to this activity, so every loadCountries and getCountryById call shares one view
        // model instance.
        countryViewModel = ViewModelProviders.of(this).get(CountryViewModel::class.java)
        mUtils = Utils(this)
        mSignupValidationCheck = SignupValidations(this)
        mDBHelper = DatabaseHelper(this)
        mSessionManagement = SessionManagement(this, Utils.SHARED_PREF)
        // commit() is asynchronous, so the fragment attaches after onCreate returns, by which
        // point the model on the next line already exists.
        loadFragment(SignUpStepFragment(this))
        signUpUserSaveModel = SignUpUserSaveModel()

        //hide the keypad when touching anywhere inside the view
        findViewById<ConstraintLayout>(R.id.sign_up_view).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // hide virtual keyboard
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Only the window's focused view holds the token the keyboard is bound to;
                    // with nothing focused there is nothing to hide.
                    val currentFocus = this@SignupView.window.currentFocus
                    if (currentFocus != null) {
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    }
                }
                // Lets the layout handle the touch itself. Its return value decides whether later
                // events of the gesture reach this listener; if there is no view, the event is
                // consumed.
                return v?.onTouchEvent(event) ?: true
            }
        })
    }

    fun loadTermsLayout() {
        // Sets a global marker before launching, so TermsView can read which page opened it;
        // request code 400 identifies the result.
        Constants.isFromPage = SIGN_UP
        startActivityForResult(Intent(this, TermsView::class.java), 400)
    }

    /**
     * Copies step one into the model before any check, so the model holds these values even when
     * validation fails or the device is offline.
     */
    fun signUpStepFtagmentButtonFuntion(

        firstName: TextInputEditText,
        lastName: TextInputEditText,
        usernamField: TextInputEditText,
        passwordField: TextInputEditText,
        confirmPasswordField: TextInputEditText,
        mobileNumber: TextInputEditText
    ) {

        // The email is the typed username plus Constants.domainConstant; "jdoe" becomes "jdoe"
        // followed by that suffix. trim { it <= ' ' } strips spaces and control characters from
        // both ends.
        signUpUserSaveModel.emailId = usernamField.text.toString().trim { it <= ' ' } + Constants.domainConstant
        signUpUserSaveModel.userName = usernamField.text.toString().trim { it <= ' ' }
        signUpUserSaveModel.password = passwordField.text.toString().trim { it <= ' ' }
        signUpUserSaveModel.firstName = firstName.text!!.toString().trim { it <= ' ' }
        signUpUserSaveModel.lastName = lastName.text!!.toString().trim { it <= ' ' }
        // Joined with no separator: "Ann" and "Lee" give "AnnLee".
        signUpUserSaveModel.created_by = signUpUserSaveModel.firstName + signUpUserSaveModel.lastName
        signUpUserSaveModel.mobile = mobileNumber.text!!.toString().trim { it <= ' ' }

        // When offline, only an alert is shown and no request is queued.
        if (mUtils.checkForInternet()) {
            val fName = firstName.text.toString().trim()
            val lName = lastName.text.toString().trim()
            val usrName = usernamField.text.toString().trim()
            val pwd = passwordField.text.toString().trim()
            val conpwd = confirmPasswordField.text.toString().trim()
            val mobiNum = mobileNumber.text.toString().trim()

            // Receives both the trimmed strings and the field widgets.
            if (mSignupValidationCheck.isSignUpPageValid(
                    fName,
                    lName,
                    usrName,
                    pwd,
                    conpwd,
                    mobiNum,
                    firstName,
                    lastName,
                    usernamField,
                    passwordField,
                    confirmPasswordField,
                    mobileNumber
                )
            ) {

                Progress.showProgress(this@SignupView, resources.getString(R.string.loading_message))

                // SignupActionsWorker.ISTOKENUSED is shared global state that the resend and
                // edit-number paths set to true. While it is set, the stored sign-up token and
                // device id are reused and the code is sent straight away, skipping the key
                // request. Clearing it makes the next submit fetch a new key.
                if (SignupActionsWorker.ISTOKENUSED) {
                    // Counts submits that took the reuse path; it lives in the companion, so it is
                    // shared by every instance of this activity.
                    callingTime++
                    SignupActionsWorker.ISTOKENUSED = false
                    signUpUserSaveModel.signUpToken = mSessionManagement.getString("signUpToken")
                    signUpUserSaveModel.deviceId = mSessionManagement.getString("firebaseKey")
                    callCommonAPIForResendAndSubmit(ZERO)
                } else
                    callAPITogenerateThePublicKey(ZERO)
            }
        } else {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                this@SignupView,
                resources.getString(R.string.no_internet_connection)
            )
        }
    }

    fun signUpStep2FragmentButtonFunction(
        editText1: EditText,
        editText2: EditText,
        editText3: EditText,
        editText4: EditText,
        editText5: EditText,
        editText6: EditText
    ) {
        // All six boxes empty gives one message. Otherwise the first empty box, checked in order
        // from 1 to 6, gives the invalid-code message, and only when every box is filled is a
        // request made.
        if (editText1.text.toString().trim { it <= ' ' } == ""
            && editText2.text.toString().trim { it <= ' ' } == ""
            && editText3.text.toString().trim { it <= ' ' } == ""
            && editText4.text.toString().trim { it <= ' ' } == ""
            && editText5.text.toString().trim { it <= ' ' } == ""
            && editText6.text.toString().trim { it <= ' ' } == ""
        ) {

            ValidateData.showCustomValidationAlertWithoutFocusField(
                this@SignupView,
                resources.getString(R.string.signup_otp_validation_empty)
            )

        } else if (editText1.text.toString().trim { it <= ' ' } == "") {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                this@SignupView,
                resources.getString(R.string.signup_invalid_otp_validation_empty)
            )
        }
        else if (editText2.text.toString().trim { it <= ' ' } == "") {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                this@SignupView,
                resources.getString(R.string.signup_invalid_otp_validation_empty)
            )
        }
        else if (editText3.text.toString().trim { it <= ' ' } == "") {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                this@SignupView,
                resources.getString(R.string.signup_invalid_otp_validation_empty)
            )
        } else if (editText4.text.toString().trim { it <= ' ' } == "") {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                this@SignupView,
                resources.getString(R.string.signup_invalid_otp_validation_empty)
            )
        } else if (editText5.text.toString().trim { it <= ' ' } == "") {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                this@SignupView,
                resources.getString(R.string.signup_invalid_otp_validation_empty)
            )
        } else if (editText6.text.toString().trim { it <= ' ' } == "") {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                this@SignupView,
                resources.getString(R.string.signup_invalid_otp_validation_empty)
            )
        } else {

            // Joined in box order, so boxes holding 1, 2, 3, 4, 5, 6 give "123456".
            val otpVerification =
                editText1.text.toString().trim { it <= ' ' } +
                        editText2.text.toString().trim { it <= ' ' } +
                        editText3.text.toString().trim { it <= ' ' } +
                        editText4.text.toString().trim { it <= ' ' } +
                        editText5.text.toString().trim { it <= ' ' } +
                        editText6.text.toString().trim { it <= ' ' }

            Progress.showProgress(this@SignupView, resources.getString(R.string.loading_message))

            // The code travels as the third argument; the API name is left empty here, whereas the
            // send paths pass "sendOtp" or "reSendOtp".
            val otpVerificationRequest =
                SignupActionsWorker.getRequest(
                    this@SignupView,
                    Constants.VERIFY_OTP_URL,
                    otpVerification,
                    signUpUserSaveModel,
                    ""
                )

            WorkManager.getInstance(this@SignupView).enqueue(otpVerificationRequest)

            // The observer is tied to this activity's lifecycle, so updates stop once it is
            // destroyed.
            WorkManager.getInstance(this@SignupView).getWorkInfoByIdLiveData(otpVerificationRequest.id)
                .observe(this@SignupView, object : Observer<WorkInfo> {
                    override fun onChanged(workInfo: WorkInfo?) {

                        // Runs on every state change the observer receives, not only the final
                        // one.
                        Progress.hideDialog()

                        if (workInfo != null) {
                            if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                                val mResult = workInfo.outputData.getString("signUpActionResponse") ?: ""
                                // Output that is missing or not JSON becomes an empty object, so
                                // optInt returns 0 and the generic message below is shown.
                                val jsonResult = try { JSONObject(mResult) } catch (e: JSONException) { JSONObject() }

                                // Success is decided by the status inside the reply body, not by
                                // the work state alone.
                                if (jsonResult.optInt("status") == 200) {
                                    updateAfterVerificationDone()
                                } else {
                                    // Shows the server's "message" when there is one, otherwise
                                    // the generic string.
                                    val msg = jsonResult.optString("message", resources.getString(R.string.something_went_wrong))
                                    ValidateData.showCustomValidationAlertWithoutFocusField(
                                        this@SignupView,
                                        msg
                                    )
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * Type ONE selects the resend URL, and on success only a toast is shown and step two stays on
     * screen. Setting the flag means the next step-one submit reuses the stored token.
     */
    fun signUpStep2FramentResentVerificationFunction() {
        SignupActionsWorker.ISTOKENUSED = true
        callCommonAPIForResendAndSubmit(ONE)
    }

    /**
     * Each emission of the country list runs setupCountries, which builds and shows a picker
     * dialog.
     */
    fun loadCountries(mFlagImage: ImageView, countryCodeText: TextView) {
        countryViewModel.getAllCountries().observe(this@SignupView,
            object : Observer<List<Country>> {
                override fun onChanged(t: List<Country>) {
                    setupCountries(mFlagImage, t, countryCodeText)
                }
            })
    }

    /**
     * Builds the country picker. A choice writes the dial code and country id into the model and
     * updates the given code label and flag image, which may belong to step one or to the
     * edit-number dialog.
     */
    fun setupCountries(mFlagImage: ImageView, countriesList: List<Country>, countryCode: TextView) {
        var countrysAdapter: CountrysAdapter? = null
        val r = Rect()
        //r will be populated with the coordinates of your view that area still visible.
        this@SignupView.window.decorView.getWindowVisibleDisplayFrame(r)

        //Calculate popup Width based on the position within screen
        val popupWidth = r.width() * 1.0f //full width of the visible screen area
        val popupHeight = r.height() * 1.0f //full height of the visible screen area

        val alertDialog = AlertDialog.Builder(
            this@SignupView, R.style.CustomAlertDialog
        )
        val inflater = LayoutInflater.from(this@SignupView)
        // Inflated against the content root for layout parameters but not attached; setView
        // attaches it to the dialog.
        val clickClock = inflater.inflate(
            R.layout.layout_countries_dialog_fragment,
            findViewById(android.R.id.content),
            false
        )
        // The minimum sizes make the picker fill the visible frame measured above.
        clickClock.minimumWidth = popupWidth.toInt()
        clickClock.minimumHeight = popupHeight.toInt()
        alertDialog.setView(clickClock)
        val dialog = alertDialog.create()
        dialog.setCancelable(true)

        clickClock.findViewById<View>(R.id.CountryBackTouchView).setOnClickListener { dialog.dismiss() }

        val SearchCountryName = clickClock.findViewById<EditText>(R.id.CountrysSearchView)
        // Done hides the keyboard; returning false lets the default editor handling still run.
        SearchCountryName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val `in` = v.context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                `in`.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
            false
        }

        SearchCountryName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The adapter is assigned further down, after these listeners are set, so text
                // changed before then is ignored.
                if (countrysAdapter != null) {
                    if (!SearchCountryName.text.toString()
                            .equals("", ignoreCase = true)
                    ) {
                        // Case-insensitive substring match in the default locale: "ind" keeps both
                        // "India" and "Indonesia".
                        val filteredValues = java.util.ArrayList<Country>()
                        for (wp in countriesList) {
                            if (wp.countryName!!.toLowerCase()
                                    .contains(
                                        SearchCountryName.text.toString().toLowerCase()
                                    )
                            ) {
                                filteredValues.add(wp)
                            }
                        }

                        countrysAdapter!!.filterList(filteredValues)
                    } else {
                        // Clearing the search restores the full list.
                        countrysAdapter!!.filterList(countriesList as java.util.ArrayList<Country>)
                    }
                }
            }
        })

        val CountrysListView =
            clickClock.findViewById<ListView>(R.id.CountrysListView)
        val EmptyListView = clickClock.findViewById<TextView>(R.id.EmptyText)
        // The empty view shows whenever the adapter holds no rows, for example when no country
        // matches the search.
        CountrysListView.emptyView = EmptyListView

        CountrysListView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                dialog.dismiss()
                // Reads the tapped row from the adapter's country list.
                val chosen = countrysAdapter!!.country[position]
                signUpUserSaveModel.countryCode = chosen.countryDialCode
                countryCode.text = signUpUserSaveModel.countryCode
                // countryCodeRefId is what the edit-number dialog later uses to look up the chosen
                // country.
                signUpUserSaveModel.countryCodeRefId = chosen.countryId
                Glide.with(this@SignupView).load(chosen.countryFlagImageUrl)
                    .into(mFlagImage)
            }
        // selectionType is a companion value fixed at 1 in the shown code.
        countrysAdapter = CountrysAdapter(
            this@SignupView, countriesList as MutableList<Country>,
            selectionType
        )

        CountrysListView.adapter = countrysAdapter

        dialog.show()
    }

    /**
     * Hides the dialog left over from verification and shows a new one for the session request;
     * runOnUiThread posts this step when called off the main thread.
     */
    fun updateAfterVerificationDone() {
        Progress.hideDialog()

        runOnUiThread(object : Runnable {
            override fun run() {
                Progress.showProgress(this@SignupView, resources.getString(R.string.loading_message))
            }
        })
        // The email is lowercased with the default locale, so "JDoe" becomes "jdoe" before the
        // pool lookup.
        val username =
            signUpUserSaveModel.emailId!!.toLowerCase(Locale.getDefault())
        checkAWSValidation(username)

    }

    /**
     * Records the user in AppHelper, then starts an asynchronous session fetch for the same name;
     * the outcome goes to authenticationHandler.
     */
    private fun checkAWSValidation(uname: String) {
        AppHelper.setUser(uname)
        AppHelper.getPool().getUser(uname).getSessionInBackground(authenticationHandler)
    }

    /**
     * Confirming returns to a new step-one fragment; signUpUserSaveModel is not reset, so earlier
     * values remain in it.
     */
    fun showCustomValidationAlertforBackArrow() {
        val dialogBOx = Dialog(this@SignupView)
        dialogBOx.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogBOx.setContentView(R.layout.dialog_back_arrow_sign_up)
        dialogBOx.setCancelable(true)

        val cancelbtn = dialogBOx.findViewById<Button>(R.id.cancle_button_id)
        cancelbtn.setOnClickListener { dialogBOx.dismiss() }

        val confirmBtn = dialogBOx.findViewById<Button>(R.id.confirm_button_id)
        confirmBtn.setOnClickListener {
            loadFragment(SignUpStepFragment(this@SignupView))
            dialogBOx.dismiss()
        }

        dialogBOx.show()

    }

    /**
     * replace() keeps a single fragment in the frame. As with any commit(), calling it after the
     * activity has saved its state throws IllegalStateException.
     */
    internal fun loadFragment(fragment: Fragment) {
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.Signup_FrameLayout_ID, fragment)
            .commit()
    }

    /**
     * Back on step two asks for confirmation. On any other screen it opens LoginView and finishes,
     * and the default back handling is never called.
     */
    override fun onBackPressed() {

        val signupFrameLayer = getVisibleFragment()
        if (signupFrameLayer is SignUpStep2Fragment) {
            showCustomValidationAlertforBackArrow()
        } else {
            finishActivity()
        }
    }

    fun showCustomValidationAlertforLearnMoreText() {

        // Uses a full-screen style; the only control is the close button.
        val dialogBOx = Dialog(this@SignupView, R.style.full_screen_dialog)
        dialogBOx.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogBOx.setContentView(R.layout.dialog_sign_up_learn_more)
        dialogBOx.setCancelable(true)

        val cancelbtn = dialogBOx.findViewById<Button>(R.id.cancle_button_lear_more_id)
        cancelbtn.setOnClickListener { dialogBOx.dismiss() }

        dialogBOx.show()
    }

    companion object {
        private const val SIGN_UP = "signUp"
        /**
         * A counter shared by every instance of the activity and never reset here.
         */
        internal var callingTime = 0
        /**
         * Type codes for callCommonAPIForResendAndSubmit: 0 is the first send, 1 a resend, 2 a
         * send after the number was edited.
         */
        private const val ZERO = 0
        private const val ONE = 1
        private const val TWO = 2
        private var selectionType = 1
        private const val ACCESSTOKEN = "accessToken"
        private const val FIREBASEKEY = "firebaseKey"
        private const val HASHEDTOKEN = "token"
        private const val EMAIL = "email"
        private const val LOGIN = "login"
        private const val ACTIVE = "Active"

        /**
         * These inclusive bounds apply to the number without its country code, as checked in the
         * edit-number dialog.
         */
        private const val MOBILE_NUMBER_MIN = 4
        private const val MOBILE_NUMBER_MAX = 11
    }

    /**
     * Types 0 and 2 call the send URL and, on success, load step two with the lowercased email,
     * country code and mobile. Any other type calls the resend URL and only shows a toast. A state
     * that is neither running nor enqueued (failed, cancelled or blocked) hides progress and shows
     * a generic error.
     */
    internal fun callCommonAPIForResendAndSubmit(typeVal: Int) {

        val mAPiNme: String
        val urlVal: String

        if (typeVal == 0 || typeVal == 2){
            mAPiNme = "sendOtp"
            urlVal = Constants.SEND_OTP_URL
        }
        else {
            mAPiNme = "reSendOtp"
            urlVal = Constants.RESEND_OTP_URL
        }

        val resendVerificationRequest = SignupActionsWorker.getRequest(
            this@SignupView,
            urlVal,
            "",
            signUpUserSaveModel,
            mAPiNme
        )

        WorkManager.getInstance(this@SignupView).enqueue(resendVerificationRequest)

        WorkManager.getInstance(this@SignupView).getWorkInfoByIdLiveData(resendVerificationRequest.id)
            .observe(this@SignupView, object : Observer<WorkInfo> {
                override fun onChanged(workInfo: WorkInfo?) {
                    if (workInfo != null) {
                        if (workInfo.state == WorkInfo.State.SUCCEEDED) {

                            if (typeVal == 0 || typeVal == 2) {
                                Progress.hideDialog()
                                loadFragment(SignUpStep2Fragment(this@SignupView, signUpUserSaveModel.emailId.lowercase(Locale.getDefault()), signUpUserSaveModel.countryCode, signUpUserSaveModel.mobile))
                            } else {
                                ValidateData.showErrorMsgOnToast( resources.getString(R.string.signup_resent_otp), this@SignupView  )
                            }

                        } else if (!(workInfo.state == WorkInfo.State.RUNNING || workInfo.state == WorkInfo.State.ENQUEUED)) {
                            Progress.hideDialog()
                            ValidateData.showCustomValidationAlertWithoutFocusField(this@SignupView, resources.getString(R.string.something_went_wrong))
                        }
                    }
                }
            })
    }

    /**
     * The flag is set before the dialog opens, so it stays set even if the user cancels.
     */
    fun callEditNumberApi() {
        SignupActionsWorker.ISTOKENUSED = true
        showCustomValidationAlertforEditNumberText()
    }

    /**
     * Not cancelable: it closes only through its cancel or send buttons.
     */
    private fun showCustomValidationAlertforEditNumberText() {

        val dialogBOx = Dialog(this)
        dialogBOx.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogBOx.setContentView(R.layout.dialog_edit_number_layout)
        dialogBOx.setCancelable(false)

        val cancelbtn = dialogBOx.findViewById<Button>(R.id.edit_number_cancel_btn)
        cancelbtn.setOnClickListener { dialogBOx.dismiss() }

        val confirmBtn = dialogBOx.findViewById<Button>(R.id.edit_number_send_btn)
        confirmBtn.setOnClickListener {

            // Holds the mobile number typed in the dialog, not a user name.
            val mUserName = ((dialogBOx.findViewById(R.id.edit_mobile_number_text)) as TextInputEditText).text.toString()
            val mCountyCod = ((dialogBOx.findViewById(R.id.edit_number_country_code)) as TextView).text.toString()
            val podNumber = mCountyCod + mUserName

            // The number alone counts, as in step 1: "5551234567" is 10 digits, inside the inclusive range 4..11.
            if(mUserName.length in MOBILE_NUMBER_MIN..MOBILE_NUMBER_MAX) {
                signUpUserSaveModel.mobile = mUserName
                // The username becomes code plus number, so "+91" and "98765" give "+9198765";
                // emailId is left as it was, so step two still receives the earlier email.
                signUpUserSaveModel.userName = signUpUserSaveModel.countryCode + signUpUserSaveModel.mobile
                Progress.showProgress(this, resources.getString(R.string.loading_message))
                // Type TWO uses the send URL, and on success a new step-two fragment replaces the
                // current one.
                callCommonAPIForResendAndSubmit(TWO)
                dialogBOx.dismiss()
            } else {
                ValidateData.showErrorMsgOnToast( resources.getString(R.string.sign_up_mobile_number_error), this  )
            }
        }

        val mCountryEditText = dialogBOx.findViewById<TextInputEditText>(R.id.edit_mobile_number_text)
        // First prefilled with the stored mobile; once the country lookup below emits, that
        // country's countyPhoneLenght text is inserted at the start of the field.
        mCountryEditText.setText(signUpUserSaveModel.mobile)

        val countryCodeText = dialogBOx.findViewById<TextView>(R.id.edit_number_country_code)
        countryCodeText.setText(signUpUserSaveModel.countryCode)
        countryViewModel.getCountryById(signUpUserSaveModel.countryCodeRefId)
            .observe(this@SignupView, object : Observer<Country> {
                override fun onChanged(t: Country?) {
                    if (t != null) {
                        mCountryEditText.text!!.insert(0, t.countyPhoneLenght)
                    }
                }
            })

        val mFlagView = dialogBOx.findViewById<View>(R.id.edit_number_flag_view)
        // Opens the same country picker, but it writes into this dialog's flag and code views as
        // well as into the model.
        mFlagView.setOnClickListener {
            loadCountries(((dialogBOx.findViewById(R.id.edit_number_flag_id)) as ImageView),
                ((dialogBOx.findViewById(R.id.edit_number_country_code)) as TextView)
            )
        }

        dialogBOx.show()
    }

    /**
     * Leaves sign-up by opening LoginView and finishing this activity.
     */
    fun finishActivity() {
        val myIntent = Intent(this@SignupView, LoginView::class.java)
        startActivity(myIntent)
        this.finish()
    }

    /**
     * The value is passed through unchanged as the type for the send call that follows a
     * successful key fetch.
     */
    internal fun callAPITogenerateThePublicKey(value: Int) {

        signUpUserSaveModel.deviceId = mSessionManagement.getString(FIREBASEKEY)
        val urlVal = Constants.GET_PUBLIC_KEY
        val setPublicKey = SignupActionsWorker.getRequest(
            this@SignupView,
            urlVal,
            "",
            signUpUserSaveModel,
            "generatePublicKey"
        )
        WorkManager.getInstance(this@SignupView).enqueue(setPublicKey)
        WorkManager.getInstance(this@SignupView).getWorkInfoByIdLiveData(setPublicKey.id)
            .observe(this@SignupView, object : Observer<WorkInfo> {
                override fun onChanged(workInfo: WorkInfo?) {
                    if (workInfo != null) {
                        if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                            try {

                                // If there is no output, "" is parsed instead, which JSONObject
                                // rejects, so the catch below handles it like a reply without a
                                // key.
                                val oauthResult = JSONObject(workInfo.outputData.getString("signUpActionResponse") ?: "")
                                // The key field becomes the model's signUpToken and is also saved
                                // in session storage under the same name before the send call
                                // starts.
                                signUpUserSaveModel.signUpToken = oauthResult.getString(Utils.PUBLICKEY)
                                mSessionManagement.putString(
                                    Utils.PUBLICKEY,
                                    signUpUserSaveModel.signUpToken
                                )
                                callCommonAPIForResendAndSubmit(value)

                            } catch (e: JSONException) {
                                e.printStackTrace()
                                Progress.hideDialog()
                                ValidateData.showCustomValidationAlertWithoutFocusField(this@SignupView, resources.getString(R.string.something_went_wrong))
                            }

                        } else if (!(workInfo.state == WorkInfo.State.RUNNING || workInfo.state == WorkInfo.State.ENQUEUED)) {
                            Progress.hideDialog()
                            ValidateData.showCustomValidationAlertWithoutFocusField(this@SignupView, resources.getString(R.string.something_went_wrong))
                        }
                    }
                }
            })
    }

    /**
     * Hides the progress dialog so it does not outlive the activity it was shown over.
     */
    override fun onDestroy() {
        super.onDestroy()
        Progress.hideDialog()
    }

}
