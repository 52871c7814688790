/*
 * Turns transferred upload bytes into a whole percentage of newMessageView.totalSize; for example,
 * 512 of 2048 bytes publishes 25.
 */
package com.seltelor.activities

import com.seltelor.utils.CountingFileRequestBody

class NewMessageViewUploadProgressListener(private val task: NewMessageView.UploadAsyncTask) : CountingFileRequestBody.ProgressListener {
    override fun transferred(l: Long) {
        task.publishProgress((l.toFloat() / task.newMessageView.totalSize * 100).toInt())
    }
}
