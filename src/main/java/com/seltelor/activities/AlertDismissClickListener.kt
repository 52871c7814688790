/*
 * Click listener that dismisses its given alert dialog on any click.
 */
package com.seltelor.activities

import android.app.AlertDialog
import android.view.View

internal class AlertDismissClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    public override fun onClick(view: View) {
        alertDialog.dismiss()
    }
}
