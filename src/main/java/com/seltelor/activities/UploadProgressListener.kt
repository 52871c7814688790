/*
 * Turns uploaded byte counts into a whole percentage of the activity's totalSize and publishes it
 * through the upload task.
 */
package com.seltelor.activities

import com.seltelor.utils.CountingFileRequestBody

internal class UploadProgressListener(private val task: ConversationDetailActivityNew.UploadAsyncTask) : CountingFileRequestBody.ProgressListener {

    override fun transferred(num: Long) {
        // Float division keeps the fraction before scaling; for example, 250 of 1000 bytes gives
        // 25.
        val progress = (num.toFloat() / task.activity.totalSize * 100).toInt()
        task.publishProgress(progress)
    }
}
