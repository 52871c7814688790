/*
 * When the delete option in a message's bottom sheet is tapped, this dismisses the sheet and
 * passes the chosen message to the conversation detail activity's delete-status method.
 */
package com.seltelor.activities

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltelor.model.Message

internal class DeleteOptionClickListener(
    private val bottomSheetDialog: BottomSheetDialog,
    private val conversationDetailActivity: ConversationDetailActivityNew,
    private val message: Message,
    private val replayLayout: ConstraintLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        bottomSheetDialog.cancel()
        conversationDetailActivity.sendDeleteMessageStatus(message)
    }
}
