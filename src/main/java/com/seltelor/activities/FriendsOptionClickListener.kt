/*
 * Handles a tap on the friends row of the header popup: it stores tag 1 on the type image, starts
 * an update task with that tag and the activity's privacy status, redraws the image, then closes
 * the popup.
 */
package com.seltelor.activities

import android.view.View
import android.widget.ImageView

import com.seltelor.R

internal class FriendsOptionClickListener(private val parent: HeaderPopupClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        val typeImage = parent.activity.findViewById<ImageView>(R.id.type_image)
        typeImage.tag = 1
        // The tag is read back from a fresh lookup, so the task gets the value just stored.
        parent.activity.AcquintanceUpdateTask(parent.activity.findViewById<ImageView>(R.id.type_image).tag as Int)
                .execute(parent.activity.privacyStatus)
        parent.activity.displayTypeImage(parent.activity.findViewById<ImageView>(R.id.type_image).tag as Int)
        parent.activity.popupWindow.dismiss()
    }
}
