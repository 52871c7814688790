/*
 * Closes the given dialog on click and does nothing else.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View

class GifDeleteDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
