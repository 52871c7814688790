/*
 * Closes the held dialog on click; a null dialog makes the click throw.
 */
package com.seltelor.adapter

import android.app.Dialog
import android.view.View

internal class ConversationMessagesAdapterNewLoadPopUpRemoveConnectionDismissListener(private val dialog: Dialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog!!.dismiss()
    }

}
