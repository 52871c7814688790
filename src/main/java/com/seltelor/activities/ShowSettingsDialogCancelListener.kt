/*
 * Shared stateless dialog button listener that cancels the dialog whichever button was pressed.
 */
package com.seltelor.activities

import android.content.DialogInterface

internal object ShowSettingsDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
