/*
 * Click handler that dismisses the given dialog; throws if that dialog is null.
 */
package com.seltelor.adapter

import android.app.Dialog
import android.view.View

internal class ConversationMessagesAdapterLoadPopUpRemoveConnectionDismissListener(private val dialog: Dialog?) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog!!.dismiss()
    }

}
