/*
 * Shows the signed-in user's account screen: it loads the user's email, phone number and
 * phone-verification flag from the Cognito user pool, lets the user open the verify or
 * change-number screens, and changes the password through Cognito. onCreate wires every click
 * handler first, then shows a progress dialog and starts the details fetch, whose handler fills
 * the views and hides the dialog. The Cognito handlers are object fields built when the activity
 * is constructed, so they exist before onCreate uses them. The forgot-password path signs the user
 * out, shuts down the STOMP socket and shared subscription lists in Constants, and wipes local
 * data before opening ForgotView.
 */
package com.seltelor.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler
import com.google.android.material.textfield.TextInputEditText
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.aws.AppHelper
import com.seltelor.constants.Constants
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.viewmodel.ChangePasswordValidations
import kotlinx.android.synthetic.main.activity_account_view.*
import org.json.JSONException
import org.json.JSONObject
import rx.Subscription

class AccountView : AwareBaseActivity() {
    /**
     * Filled only by detailsHandler.onSuccess; until that fetch succeeds, the verify and
     * change-number screens receive an empty "number" extra.
     */
    private var mobilenumber = ""
    private lateinit var mSessionManage: SessionManagement
    private lateinit var utils: Utils
    private lateinit var mChangePasswordValidation: ChangePasswordValidations
    private lateinit var seltelorModel: SeltelorModel
    /**
     * Set to 1, 2 or 3 by the click handlers; in the verify and change-number handlers this value
     * chooses the branch in loadVerifyNonVerifyClickHandles.
     */
    private var click = 1
    private lateinit var dbHelper: DatabaseHelper

    /**
     * Resets the flag to "no" before signing out, so a later onResume does not run this global
     * logout again.
     */
    override fun updateGlobalLogoutSettings(payload: JSONObject) {
        super.updateGlobalLogoutSettings(payload)
        mSessionManage.putString("isGlobalLogout", "no")
        utils.callSignOut(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_view)
        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        utils = Utils(this)
        dbHelper = DatabaseHelper(this)
        mChangePasswordValidation = ChangePasswordValidations(this)
        seltelorModel = SeltelorModel(this, this, Constants.RequestFrom.LOGIN_PAGE)
        loadBodyLayout()
        // The dialog stays up until detailsHandler hides it, on success or on failure.
        Progress.showProgress(this, "Please wait..")
        getDetails()
        // Back, from the arrow or the system key, always returns to SettingsView and closes this
        // screen instead of popping the back stack.
        BackTouchImageAccount.setOnClickListener {
            val intent = Intent(this, SettingsView::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Looks the user up by the "emailId" stored in the session; the result arrives in
     * detailsHandler on a background call.
     */
    private fun getDetails() {
        val userPool = AppHelper.getPool()
        val user = userPool.getUser(mSessionManage.getString("emailId"))
        user.getDetailsInBackground(detailsHandler)
    }

    private fun loadBodyLayout() {
        verify_layout_change_button_id.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val email = illumyaccount_email_text_id.text.toString().trim()
                // Passes 0, so loadVerifyNonVerifyClickHandles opens ChangeNumberView without
                // requesting a verification code.
                loadVerifyNonVerifyClickHandles(email, 0, ChangeNumberView::class.java)
            }
        })
        loadNotVerifyLayout()
        loadPasswordLayout()
    }

