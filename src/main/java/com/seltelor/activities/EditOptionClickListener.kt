/*
 * Handles the edit option in a message's bottom sheet by dismissing the sheet and asking the
 * detail activity to open its edit layout for the message.
 */
package com.seltelor.activities

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltelor.model.Message

internal class EditOptionClickListener(
    private val bottomSheetDialog: BottomSheetDialog,
    private val conversationDetailActivity: ConversationDetailActivityNew,
    private val message: Message,
    private val replayLayout: ConstraintLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Handle the edit option click
        bottomSheetDialog.cancel()
        // The message captured at construction is the one edited, even if the list changed since
        // the sheet opened.
        conversationDetailActivity.loadEditMessageLayout(message)
    }
}
