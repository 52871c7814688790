/*
 * Closes the given dialog when the view this listener is attached to is tapped.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