    private fun loadNotVerifyLayout() {
        click_to_verify_button_id.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                click = 1
                val email = illumyaccount_email_text_id.text.toString().trim()
                // With click 1, the handler adds the "click" extra and asks Cognito to send an SMS
                // code for phone_number.
                loadVerifyNonVerifyClickHandles(email, click, VerifyView::class.java)
            }
        })
        change_number_button_id.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                click = 2
                val email = illumyaccount_email_text_id.text.toString().trim()
                loadVerifyNonVerifyClickHandles(email, click, ChangeNumberView::class.java)
            }
        })
    }

    private fun loadPasswordLayout() {
        forgot_password_text_id.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new dialog is built on each tap; cancel only dismisses it, while confirm runs
                // the full sign-out below.
                val myDialog = Dialog(this@AccountView)
                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                myDialog.setContentView(R.layout.account_forgot_password_dialog_layout)
                myDialog.setCancelable(true)
                val cancelbutton = myDialog.findViewById<Button>(R.id.forgot_account_cancel)
                cancelbutton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        myDialog.dismiss()
                    }
                })
                val signoutbutton = myDialog.findViewById<Button>(R.id.forgot_account_confirm)
                signoutbutton.setOnClickListener(View.OnClickListener {
                    myDialog.dismiss()
                    // Sign-out order: clear the login flag, sign out of Cognito, stop services,
                    // close the socket, then wipe stored data and both message tables before
                    // leaving for ForgotView.
                    mSessionManage.putString("isLogin", "false")
                    AppHelper.getPool().getUser(mSessionManage.getString("emailId")).signOut()
                    mSessionManage.putString("isLogin", "false")
                    utils.stopAllRunningServices()
                    callSocketDisconnectMethod()
                    // Both blocks lock on the dialog created for this tap, so they only exclude
                    // other code that locks on the same dialog object.
                    synchronized(myDialog) {
                        utils.signoutUser()
                        utils.clearAllData()
                        dbHelper.deleteAllMessages()
                        dbHelper.deleteAllConversations()
                    }
                    mSessionManage.putString("fav", "false")
                    synchronized(myDialog) {
                        val intent = Intent(this@AccountView, ForgotView::class.java)
                        startActivity(intent)
                        finish()
                    }
                })
                myDialog.show()
            }
        })
        // Each password field starts masked; its paired eye icons are toggled by
        // loadVerifyEyeImageTouch.
        current_password_field_id.transformationMethod = PasswordTransformationMethod.getInstance()
        EyeTouchTempViewCP.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                click = 1
                loadVerifyEyeImageTouch(
                    current_passowrd_eye_image_id,
                    current_passowrd_eye_hide_image_id,
                    current_password_field_id
                )
            }
        })
        new_password_field_id.transformationMethod = PasswordTransformationMethod.getInstance()
        EyeTouchTempViewNP.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                click = 2
                loadVerifyEyeImageTouch(
                    new_passowrd_eye_image_id,
                    new_passowrd_eye_hide_image_id,
                    new_password_field_id
                )
            }
        })
        confirm_password_field_id.transformationMethod =
            PasswordTransformationMethod.getInstance()
        EyeTouchTempViewCNP.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                click = 3
                loadVerifyEyeImageTouch(
                    confirm_passowrd_eye_image_id,
                    confirm_passowrd_eye_hide_image_id,
                    confirm_password_field_id
                )
            }
        })
        // The change request is sent only when all three values pass ChangePasswordValidations; a
        // progress dialog is then shown and later hidden by callback.
        save_password_btn_id.setOnClickListener {
            if (mChangePasswordValidation.isChangePasswrodValid(
                    current_password_field_id.text!!.toString().trim(),
                    new_password_field_id.text!!.toString().trim(),
                    confirm_password_field_id.text!!.toString().trim(),
                    current_password_field_id,
                    new_password_field_id,
                    confirm_password_field_id
                )
            ) {
                Progress.showProgress(this, "Please wait..")
                loadChangePasswordAWS()
            }
        }
    }

    /**
     * Sends the trimmed current and new passwords; the confirm field is checked only by the
     * validation step and is not sent.
     */
    private fun loadChangePasswordAWS() {
        val mpool = AppHelper.getPool()
        val user = mpool.getUser(mSessionManage.getString("emailId"))
        user.changePasswordInBackground(
            current_password_field_id.text!!.toString().trim(),
            new_password_field_id.text!!.toString().trim(),
            callback
        )
    }

    // <<<<<< Hide Keyboard when clicking aside >>>>>
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Focus is read before dispatch to decide whether an EditText was active, and read again
        // afterwards because the touch may have moved focus.
        val view = currentFocus
        val ret = super.dispatchTouchEvent(event)
        if (view is EditText) {
            val w = currentFocus
            val scrcoords = IntArray(2)
            w!!.getLocationOnScreen(scrcoords)
            // rawX is in screen pixels; adding left and subtracting the screen offset puts it in
            // the parent's frame. Example: left 20, screen x 100, rawX 50 gives x = -30, which is
            // less than 20, so the touch is outside.
            val x = event.rawX + w.left - scrcoords[0]
            val y = event.rawY + w.top - scrcoords[1]
            // The keyboard is hidden only when the finger lifts, not on the down or move events.
            if (event.action == MotionEvent.ACTION_UP && (x < w.left || x >= w.right || y < w.top || y > w.bottom)) {
                val imm =
                    this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.currentFocus!!.windowToken, 0)
            }
        }
        return ret
    }

    // <<<<<<< onBack closing current window >>>>>>
    override fun onBackPressed() {
        val intent = Intent(this, SettingsView::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Always sends "user" and "number" extras and finishes this screen; click 0 or 2 only
     * navigates, click 1 also adds "click" and requests a code, and any other value does nothing.
     */
    private fun loadVerifyNonVerifyClickHandles(
        email: String,
        click: Int,
        activityClass: Class<*>
    ) {
        val intent = Intent(this@AccountView, activityClass)
        val b = Bundle()
        intent.putExtra("user", email)
        intent.putExtra("number", mobilenumber)
        intent.putExtras(b)
        when (click) {
            0, 2 -> {
                startActivity(intent)
                finish()
            }
            1 -> {
                intent.putExtra("click", click)
                startActivity(intent)
                finish()
                // The code request starts after finish, so its result is only reported through
                // resendConfCodeHandler's toast.
                val userPool = AppHelper.getPool()
                val user = userPool.getUser(email)
                user.getAttributeVerificationCodeInBackground(
                    "phone_number",
                    resendConfCodeHandler
                )
            }
        }
    }

    /**
     * Expects one of the two eye images to be visible. Example: if the hide image is showing, the
     * field switches to plain text and the open image appears; if neither is visible, nothing
     * changes.
     */
    private fun loadVerifyEyeImageTouch(
        eyeOpen: ImageView,
        eyeClose: ImageView,
        passwordField: TextInputEditText
    ) {
        if (eyeClose.visibility == View.VISIBLE) {
            eyeClose.visibility = View.GONE
            eyeOpen.visibility = View.VISIBLE
            passwordField.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Changing the transformation resets the cursor, so it is moved back to the end of the
            // text.
            passwordField.setSelection(passwordField.text!!.length)
        } else if (eyeOpen.visibility == View.VISIBLE) {
            eyeOpen.visibility = View.GONE
            eyeClose.visibility = View.VISIBLE
            passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordField.setSelection(passwordField.text!!.length)
        }
    }

    /**
     * Only the exact string "true" counts as verified; a null or any other value shows the
     * not-verified layout and the exclamation icon.
     */
    private fun loadMobileNumberVerifyMethod(
        mobileStatus: String?,
        mNotVerifyLayout: LinearLayout,
        mChangeNumberButton: Button,
        imageView: ImageView
    ) {
        if (mobileStatus == "true") {
            mNotVerifyLayout.visibility = View.GONE
            mChangeNumberButton.visibility = View.VISIBLE
            imageView.setBackgroundResource(R.drawable.checkicon)
        } else {
            mNotVerifyLayout.visibility = View.VISIBLE
            mChangeNumberButton.visibility = View.GONE
            imageView.setBackgroundResource(R.drawable.exclamation)
        }
    }

    /**
     * On success the details are saved in AppHelper and the views are filled from the attribute
     * map; a missing key yields null for that value.
     */
    private var detailsHandler: GetDetailsHandler = object : GetDetailsHandler {
        override fun onSuccess(cognitoUserDetails: CognitoUserDetails) {
            AppHelper.setUserDetails(cognitoUserDetails)
            val attributes = cognitoUserDetails.attributes.attributes
            mobilenumber = attributes.get("phone_number")
            illumyaccount_email_text_id.text = attributes.get("email")
            mobile_number_text_id.text = mobilenumber
            // Cognito returns the verification flag as text, which is why
            // loadMobileNumberVerifyMethod compares it with "true".
            val mobileStatus = attributes.get("phone_number_verified")
            loadMobileNumberVerifyMethod(
                mobileStatus,
                not_verified_layout_id,
                verify_layout_change_button_id,
                verification_image_id
            )
            Progress.hideDialog()
        }

        // On failure the screen keeps its empty fields and only the progress dialog is closed.
        override fun onFailure(exception: Exception) {
            exception.printStackTrace()
            Progress.hideDialog()
        }
    }
    /**
     * Receives the result of the phone_number code request; a failure only closes the progress
     * dialog and shows no message.
     */
    private var resendConfCodeHandler: VerificationHandler = object : VerificationHandler {
        @SuppressLint("ShowToast")
        override fun onSuccess(cognitoUserCodeDeliveryDetails: CognitoUserCodeDeliveryDetails) {
            Progress.hideDialog()
            Toast.makeText(
                applicationContext,
                "Verification code sent successfully.",
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onFailure(exception: Exception) {
            Progress.hideDialog()
        }
    }
    /**
     * On success the three fields are cleared and the backend is told of the change with the
     * session email as "userName".
     */
    internal var callback: GenericHandler = object : GenericHandler {
        override fun onSuccess() {
            Progress.hideDialog()
            Toast.makeText(
                applicationContext,
                "your password has been changed",
                Toast.LENGTH_SHORT
            ).show()
            current_password_field_id.setText("")
            new_password_field_id.setText("")
            confirm_password_field_id.setText("")
            val jsonObject = JSONObject()
            jsonObject.put(
                "userName",
                mSessionManage.getString("emailId")
            )
            seltelorModel.callPasswordChangeAPI(jsonObject)
        }

        // Any failure, whatever its cause, is reported to the user as a wrong old password, with
        // focus on the current-password field.
        override fun onFailure(exception: Exception) {
            Progress.hideDialog()
            exception.printStackTrace()
            ValidateData.showCustomValidationAlertWithFocusField(
                current_password_field_id,
                this@AccountView,
                "Entered old password is wrong."
            )
        }
    }

    /**
     * Sends an "InActive" logout status while a STOMP client exists, unsubscribes the shared
     * subscriptions, then clears the lists and disconnects in the finally block.
     */
    fun callSocketDisconnectMethod() {
        synchronized(this) {
            try {
                try {
                    if (Constants.mStompClient != null) {
                        val userId: String = mSessionManage.getString("userId")
                        val firebaseKey: String = mSessionManage.getString("firebaseKey")
                        val accessTokenLogin: String = mSessionManage.getString("accessTokenLogin")
                        Utils.sendStatus(
                            "logout",
                            userId, "InActive", firebaseKey, accessTokenLogin, context = this
                        )
                    }
                    // Each index of subscriptionsList is also read from subscriptionsListCHAT, so
                    // the chat list must hold at least as many entries.
                    for (i in Constants.subscriptionsList.indices) {
                        synchronized(this) {
                            val subscription: Subscription =
                                Constants.subscriptionsList.get(i)
                            subscription.unsubscribe()
                        }
                        synchronized(this) {
                            val subscriptions: Subscription =
                                Constants.subscriptionsListCHAT.get(i)
                            subscriptions.unsubscribe()
                        }
                    }
                     // Only the first favourite subscription is unsubscribed; the rest are dropped
                     // when the list is cleared below.
                     synchronized(this) {
                         if (Constants.subscriptionsListFAVOURITE.size > 0) {
                             val subscriptionsFav: Subscription =
                                 Constants.subscriptionsListFAVOURITE.get(0)
                             subscriptionsFav.unsubscribe()
                         }
                     }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } finally {
                // When mStompClient is already null, the subscription lists and maps are left as
                // they are.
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


    /**
     * A global logout flagged while this screen was in the background is applied here with an
     * empty payload.
     */
    override fun onResume() {
        super.onResume()
        if (mSessionManage.getString("isGlobalLogout") == "yes") updateGlobalLogoutSettings(
            JSONObject()
        )
    }
}
