package com.seltelor.activities

import androidx.lifecycle.Observer
import androidx.work.WorkInfo

import com.seltelor.utils.Progress

class AddEditBasicContactObserver(val view: XMLNewContactView) : Observer<WorkInfo> {
    override fun onChanged(workInfo: WorkInfo?) {
        // Only SUCCEEDED is handled. Any other state, including FAILED or CANCELLED, does nothing
        // here.
        if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
            Progress.hideDialog()
            view.runOnUiThread(AddEditBasicContactRunnable(this, workInfo))
        }
    }
}
