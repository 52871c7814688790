/*
 * Closes the given dialog whenever the attached view is clicked.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View

class DialogDismissListener(private val dialog: Dialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
