/*
 * Sends a "mark" read-status request for the chosen message after dismissing its bottom sheet and
 * showing a progress dialog.
 */
package com.seltelor.activities

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltelor.model.Message
import com.seltelor.utils.Progress

internal class MarkReadClickListener(
    private val bottomSheetDialog: BottomSheetDialog,
    private val conversationDetailActivity: ConversationDetailActivityNew,
    private val message: Message,
    private val replayLayout: ConstraintLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        bottomSheetDialog.cancel()
        val loggedInUserReadorNot = message.metric.read.isLoggedInUserReadorNot
        val auto: Int = message.metric.read.isManual
        // An isManual of 0 gives where 1; any other value gives 0.
        val where = (if (auto==0) 1 else 0)
        // Worked example: isManual 0 gives A_status 0 and a payload "id-_-conversationId-_-0-_-1";
        // isManual 1 with read value 1 gives "id-_-conversationId-_-1-_-0".
        val A_status = if (where == 1) 0 else loggedInUserReadorNot
        val sb: StringBuilder = StringBuilder()
        sb.append(message.id)
            .append("-_-")
            .append(message.conversationId)
            .append("-_-")
            .append(A_status).append("-_-")
            .append(where)

        Progress.showProgress(conversationDetailActivity, "Please wait...")
        conversationDetailActivity.seltelorModel!!.sendMetricStatus("mark", sb.toString())

    }
}
