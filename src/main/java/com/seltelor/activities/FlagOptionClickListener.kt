/*
 * Toggles the flag state of the chosen message from its bottom sheet through the activity's model.
 */
package com.seltelor.activities

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltelor.model.Message

internal class FlagOptionClickListener(
    private val bottomSheetDialog: BottomSheetDialog,
    private val conversationDetailActivity: ConversationDetailActivityNew,
    private val message: Message,
    private val replayLayout: ConstraintLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        bottomSheetDialog.cancel()
        // "unflag" is sent only when the flag count is positive and isLoggedInUserLikedorNot is
        // exactly 1; a count of 0, or any other user value, gives "flag".
        val flowStatus = if (message.metric.flags.count > 0 && message.metric.flags.isLoggedInUserLikedorNot == 1) "unflag" else "flag"
        conversationDetailActivity.seltelorModel!!.sendMetricStatus(flowStatus, message.id.toString())
    }
}
