/*
 * On the UI thread, hides the progress dialog again, marks the view's image deleted, and redraws
 * the camera image.
 */
package com.seltelor.activities

import com.seltelor.utils.Progress

class LoadDeleteImageRunnable(private val observer: LoadDeleteImageObserver) : Runnable {
    override fun run() {

        Progress.hideDialog()
        observer.view.isImageDeleted = true
        observer.view.displayCameraImageWhenImageDeletes()
    }
}
