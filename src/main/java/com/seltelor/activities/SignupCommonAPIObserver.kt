/*
 * Reacts to the signup work request and drives the next step from its result. On success, the
 * worker's "signUpActionResponse" JSON is checked on the UI thread. Status 200 requests the public
 * key for the same typeVal and, for type 0, also opens the second signup step. Any other status
 * resets SignupView.callingTime and shows the server's message.
 */
package com.seltelor.activities

import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo

import com.seltelor.R
import com.seltelor.fragments.signup.SignUpStep2Fragment
import com.seltelor.utils.Progress
import com.seltelor.utils.ValidateData

import java.util.Locale

import org.json.JSONObject

class SignupCommonAPIObserver <T>(
    private val signupView: SignupView,
    private val workRequest: OneTimeWorkRequest, private val typeVal: Int
) : Observer<WorkInfo> {

    /**
     * onChanged fires on every state change; ENQUEUED, RUNNING and BLOCKED match neither branch
     * and do nothing.
     */
    override fun onChanged(workInfo: WorkInfo?) {
        if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
            val response = workInfo.outputData.getString("signUpActionResponse")
            val jsonResponse = JSONObject(response ?: "")
            signupView.runOnUiThread {
                Progress.hideDialog()
                if(jsonResponse.getInt("status") == 200){
                    signupView.callAPITogenerateThePublicKey(typeVal)
                    // Only typeVal 0 moves on to SignUpStep2Fragment, passing the lowercased
                    // email, the country code and the mobile number.
                    if(typeVal == 0){
                        signupView.loadFragment(SignUpStep2Fragment(signupView,signupView.signUpUserSaveModel.emailId.lowercase(Locale.getDefault()),signupView.signUpUserSaveModel.countryCode, signupView.signUpUserSaveModel.mobile))
                    }
                }else{
                    // Reopening the gate lets PublicKeyWorkObserver make the resend/submit call
                    // again when a later token arrives.
                    SignupView.callingTime = 0
                    ValidateData.showCustomValidationAlertWithoutFocusField(signupView,jsonResponse.getString("message"))
                }
            }
        }else if (workInfo != null && workInfo.state.isFinished) {
            // A failed or cancelled request hides the dialog; a failed one also tells the user.
            Progress.hideDialog()
            if (workInfo.state == WorkInfo.State.FAILED) {
                ValidateData.showCustomValidationAlertWithoutFocusField(signupView, signupView.resources.getString(R.string.something_went_wrong))
            }
        }
    }
}
