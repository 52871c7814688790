/*
 * Watches a work request, and once it succeeds, hides the progress dialog, checks that
 * deleteResponse parses as JSON, then posts the UI update.
 */
package com.seltelor.activities

import androidx.lifecycle.Observer
import androidx.work.WorkInfo

import com.seltelor.utils.Progress

import org.json.JSONObject

class LoadDeleteImageObserver(val view: XMLNewContactView) : Observer<WorkInfo> {
    override fun onChanged(workInfo: WorkInfo?) {
        // Other states, including a failed or cancelled finish, leave the dialog showing.
        if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
            Progress.hideDialog()

            val mResponse = workInfo.outputData.getString("deleteResponse")!!
            // Parsed only to validate the response; throws on malformed JSON
            JSONObject(mResponse)
            view.runOnUiThread(
                LoadDeleteImageRunnable(
                    this
                )
            )
        }
    }
}
