/*
 * Click listener that closes its dialog, whichever view was clicked.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View

internal class SignupEditNumberDismissListener(private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()

    }
}
