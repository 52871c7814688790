/*
 * Hides the email options bottom sheet on tap; hide keeps the dialog so it can be shown again.
 */
package com.seltelor.activities

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class EmailOptionsDismissListener(private val dialogEmailOptions: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialogEmailOptions.hide()
    }
}
