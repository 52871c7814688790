/*
 * Closes the given AlertDialog whenever the view it is attached to is clicked.
 */
package com.seltelor.activities

import android.app.AlertDialog
import android.view.View

class AlertDialogDismissListener(private val alertDialog: AlertDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
