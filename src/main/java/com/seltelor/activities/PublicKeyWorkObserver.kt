/*
 * Reacts to a WorkManager request that fetches a signup token, and acts only once the request has
 * succeeded. The worker's JSON output under "signUpActionResponse" is parsed, then the progress
 * dialog is hidden on the UI thread. A "token" is saved to both the signup model and session
 * storage; without one, the response's "message" is shown in an alert. Other work states are
 * ignored.
 */
package com.seltelor.activities

import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo

import com.seltelor.utils.Progress
import com.seltelor.utils.ValidateData

import org.json.JSONObject

class PublicKeyWorkObserver <T>(
    private val signupView: SignupView,
    private val workRequest: OneTimeWorkRequest,
    private val value: Int,
) : Observer<WorkInfo> {

    override fun onChanged(workInfo: WorkInfo?) {
        if (workInfo != null) {
            if(workInfo.state == WorkInfo.State.SUCCEEDED){
                val response = workInfo.outputData.getString("signUpActionResponse")
                val jsonResponse = JSONObject(response ?: "")
                signupView.runOnUiThread {
                    Progress.hideDialog()
                   if(jsonResponse.has("token")){
                       signupView.signUpUserSaveModel.signUpToken = jsonResponse.getString("token")
                       signupView.mSessionManagement.putString("signUpToken",jsonResponse.getString("token"))
                       // SignupView.callingTime is a shared one-shot gate: at 0 it is bumped to 1
                       // and the resend/submit call runs, and later tokens skip it until something
                       // resets the gate to 0.
                       if(SignupView.callingTime == 0){
                           SignupView.callingTime++
                           signupView.callCommonAPIForResendAndSubmit(value)
                       }
                   }else{
                       Progress.hideDialog()
                       ValidateData.showCustomValidationAlertWithoutFocusField(signupView,jsonResponse.getString("message"))
                   }
                }
            }
        }
    }
}
