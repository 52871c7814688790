/*
 * Click handler whose only effect is closing the dialog it was given.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener(val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
