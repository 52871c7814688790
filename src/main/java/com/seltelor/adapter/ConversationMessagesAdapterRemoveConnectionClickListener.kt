/*
 * On click, closes the dialog, flags the attachment as deleted in the local database, then asks
 * the adapter to send a delete action for it.
 */
package com.seltelor.adapter

import android.app.Dialog
import android.view.View
import com.seltelor.getDatabase

internal class ConversationMessagesAdapterRemoveConnectionClickListener(private val dialog: Dialog?, private val adapter: ConversationMessagesAdapter?, private val conversationId: String?,
                                                               private val messageId: String?, private val fileId: String?, private val content: String?) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog!!.dismiss()
        getDatabase(dialog.context).attachmentsDAO.updateAttachmentIsDeleteStatus(conversationId, messageId, "is_deleted_1", fileId)
        // The ids are parsed here, so a non-numeric id throws after the local delete flag is
        // already written.
        adapter!!.callGroupActionsAPis(Integer.parseInt(conversationId!!), Integer.parseInt(messageId!!),
                adapter.loginId, "delete", fileId, content)
    }

}
