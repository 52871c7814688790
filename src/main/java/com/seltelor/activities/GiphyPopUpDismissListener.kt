/*
 * Click handler that dismisses its dialog, behaving the same as GiphyPopUpCloseListener.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View

internal class GiphyPopUpDismissListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
