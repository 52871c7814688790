/*
 * Dismisses the dialog, removes the attachment at position tag from the shared list, and redraws
 * the layout from the shortened list.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View

class ShowGifDeleteDialogClickListener(private val dialog: Dialog, private val newMessageView: NewMessageView, private val composeAttachmentList: MutableList<Any?>, private val tag: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        // remove drops the first entry equal to list[tag].
        composeAttachmentList.remove(composeAttachmentList[tag])
        newMessageView.loadAttachmentsLayout(composeAttachmentList)
    }
}
