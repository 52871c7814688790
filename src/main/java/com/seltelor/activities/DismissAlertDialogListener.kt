/*
 * Click handler that closes the alert dialog it was given when its view is tapped.
 */
package com.seltelor.activities

import android.app.AlertDialog
import android.view.View

internal class DismissAlertDialogListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
