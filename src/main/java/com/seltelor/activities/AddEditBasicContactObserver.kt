package com.seltelor.activities

import androidx.lifecycle.Observer
import androidx.work.WorkInfo

import com.seltelor.utils.Progress

class AddEditBasicContactObserver(val view: XMLNewContactView) : Observer<WorkInfo> {
    override fun onChanged(workInfo: WorkInfo?) {
        // Any finished state, including FAILED or CANCELLED, hides the progress dialog. Only
        // SUCCEEDED runs the result handler.
        if (workInfo != null && workInfo.state.isFinished) {
            Progress.hideDialog()
            if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                view.runOnUiThread(AddEditBasicContactRunnable(this, workInfo))
            }
        }
    }
}
