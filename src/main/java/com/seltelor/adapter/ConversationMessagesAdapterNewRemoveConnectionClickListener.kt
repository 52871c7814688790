/*
 * On click, closes the dialog, marks the adapter's current attachment as deleted in the local
 * database using the ids the adapter stores, then runs the adapter's task with its
 * delete-attachment action.
 */
package com.seltelor.adapter

import android.app.Dialog
import android.view.View
import com.seltelor.getDatabase

internal class ConversationMessagesAdapterNewRemoveConnectionClickListener(private val dialog: Dialog?, private val adapter: ConversationMessagesAdapterNew?) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog!!.dismiss()
        getDatabase(dialog.context).attachmentsDAO.updateAttachmentIsDeleteStatus(adapter!!.attachment_conversId, adapter.attachment_msgId, "is_deleted_1", adapter.attachment_fileId)
        adapter.GroupMemberActionsTask().execute(adapter.DELETE_ATTACHMENT)
    }

}
