/*
 * Watches the WorkInfo of the compose request that SendClickListener enqueues, and reads
 * composeMessageResponse from the output data once the work has SUCCEEDED. The UI work is posted
 * to the activity's UI thread, where the progress dialog is hidden in both branches.
 */
package com.seltelor.activities

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.utils.Progress
import com.seltelor.utils.ValidateData

class ComposeResultObserver(private val listener: SendClickListener) : Observer<WorkInfo> {
    override fun onChanged(workInfo: WorkInfo?) {
        if (workInfo != null && workInfo.state === WorkInfo.State.SUCCEEDED) {
            val composeMessageResponse = workInfo.outputData.getString("composeMessageResponse")
            listener.newMessageView.runOnUiThread(Runnable {
                // A non-empty response sets Constants.mComposeStr and calls sendBackResult, while
                // an empty one shows the compose error alert.
                if (composeMessageResponse != ""){
                    Progress.hideDialog()
                    Constants.mComposeStr = "yes"
                    listener.newMessageView.sendBackResult()
                }else{
                    Progress.hideDialog()
                    ValidateData.showCustomValidationAlertWithoutFocusField(listener.newMessageView,listener.newMessageView.resources.getString(R.string.compose_error_message))
                }
            })
        }
    }
}
