/*
 * One shared click listener that cancels the dialog it is attached to, whichever button was
 * pressed.
 */
package com.seltelor.activities

import android.content.DialogInterface

object SettingsDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.cancel()
    }
}
