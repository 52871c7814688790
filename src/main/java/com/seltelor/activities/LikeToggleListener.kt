/*
 * Click handler for the like option in a message's bottom sheet. It closes the sheet and sends a
 * like or unlike request for the message id through the activity's model.
 */
package com.seltelor.activities

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltelor.model.Message

internal class LikeToggleListener(private val dialog: BottomSheetDialog, private val activity: ConversationDetailActivityNew, private val message: Message, private val replayLayout: ConstraintLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.cancel()
        // The request is unlike only when the message has likes and the logged-in user's flag is
        // 1; for example, 3 likes with flag 0 sends like.
        val url = if (message.metric.likes.count > 0 && message.metric.likes.isLoggedInUserLikedorNot == 1) "unlike" else "like"
        activity.seltelorModel.sendMetricStatus(url, message.id.toString())
    }
}
