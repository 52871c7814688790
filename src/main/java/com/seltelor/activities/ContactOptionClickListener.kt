/*
 * Opens the contact detail screen for the current conversation from the more-options popup. The
 * off-net or on-net screen is picked by conversation type, and the popup is closed afterwards.
 */
package com.seltelor.activities

import android.content.Intent
import android.view.View

internal class ContactOptionClickListener(private val listener: MoreOptionsClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        var intent: Intent?
        intent = if (listener.activity.conversationtype == "off-net") {
            Intent(listener.activity, ContactDetailOffNetView::class.java)
        } else {
            Intent(listener.activity, ContactDetailOnNetView::class.java)
        }
        intent.putExtra("ids", listener.activity.conversationContactId)
        intent.putExtra("isSeltelor", listener.activity.isSeltelorUser)
        intent.putExtra("type", listener.activity.conversationtype)
        // Started for a result with request code 102, so the activity receives that code back in
        // onActivityResult.
        listener.activity.startActivityForResult(
            intent,
            102
        )
        listener.activity.popupWindow.dismiss()
    }
}
