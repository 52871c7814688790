/*
 * Hides the progress dialog, then loads the profile picture named by the id in the response's
 * first object.
 */
package com.seltelor.activities

import com.seltelor.utils.Progress

import org.json.JSONArray

internal class UploadResponseRunnable(private val responseArray: JSONArray, private val observer: UploadObserver<*>) :
    Runnable {
    override fun run() {
        Progress.hideDialog()
        observer.contactView.loadProfilePic(responseArray.getJSONObject(0).getString("id"))
    }
}
