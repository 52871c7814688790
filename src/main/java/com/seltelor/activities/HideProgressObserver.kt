/*
 * Hides the shared progress dialog on every WorkInfo change, including null ones.
 */
package com.seltelor.activities

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.seltelor.utils.Progress

internal object HideProgressObserver : Observer<WorkInfo?> {
    override fun onChanged(t: WorkInfo?) {
        Progress.hideDialog()
    }
}
