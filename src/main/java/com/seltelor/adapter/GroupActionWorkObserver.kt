/*
 * Reacts to the final state of a background work request started for a message option. Accept and
 * reject runs remove the message from the conversation list when they succeed. Any other option's
 * output is read as a file-delete reply, and the attachment's local delete flag is set back when
 * the server refuses, the work fails or it is cancelled. The progress dialog is hidden whenever a
 * final state arrives.
 */
package com.seltelor.adapter

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.seltelor.getDatabase
import com.seltelor.utils.Progress
import org.json.JSONObject

internal class GroupActionWorkObserver<T>(
    private val adapter: ConversationMessagesAdapter,
    private val optionType: String,
    private val conversationId: Int,
    private val messageId: Int,
    private val fileId: String,
) : Observer<WorkInfo> {
    /**
     * A null update is ignored.
     */
    override fun onChanged(info: WorkInfo?) {
        if (info != null) {
            // A succeeded run is acted on. A failed or cancelled run hides the dialog and restores
            // the local file state. Enqueued and running updates are ignored here.
            if (info.state == WorkInfo.State.SUCCEEDED) {
                Progress.hideDialog()
                when (optionType) {
                    "accept", "reject" -> {
                        // The removal is posted to the UI thread; ids are passed as strings.
                        adapter.context.runOnUiThread {
                            adapter.context.deleteMessageFromTheList(
                                conversationId.toString(), messageId.toString()
                            )

                        }
                    }
                    else -> {
                        // The worker's output carries the server reply as a JSON string under
                        // deleteAPIResponse.
                        val deleteStatus = info.outputData.getString("deleteAPIResponse")!!
                        val deleteStatusResponse = JSONObject(deleteStatus)
                        // The file was not deleted on the server, so restore its local state
                        if(deleteStatusResponse.getString("message") != "File deleted successfully"){
                            adapter.context.runOnUiThread {
                                // The flag is reset for this conversation, message and fileId.
                                adapter.context.getDatabase().attachmentsDAO.updateAttachmentIsDeleteStatus(
                                    conversationId.toString(),messageId.toString(), "is_deleted_0",fileId
                                )
                            }
                        }

                    }
                }


            } else if (info.state == WorkInfo.State.FAILED || info.state == WorkInfo.State.CANCELLED) {
                Progress.hideDialog()
                // Only file-delete options have local state to restore, so a failed accept or
                // reject just closes the dialog.
                if (optionType != "accept" && optionType != "reject") {
                    adapter.context.runOnUiThread {
                        adapter.context.getDatabase().attachmentsDAO.updateAttachmentIsDeleteStatus(
                            conversationId.toString(),messageId.toString(), "is_deleted_0",fileId
                        )
                    }
                }
            }
        }
    }
}
