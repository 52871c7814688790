/*
 * Suspends half a second, then re-enables doneBtn on the UI thread.
 */
package com.seltelor.activities

import kotlinx.coroutines.delay

internal suspend fun MyProfileEditView.loadEditTabLayoutAfterDelay() {
    delay(500)
    runOnUiThread { doneBtn.setEnabled(true) }
}
