/*
 * Click listener that dismisses its dialog, whatever view was clicked.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
