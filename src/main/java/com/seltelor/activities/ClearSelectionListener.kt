/*
 * Click handler for a bottom sheet option that clears the activity's current selection by setting
 * selectedValue to -1, then cancels the sheet so it closes.
 */
package com.seltelor.activities

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltelor.model.Message

internal class ClearSelectionListener(private val dialog: BottomSheetDialog, private val activity: ConversationDetailActivityNew, private val message: Message, private val replayLayout: ConstraintLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.selectedValue = -1
        dialog.cancel()
    }
}
