/*
 * Runs a six-box screen where a user enters a code that confirms their phone number through
 * Cognito. Each box has a text watcher that moves focus forward, or splits two typed characters
 * across neighbouring boxes. Each box also has a focus listener that places the caret and resets
 * that box's delete counter. Boxes two to six also have a key listener that steps back one box on
 * a repeated DEL in an empty box. When all six boxes are non-blank after a change, or when the
 * verify button is pressed, the digits are joined and sent with verifyAttributeInBackground;
 * confHandler then opens AccountView or shows an alert. A resend link requests a new code, and
 * back navigation follows the click extra read in onCreate.
 */
package com.seltelor.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler
import com.seltelor.R
import com.seltelor.aws.AppHelper
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData

/**
 * Holds the state the listeners share: the delete counters for boxes two to six, the values taken
 * from the launching intent, the click mode flag and the otpTextUpdating guard used while two
 * boxes are rewritten together.
 */
class VerifyView : AppCompatActivity() {

    /**
     * Counts DEL key releases on box two since the box last gained or lost focus, because
     * CustomFocusListener resets it to 0. The key listener steps back only when this is above 0,
     * so an empty box needs a second DEL before focus leaves it. The next four counters follow the
     * same rule for boxes three to six.
     */
    private var secondOtpKeyCount = 0
    private var thirdOtpKeyCount = 0
    private var fourthOtpKeyCount = 0
    private var fifthOtpKeyCount = 0
    private var sixthOtpKeyCount = 0
    private var utils: Utils? = null
    private var sessionManager: SessionManagement? = null

    /**
     * These lateinit values are assigned only when the launching intent carries extras. The resend
     * listener, onBackPressed and the verify call all read currentUser, so those paths need the
     * assignment to have happened.
     */
    private lateinit var currentUser: String
    private lateinit var mobileNumber: String
    private lateinit var number: String

    /**
     * Mode from the click extra. 1 shows the number extra, and back goes to AccountView. Any other
     * value shows mobilenumber, and back goes to ChangeNumberView. It stays -1 without extras and
     * becomes 0 when extras lack the key.
     */
    private var click = -1

