/*
 * A shared singleton that only cancels the dialog when its button is pressed.
 */
package com.seltelor.activities

import android.content.DialogInterface

object PermissionsDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
