/*
 * Hands a succeeded work's basicContactResponse output to the view, which the observer runs on the
 * UI thread.
 */
package com.seltelor.activities

import androidx.work.WorkInfo

class AddEditBasicContactRunnable(
    private val observer: AddEditBasicContactObserver,
    private val workInfo: WorkInfo
) : Runnable {
    override fun run() {
        // Throws if that output key is missing.
        val mResponse = workInfo.outputData.getString("basicContactResponse")!!
        observer.view.getResponseAndDoActions(mResponse)
    }
}