    /**
     * True only while checkAndExecute rewrites two boxes after a two-character entry. The nested
     * onTextChanged calls fired by those setText calls see it and skip auto-verification.
     */
    private var otpTextUpdating = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_view)
        utils = Utils(this)
        sessionManager = SessionManagement(this, Utils.SHARED_PREF)
        loadBodyLayout()

        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // A missing key gives null, and toString on a nullable String gives the text null, so
            // these fields then hold that four-letter string rather than failing.
            currentUser = (extras.getString("user") as String?).toString()
            mobileNumber = (extras.getString("mobilenumber") as String?).toString()
            number = (extras.getString("number") as String?).toString()
            click = extras.getInt("click",0)
        }

        // Only the value 1 selects the number extra for display; 0, -1 or any other value selects
        // mobileNumber.
        if (click == 1){
            val tv = findViewById<TextView>(R.id.mobile_number_id)
            tv.text = number
        }else{
            val tv = findViewById<TextView>(R.id.mobile_number_id)
            tv.text = mobileNumber
        }

        //Button back
        val goBackView = findViewById<View>(R.id.verify_back_arrow_touch_id)
        // The on-screen arrow reuses onBackPressed, so it and the system back key take the same
        // click-based route.
        goBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

    }


    //Load Body Layout
    private fun loadBodyLayout(){
        /**OTP **/
        //Set OTP one Global
        val editTextOne = findViewById<EditText>(R.id.first_otp)
        // Wires boxes one to six in order: each gets a CustomTextWatcher and a
        // CustomFocusListener, and boxes two to six also get a DEL key listener. findViewById
        // returns the same view object for the same id, so the paired lookups hand each listener
        // the exact instance its identity checks compare against later.
        val editTextOneGlobal = findViewById<EditText>(R.id.first_otp)
        editTextOne.addTextChangedListener(CustomTextWatcher(editTextOneGlobal))
        val currentSearchEditFocusListener = findViewById<EditText>(R.id.first_otp)
        val currentSearchEditFocusGlobal = findViewById<EditText>(R.id.first_otp)
        currentSearchEditFocusListener.onFocusChangeListener = CustomFocusListener(currentSearchEditFocusGlobal)
        // Opens the soft keyboard while the layout is being wired, so it is up when the screen
        // first appears.
        showKeyboard()

        //Set OTP two Global
        val editTextTwo = findViewById<EditText>(R.id.second_otp)
        val editTextTwoGlobal = findViewById<EditText>(R.id.second_otp)
        editTextTwo.addTextChangedListener(CustomTextWatcher(editTextTwoGlobal))
        val currentSearchEditFocusListener2 = findViewById<EditText>(R.id.second_otp)
        val currentSearchEditFocusGlobal2 = findViewById<EditText>(R.id.second_otp)
        currentSearchEditFocusListener2.onFocusChangeListener = CustomFocusListener(currentSearchEditFocusGlobal2)

        // On DEL release, if box two is already empty and a DEL was seen since the last focus
        // change, focus goes back to box one. Returning false lets the EditText still handle the
        // key itself. Unlike boxes three to six, emptiness here is tested without trimming, so a
        // box holding only a space counts as filled.
        findViewById<EditText>(R.id.second_otp).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        // Trace: box two holds 4. The first DEL press clears it; on release the
                        // box is empty but the counter is 0, so focus stays and the counter
                        // becomes 1. The second DEL release finds the box empty with counter 1 and
                        // moves focus to box one.
                        if (findViewById<EditText>(R.id.second_otp).text.toString().isEmpty()) {
                            if (secondOtpKeyCount > 0) {
                                findViewById<EditText>(R.id.first_otp).requestFocus()
                            }
                        }
                        secondOtpKeyCount++
                    }
                }
                return false
            }
        })

        //Set OTP three Global
        val editTextThree = findViewById<EditText>(R.id.third_otp)
        val editTextThreeGlobal = findViewById<EditText>(R.id.third_otp)
        editTextThree.addTextChangedListener(CustomTextWatcher(editTextThreeGlobal))
        val currentSearchEditFocusListener3 = findViewById<EditText>(R.id.third_otp)
        val currentSearchEditFocusGlobal3 = findViewById<EditText>(R.id.third_otp)
        currentSearchEditFocusListener3.onFocusChangeListener = CustomFocusListener(currentSearchEditFocusGlobal3)

        // Same back-step rule, from box three to box two. Here the action is checked before the
        // key code, and characters at or below a space are trimmed before the emptiness test.
        findViewById<EditText>(R.id.third_otp).setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (findViewById<EditText>(R.id.third_otp).text.toString().trim { it <= ' ' }
                                .isEmpty()) {
                            if (thirdOtpKeyCount > 0) {
                                findViewById<EditText>(R.id.second_otp).requestFocus()
                            }
                        }
                        thirdOtpKeyCount++
                    }
                }
                return false
            }
        })

        //Set OTP four Global
        val editTextFour = findViewById<EditText>(R.id.fourth_otp)
        val editTextFourGlobal = findViewById<EditText>(R.id.fourth_otp)
        editTextFour.addTextChangedListener(CustomTextWatcher(editTextFourGlobal))
        val currentSearchEditFocusListener4 = findViewById<EditText>(R.id.fourth_otp)
        val currentSearchEditFocusGlobal4 = findViewById<EditText>(R.id.fourth_otp)
        currentSearchEditFocusListener4.onFocusChangeListener = CustomFocusListener(currentSearchEditFocusGlobal4)

        // Steps back from box four to box three by the same two-DEL rule.
        findViewById<EditText>(R.id.fourth_otp).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (findViewById<EditText>(R.id.fourth_otp).text.toString().trim { it <= ' ' }.isEmpty()) {
                            if (fourthOtpKeyCount > 0) {
                                findViewById<EditText>(R.id.third_otp).requestFocus()
                            }
                        }
                        fourthOtpKeyCount++
                    }
                }
                return false
            }
        })


        //Set OTP five Global
        val editTextFive = findViewById<EditText>(R.id.fifth_otp)
        val editTextFiveGlobal = findViewById<EditText>(R.id.fifth_otp)
        editTextFive.addTextChangedListener(CustomTextWatcher(editTextFiveGlobal))
        val currentSearchEditFocusListener5 = findViewById<EditText>(R.id.fifth_otp)
        val currentSearchEditFocusGlobal5 = findViewById<EditText>(R.id.fifth_otp)
        currentSearchEditFocusListener5.onFocusChangeListener = CustomFocusListener(currentSearchEditFocusGlobal5)

        // Steps back from box five to box four by the same two-DEL rule.
        findViewById<EditText>(R.id.fifth_otp).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (findViewById<EditText>(R.id.fifth_otp).text.toString().trim { it <= ' ' }.isEmpty()) {
                            if (fifthOtpKeyCount > 0) {
                                findViewById<EditText>(R.id.fourth_otp).requestFocus()
                            }
                        }
                        fifthOtpKeyCount++
                    }
                }
                return false
            }
        })

        //Set OTP six Global
        val editTextSix = findViewById<EditText>(R.id.sixth_otp)
        val editTextSixGlobal = findViewById<EditText>(R.id.sixth_otp)
        editTextSix.addTextChangedListener(CustomTextWatcher(editTextSixGlobal))
        val currentSearchEditFocusListener6 = findViewById<EditText>(R.id.sixth_otp)
        val currentSearchEditFocusGlobal6 = findViewById<EditText>(R.id.sixth_otp)
        currentSearchEditFocusListener6.onFocusChangeListener = CustomFocusListener(currentSearchEditFocusGlobal6)

        // Steps back from box six to box five by the same two-DEL rule.
        findViewById<EditText>(R.id.sixth_otp).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (findViewById<EditText>(R.id.sixth_otp).text.toString().trim { it <= ' ' }.isEmpty()) {
                            if (sixthOtpKeyCount > 0) {
                                findViewById<EditText>(R.id.fifth_otp).requestFocus()
                            }
                        }
                        sixthOtpKeyCount++
                    }
                }
                return false
            }
        })

        //Verify button click
        val verifyButton: Button = findViewById(R.id.button_change_number_submit_id)
        // The button and auto-verification both end in clicktoVerifySubmitButtonFunction, so its
        // empty and partial checks cover both paths.
        verifyButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                clicktoVerifySubmitButtonFunction()
            }
        })


        // RESEND OTP LOGIC
        val resend_otp = findViewById<TextView>(R.id.resend_otp_text_id)
        resend_otp.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Asks Cognito to deliver a new code for the phone_number attribute of
                // currentUser, with the result arriving in resendConfCodeHandler. That handler is
                // a property initialised when the activity object is built, before onCreate, so it
                // is already set by the time this listener can fire.
                AppHelper.getPool().getUser(currentUser).getAttributeVerificationCodeInBackground("phone_number", resendConfCodeHandler)
            }
        })
    }


    //Resend verification code
    private var resendConfCodeHandler: VerificationHandler = object : VerificationHandler {
        override fun onSuccess(cognitoUserCodeDeliveryDetails: CognitoUserCodeDeliveryDetails) {
            // The boxes are not cleared here, so any digits already typed stay in place alongside
            // the new code.
            Progress.hideDialog()
            // Display result of number verification attempt
            Toast.makeText(applicationContext, "Verification code sent successfully.", Toast.LENGTH_SHORT).show()
        }

        // On failure the progress dialog is hidden and a short message is shown to the user.
        override fun onFailure(exception: Exception) {
            Progress.hideDialog()
            Toast.makeText(applicationContext, "Could not send verification code. Please try again.", Toast.LENGTH_SHORT).show()
        }
    }


    //Text watcher listener for otp
    private fun checkAndExecute(editText1Global: EditText?, editText2Global: EditText?, s: CharSequence?) {
        // Called from onTextChanged with a box and the box after it; box six is paired with
        // itself. Length 1 means one character was entered, so focus advances. Length 2 means a
        // character was typed into a filled box, and the pair is split across the two boxes.
        // Length 0, or 3 and above, does nothing.
        if (editText1Global != null) {
            if (editText1Global.text.toString().length == 1) {
                // For box six the next box is itself, so focus stays put and the caret goes to its
                // end.
                requestFocusCommonFunction(editText2Global!!)
            } else if (editText1Global.text.toString().length == 2) {
                // Set before the setText calls below, because each of them re-enters onTextChanged
                // synchronously; the nested calls then skip auto-verification until the split is
                // done.
                otpTextUpdating = true
                // Box six has no box after it, so it keeps only the second, newest character: 47
                // becomes 7.
                if (editText1Global == findViewById<EditText>(R.id.sixth_otp) &&
                        editText2Global == findViewById<EditText>(R.id.sixth_otp)) {
                    editText1Global.setText("")
                    editText2Global!!.setText(s?.get(1).toString())
                    editText2Global.requestFocus()
                    editText2Global.setSelection(editText2Global.text.toString().length)
                } else {
                    // Trace for box two holding 4 that gets 7 typed after it. Box two is cleared,
                    // and the nested call sees length 0 and does nothing. It is then set to 4, and
                    // the nested call moves focus to box three. Box three is set to 7, and its
                    // nested call moves focus on to box four. The requestFocus below pulls focus
                    // back to box three with the caret after 7.
                    editText1Global.setText("")
                    editText1Global.setText(s?.get(0).toString())
                    editText2Global!!.setText(s?.get(1).toString())
                    editText2Global.requestFocus()
                    editText2Global.setSelection(editText2Global.text.toString().length)
                }
                // Cleared once both boxes are rewritten, so the outer onTextChanged then runs
                // auto-verification once on the final contents.
                otpTextUpdating = false
            }
        }
    }


    //Moves focus to the field and puts the cursor at the end of its text
    private  fun requestFocusCommonFunction(editText: EditText) {
        editText.requestFocus()
        editText.setSelection(editText.text.toString().length)
    }


    //Function used to perform common function in many places in focus listener
    private fun checkAndExecuteFocus(editText1: EditText, hasFocus: Boolean) {
        // Acts only when the box gains focus. The loop trims from both ends: start skips leading
        // characters at or below a space, then end moves back over trailing ones. The caret is set
        // to the trimmed length, so 7 puts it at 1, and an empty or all-space box puts it at 0.
        if (hasFocus) {
            val content = editText1.text.toString()
            var start = 0
            var end = content.length - 1
            var hasText = false
            while (start <= end) {
                val ch = content[if (hasText) end else start]
                val isSpace = ch <= ' '
                if (!hasText) {
                    if (!isSpace) hasText = true else start++
                } else {
                    if (!isSpace) {
                        break  // found something
                    }
                    end--
                }
            }
            var caret = content.subSequence(start, end + 1).toString()
            editText1.setSelection(caret.length)
        }
    }


    //Function to show keyboard
    private fun showKeyboard() {
        // toggleSoftInput flips the keyboard state, so this opens the keyboard when it is hidden.
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }


    //text view custom focus listener
    private inner class CustomFocusListener : View.OnFocusChangeListener {
        /**
         * Keeps the box it was attached to. On every focus change of that box, whether gained or
         * lost, it resets that box's DEL counter; the caret moves only on gain, inside
         * checkAndExecuteFocus. Box one has no counter because no key listener steps back from it.
         */
        private var localView: View? = null
        constructor(view: View) {
            localView = view
        }

        override fun onFocusChange(v: View?, hasFocus: Boolean) {

            if (localView === findViewById<View>(R.id.first_otp) ) {
                val editText = findViewById<EditText>(R.id.first_otp)
                checkAndExecuteFocus(editText, hasFocus)

            } else if (localView ===  findViewById<View>(R.id.second_otp)) {
                // Resetting on both gain and loss means the two-DEL rule starts over each time the
                // box is entered or left, including focus moves made by checkAndExecute.
                secondOtpKeyCount = 0
                val editText = findViewById<EditText>(R.id.second_otp)
                checkAndExecuteFocus(editText, hasFocus)

            } else if (localView === findViewById<View>(R.id.third_otp)) {
                thirdOtpKeyCount = 0
                val editText = findViewById<EditText>(R.id.third_otp)
                checkAndExecuteFocus(editText, hasFocus)

            } else if (localView === findViewById<View>(R.id.fourth_otp)) {
                fourthOtpKeyCount = 0
                val editText = findViewById<EditText>(R.id.fourth_otp)
                checkAndExecuteFocus(editText, hasFocus)

            } else if (localView === findViewById<View>(R.id.fifth_otp)) {
                fifthOtpKeyCount = 0
                val editText = findViewById<EditText>(R.id.fifth_otp)
                checkAndExecuteFocus(editText, hasFocus)

            } else if (localView === findViewById<View>(R.id.sixth_otp)){
                sixthOtpKeyCount = 0
                val editText = findViewById<EditText>(R.id.sixth_otp)
                checkAndExecuteFocus(editText, hasFocus)

            }

        }
    }


    //text view custom text watcher
    private inner class CustomTextWatcher constructor( private val view: View) : TextWatcher {
        /**
         * Keeps the box it watches. In onTextChanged it pairs that box with the next box in order
         * and calls checkAndExecute, then may run auto-verification.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (view === findViewById<View>(R.id.first_otp)) {
                val editText = findViewById<EditText>(R.id.first_otp)
                val editText2 = findViewById<EditText>(R.id.second_otp)
                checkAndExecute(editText, editText2, s)

            } else if (view === findViewById<View>(R.id.second_otp)) {
                val editText = findViewById<EditText>(R.id.second_otp)
                val editText2 =  findViewById<EditText>(R.id.third_otp)
                checkAndExecute(editText, editText2, s)

            } else if (view === findViewById<View>(R.id.third_otp)) {
                val editText =  findViewById<EditText>(R.id.third_otp)
                val editText2 =  findViewById<EditText>(R.id.fourth_otp)
                checkAndExecute(editText, editText2, s)

            } else if (view === findViewById<View>(R.id.fourth_otp)) {
                val editText =  findViewById<EditText>(R.id.fourth_otp)
                val editText2 =  findViewById<EditText>(R.id.fifth_otp)
                checkAndExecute(editText, editText2, s)

            } else if (view === findViewById<View>(R.id.fifth_otp)) {
                val editText =  findViewById<EditText>(R.id.fifth_otp)
                val editText2 =  findViewById<EditText>(R.id.sixth_otp)
                checkAndExecute(editText, editText2, s)

            } else if (view === findViewById<View>(R.id.sixth_otp)) {
                // Box six is passed as both arguments, and checkAndExecute recognises that pair to
                // keep only the last typed character.
                val editText =  findViewById<EditText>(R.id.sixth_otp)
                val editText2 = findViewById<EditText>(R.id.sixth_otp)
                checkAndExecute(editText, editText2, s)

            }

            // Runs after every change in any field, except the nested changes made while a
            // two-character entry is split. Once all six are non-blank, any further edit
            // submits again.
            if (!otpTextUpdating) checkAndPerfromAutoVerification()
        }

        override fun afterTextChanged(s: Editable) {}

    }

    /**
     * Does not call super: it always starts a new activity and finishes this one. With click 1 it
     * goes to AccountView. Otherwise it opens ChangeNumberView with currentUser under user and
     * mobileNumber under number.
     */
    override fun onBackPressed() {


        if (click ==1){
            val intent = Intent(activity@ this@VerifyView, AccountView::class.java)
            startActivity(intent)
            finish()

        }else{
            val intent = Intent(activity@ this@VerifyView, ChangeNumberView::class.java)
            intent.putExtra("user", currentUser)
            intent.putExtra("number", mobileNumber)
            startActivity(intent)
            finish()
        }

    }


    //Verify data with AWS OTP logic
    private fun clicktoVerifySubmitButtonFunction(){

        //Check empty otp fields
        if (findViewById<EditText>(R.id.first_otp).text!!.toString().trim { it <= ' ' }.isEmpty() &&
                findViewById<EditText>(R.id.second_otp).text!!.toString().trim { it <= ' ' }.isEmpty() &&
                findViewById<EditText>(R.id.third_otp).text!!.toString().trim { it <= ' ' }.isEmpty() &&
                findViewById<EditText>(R.id.fourth_otp).text!!.toString().trim {it <= ' '}.isEmpty() &&
                findViewById<EditText>(R.id.fifth_otp).text!!.toString().trim {it <= ' '}.isEmpty() &&
                findViewById<EditText>(R.id.sixth_otp).text!!.toString().trim {it <= ' '}.isEmpty()) {

            /**Validate confirmation code **/
            ValidateData.showCustomValidationAlertWithoutFocusField(this@VerifyView, resources!!.getString(R.string.signup_otp_validation_empty))
            // Only all six blank matches here. A mix of blank and filled boxes falls through to
            // the invalid-code alert at the end.
            return
        }

        //Gather all otp values
        if (!findViewById<EditText>(R.id.first_otp).text!!.toString().trim { it <= ' ' }.isEmpty() &&
                !findViewById<EditText>(R.id.second_otp).text!!.toString().trim { it <= ' ' }.isEmpty() &&
                !findViewById<EditText>(R.id.third_otp).text!!.toString().trim { it <= ' '}.isEmpty() &&
                !findViewById<EditText>(R.id.fourth_otp).text!!.toString().trim { it <= ' '}.isEmpty() &&
                !findViewById<EditText>(R.id.fifth_otp).text!!.toString().trim { it <= ' '}.isEmpty() &&
                !findViewById<EditText>(R.id.sixth_otp).text!!.toString().trim { it <= ' '}.isEmpty()) {

            //Start verification process
            Progress.hideDialog()
            // Reached only when every box is non-blank after trimming.
            Progress.showProgress(this@VerifyView, "Please wait..")

            var otp_gathered_val = ""

            // The trimmed boxes are joined in order, so 1, 2, 3, 4, 5, 6 give 123456. A box
            // holding more than one character contributes all of it.
            otp_gathered_val = buildString {
                append(findViewById<EditText>(R.id.first_otp).text!!.toString().trim { it <= ' '})
                append(findViewById<EditText>(R.id.second_otp).text.toString().trim { it <= ' '})
                append(findViewById<EditText>(R.id.third_otp).text!!.toString().trim { it <= ' '})
                append(findViewById<EditText>(R.id.fourth_otp).text!!.toString().trim { it <= ' '})
                append(findViewById<EditText>(R.id.fifth_otp).text!!.toString().trim { it <= ' '})
                append(findViewById<EditText>(R.id.sixth_otp).text!!.toString().trim  {it <= ' '})
            }

            // Sends the joined code for the phone_number attribute. The progress dialog shown
            // above stays until confHandler hides it on either outcome.
            AppHelper.getPool().getUser(currentUser).verifyAttributeInBackground("phone_number", otp_gathered_val, confHandler)

        } else {

            // Reached when some boxes are filled and others are blank.
            ValidateData.showCustomValidationAlertWithoutFocusField(this@VerifyView, resources!!.getString(R.string.signup_invalid_otp_validation_empty))
            return
        }
    }


    //Verification code handler
    private val confHandler: GenericHandler = object : GenericHandler{
        // Starts AccountView and finishes this activity, so back from AccountView does not return
        // to code entry.
        override fun onSuccess() {
            // Phone number was successfully verified
            Progress.hideDialog()
            Toast.makeText(applicationContext, "Phonenumber verified successfully.", Toast.LENGTH_SHORT).show()
            val intent = Intent(activity@ this@VerifyView, AccountView::class.java)
            startActivity(intent)
            finish()
        }

        // Keeps the boxes as they are and shows the same invalid-code alert used for partly filled
        // boxes; the exception is only printed.
        override fun onFailure(exception: Exception?) {
            // Verification failed. Check exception for the cause.
            Progress.hideDialog()
            exception!!.printStackTrace()
            ValidateData.showCustomValidationAlertWithoutFocusField(this@VerifyView, resources!!.getString(R.string.signup_invalid_otp_validation_empty))
        }
    }
    /**
     * Called after each text change that is not nested inside a split. The nested checks need
     * every box to be non-blank after trimming; only then is the keyboard hidden and the same
     * submit path as the button run.
     */
    private fun  checkAndPerfromAutoVerification(){
        if (!findViewById<EditText>(R.id.first_otp).text!!.toString().trim{it <= ' '}.isEmpty()) {
            if (!findViewById<EditText>(R.id.second_otp).text!!.toString().trim{it <= ' '}.isEmpty()) {
                if (!findViewById<EditText>(R.id.third_otp).text!!.toString().trim{it <= ' '}.isEmpty()) {
                    if (!findViewById<EditText>(R.id.fourth_otp).text!!.toString().trim {it <= ' '}.isEmpty()) {
                        if (!findViewById<EditText>(R.id.fifth_otp).text!!.toString().trim {it <= ' '}.isEmpty()) {
                            if (!findViewById<EditText>(R.id.sixth_otp).text!!.toString().trim {it <= ' '}.isEmpty()) {

                                //If all token has value, hide the keyboard and proceed for verification
                                val i =  getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                // Takes the window token from the focused view, which during
                                // typing is the box being edited.
                                i.hideSoftInputFromWindow(window.currentFocus!!.windowToken, 0)

                                //Call verify data
                                clicktoVerifySubmitButtonFunction()
                            }
                        }
                    }
                }
            }
        }
    }
}
