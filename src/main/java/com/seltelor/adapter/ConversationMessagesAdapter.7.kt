package com.seltelor.adapter

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.constants.Constants
import com.seltelor.model.Message
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.getFormattedHtmlContent
import com.seltelor.utils.getNamesForToCcUsers
import com.seltelor.utils.getNamesFromExternalData
import com.seltelor.work.GroupInvitationActionsWorker
import com.seltelor.work.isNullForSeltelor
import java.io.File
import kotlinx.coroutines.CoroutineScope

class ConversationMessagesAdapter :
    RecyclerView.Adapter<BaseViewHolder<*>>(), CoroutineScope {

    private lateinit var sessionManage: SessionManagement
    internal lateinit var context: ConversationDetailActivityNew
    private lateinit var onDownloadComplete: BroadcastReceiver
    internal var loginId: Int = 0
    private lateinit var downloadsMap: HashMap<Long, String>
    private lateinit var userName: String

    fun loadMessageOptions(messages: Message) {
        // Group membership, avatar, name, owner and call-status events are system messages; only
        // other message types open the options layout.
        if (messages.messageType != SocketTopics.USERADDED.name &&
            messages.messageType != SocketTopics.GROUPCREATED.name &&
            messages.messageType != SocketTopics.USERREMOVED.name &&
            messages.messageType != SocketTopics.AVTARADDED.name &&
            messages.messageType != SocketTopics.GROUPNAMECHANGED.name &&
            messages.messageType != SocketTopics.GROUPLEFT.name &&
            messages.messageType != SocketTopics.ACCEPTCONNECT.name &&
            messages.messageType != SocketTopics.VOICECALLCANCELLED.name &&
            messages.messageType != SocketTopics.VOICECALLREJECTED.name &&
            messages.messageType != SocketTopics.VOICECALLENDED.name &&
            messages.messageType != SocketTopics.VIDEOCALLCANCELLED.name &&
            messages.messageType != SocketTopics.VIDEOCALLREJECTED.name &&
            messages.messageType != SocketTopics.VIDEOCALLENDED.name &&
            messages.messageType != SocketTopics.OWNERREMOVED.name &&
            messages.messageType != SocketTopics.OWNERADDED.name
        ) {
            context.loadMoreButtonlayout(messages)
        }
    }

    private fun beginDownload(item: AttachmentsDetails) {
        /*
        Get a File object representing where we want the Attachments
        to be stored on the local filesystem.
         */
        val downloadsDir = File(context.getExternalFilesDir(null), "/downloads")
        val file = File(context.getExternalFilesDir(null), "/downloads/" + item.fileName)
        // Resolves "..", links and similar so a fileName like "../x" cannot place the file outside
        // the downloads folder; such names are silently skipped. The trailing separator stops a
        // sibling such as "downloads2" from passing the prefix test.
        if (!file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) {
            return
        }
        // downloadsMap holds id -> absolute path for each download enqueued here, so a second tap
        // on the same attachment does not enqueue it again.
        if (!downloadsMap.containsValue(file.absolutePath)) {
            // Make sure the directory we want to download into actually exists.
            file.parentFile?.mkdirs()

            //for checking the download status
            context.registerReceiver(
                onDownloadComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
            //prepare the request
            val request: DownloadManager.Request =
                DownloadManager.Request(Uri.parse(Constants.mAttachmentUrl + item.fileId))
                    .setTitle("Downloading ${item.fileName}")
                    .setDescription("Downloading...")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(file))

            //Enqueue download in DownloadManager
            val downloadId =
                (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(
                    request
                )
            // Keyed by the id DownloadManager returns, which is what ACTION_DOWNLOAD_COMPLETE
            // reports back.
            downloadsMap[downloadId] = file.absolutePath
        }
    }

    private fun loadPopUpRemoveConnection(
        messageId: String,
        fileId: String,
        conversationId: String,
        content: String
    ) {
        // Confirmation dialog: the delete listener gets this adapter and the ids, so the action
        // runs only when the user confirms.
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.delete_file_dialog_layout)
        dialog.setCancelable(true)
        val cancelBtn = dialog.findViewById(R.id.deleteFileCancel) as Button
        cancelBtn.setOnClickListener(ConversationMessagesAdapterLoadPopUpRemoveConnectionDismissListener(dialog))
        val deleteBtn = dialog.findViewById(R.id.deleteFileDelete) as Button
        deleteBtn.setOnClickListener(
            ConversationMessagesAdapterRemoveConnectionClickListener(
                dialog, this@ConversationMessagesAdapter,
                conversationId, messageId, fileId, content
            )
        )
        dialog.show()
    }

    fun callGroupActionsAPis(
        conversationId: Int,
        messageId: Int,
        memberId: Int,
        optionType: String,
        fileId: String?,
        content: String?
    ) {
        // The progress dialog is shown before the work is queued, so it is already visible while
        // the request runs.
        Progress.showProgress(context, context.resources.getString(R.string.loading_message))
        // Work Data holds only primitives and strings, so the ids are sent as strings; fileId and
        // fileContent may be null for actions that have no file.
        val myData: Data =
            workDataOf(
                "adminId" to sessionManage.getString("groupCreatedBy"),
                "conversationId" to conversationId.toString(),
                "messageId" to messageId.toString(),
                "userId" to memberId.toString(), //send member id of user
                "token" to sessionManage.getString("accessToken"),
                "groupId" to sessionManage.getString("groupId"),
                "acceptedBy" to loginId.toString(),
                "optionType" to optionType,
                "user_name" to userName,
                "fileId" to fileId,
                "fileContent" to content
            )
        val request = GroupInvitationActionsWorker.getRequest(context, myData)
        WorkManager.getInstance(context).enqueue(request)
        // Observed with the activity as lifecycle owner, so updates stop once the activity is
        // destroyed.
        WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.id)
            .observe(context, GroupActionWorkObserver<Any>(this, optionType, conversationId, messageId, fileId ?: ""))
    }

    private fun constructCallMessage(
        callState: Int,
        loginId: Int,
        messageSenderId: Int,
        senderName: String,
        senderDuration: String
    ): String {
        // callState 0 selects the voice strings; any other value selects video. If the sender is
        // the logged-in user the "to" string is used, otherwise "from". Every format gets the same
        // arguments: name, then duration.
        var finalMessage = ""
        if (callState == 0) {
            // This loginId is the parameter, which hides the field of the same name.
            if (loginId == messageSenderId) {
                var stringFormat: String = context.resources.getString(R.string.voice_call_to_text)
                finalMessage =
                    String.format(stringFormat, senderName, senderDuration)
            } else {
                var stringFormat: String =
                    context.resources.getString(R.string.voice_call_from_text)
                finalMessage =
                    String.format(stringFormat, senderName, senderDuration)
            }
        } else {
            if (loginId == messageSenderId) {
                var stringFormat: String = context.resources.getString(R.string.video_call_to_text)
                finalMessage =
                    String.format(stringFormat, senderName, senderDuration)
            } else {
                var stringFormat: String =
                    context.resources.getString(R.string.video_call_from_text)
                finalMessage =
                    String.format(stringFormat, senderName, senderDuration)
            }
        }
        return finalMessage
    }

    private fun handleToAndCCData(itemView: View, message: Message) {
        // The true branch splits the raw string on commas, e.g. "a, b" -> ["a", "b"]; a non-empty
        // string always yields at least one entry. A null here still throws despite the check.
        val toUsersArray = if (isNullForSeltelor(message.toUsers)) {
            message.toUsers?.split(",")?.map { it.trim() } ?: throw NullPointerException()
            //is 0 means no user is exist
            //is 1 means only one user is exist
            //is > 1 means more than one user is exist
        } else {
            // Hide the "To" views when there are no "To" users
            hideAndShowToViews(View.GONE, itemView)
            arrayListOf()
        }

        val ccUsersArray = if (isNullForSeltelor(message.ccUsers)) {
            message.ccUsers?.split(",")?.map { it.trim() } ?: throw NullPointerException()
            // is 0 means no user is exist
            // is 1 means only one user is exist
            // is > 1 means more than one user is exist
        } else {
            // Hide the "CC" views when there are no "CC" users
            hideAndShowCcViews(View.GONE, itemView)
            arrayListOf()
        }

        // Show the lists unless neither has more than one user and at least one of them is empty
        if (toUsersArray.size > 1 || ccUsersArray.size > 1 || (toUsersArray.isNotEmpty() && ccUsersArray.isNotEmpty())) {
            // Handle "To" users
            if (toUsersArray.isNotEmpty()) {
                // Example: one To user and two CC users shows both rows; one To user and no CC
                // users falls to the else branch and hides both.
                hideAndShowToViews(View.VISIBLE, itemView)
                // Names are built from the full raw string, not from the split list, which only
                // decides visibility.
                val namesFromToArray = message.toUsers?.let {
                    getNamesForToCcUsers(it, context)
                }
                itemView.findViewById<TextView>(R.id.to_users_text).text =
                    namesFromToArray?.let { getFormattedHtmlContent(it) }
            } else {
                hideAndShowToViews(View.GONE, itemView)
            }

            // Handle "CC" users
            if (ccUsersArray.isNotEmpty()) {
                hideAndShowCcViews(View.VISIBLE, itemView)
                val namesFromCcArray = message.ccUsers?.let {
                    getNamesForToCcUsers(it, context)
                }
                itemView.findViewById<TextView>(R.id.cc_users_text).text =
                    namesFromCcArray?.let { getFormattedHtmlContent(it) }
            } else {
                hideAndShowCcViews(View.GONE, itemView)
            }
        } else {
            // Hide both views when neither list has more than one user and at least one is empty
            hideAndShowToViews(View.GONE, itemView)
            hideAndShowCcViews(View.GONE, itemView)
        }

        //now set for the subject text
        if (isNullForSeltelor(message.subject)) {
            itemView.findViewById<TextView>(R.id.subject_text).visibility = View.VISIBLE
            // Escapes "<" so the subject cannot inject markup into the HTML below. This writes
            // back to the model, but a second bind changes nothing because "&lt;" holds no "<".
            message.subject = (message.subject)?.replace("<", "&lt;")
            val subjectTitle = "<b>Subject:</b> " + message.subject
            itemView.findViewById<TextView>(R.id.subject_text).text =
                getFormattedHtmlContent(subjectTitle)
        } else {
            itemView.findViewById<TextView>(R.id.subject_text).visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.to_users_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Looks the view up again at click time, so the text read is whatever the last
                    // bind set.
                    var textV = itemView.findViewById(R.id.to_users_text) as TextView
                    val text = textV.text
                    // The popup opens only when the displayed list ends in "more)", i.e. when it
                    // shows a shortened summary; otherwise the click does nothing.
                    if (text.trim().endsWith("more)")) {
                        // Passes the full raw list so the popup can show every user, not just the
                        // shortened text.
                        displayToCcUsersInPopup(message.toUsers ?: "", context)
                    }
                }
            })

        itemView.findViewById<TextView>(R.id.cc_users_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var textV = itemView.findViewById(R.id.cc_users_text) as TextView
                    val text = textV.text
                    if (text.trim().endsWith("more)")) {
                        displayToCcUsersInPopup(message.ccUsers ?: "", context)
                    }
                }
            })
    }

    private fun displayToCcUsersInPopup(
        message: String,
        conversationDetail: ConversationDetailActivityNew
    ) {
        //first split the users using the comma
        val toCcUsersArray =
            message.split(",").map { it.trim() }
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.to_cc_users_layout)
        dialog.setCancelable(true)

        // Each row is inflated with attachToRoot false, then added by hand to
        // to_cc_scrollable_states_layout. The listener gets the row index and the whole list, so
        // it can tell which user was tapped.
        for (i in 0 until toCcUsersArray.size) {
            val buttonLayout = dialog.layoutInflater.inflate(
                R.layout.state_privilage_types_layout,
                dialog.findViewById<LinearLayout>(R.id.scrollable_states_layout),
                false
            )
            val toUsersLayout = dialog.findViewById<LinearLayout>(R.id.to_cc_scrollable_states_layout)
            val buttonText = buttonLayout.findViewById<TextView>(R.id.state_privilege_text)
            val finalName = (getNamesFromExternalData(toCcUsersArray[i], conversationDetail))
            buttonText.text = getFormattedHtmlContent(finalName)
            buttonLayout
                .findViewById<View>(R.id.state_privilege_bg_view)
                .setOnClickListener(DisplayToCcUsersClickListener(dialog, i, toCcUsersArray, conversationDetail))

            toUsersLayout.addView(buttonLayout)
        }

        dialog.show()
    }

    private fun hideAndShowToViews(visibleStatus: Int, itemView: View) {
        itemView.findViewById<View>(R.id.to_layout).visibility = visibleStatus
        itemView.findViewById<View>(R.id.to_view_bg).visibility = visibleStatus
        itemView.findViewById<TextView>(R.id.to_text).visibility = visibleStatus
        itemView.findViewById<TextView>(R.id.to_users_text).visibility = visibleStatus
        itemView.findViewById<View>(R.id.bottom_dummy_view_to).visibility = visibleStatus
    }

    private fun hideAndShowCcViews(visibleStatus: Int, itemView: View) {
        itemView.findViewById<View>(R.id.cc_layout).visibility = visibleStatus
        itemView.findViewById<View>(R.id.cc_view_bg).visibility = visibleStatus
        itemView.findViewById<TextView>(R.id.cc_text).visibility = visibleStatus
        itemView.findViewById<TextView>(R.id.cc_users_text).visibility = visibleStatus
        itemView.findViewById<View>(R.id.bottom_dummy_view_cc).visibility = visibleStatus
    }

}
