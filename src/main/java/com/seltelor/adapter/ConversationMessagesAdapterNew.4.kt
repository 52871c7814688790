package com.seltelor.adapter

import android.app.Dialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.constants.Constants
import com.seltelor.model.Message
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.room.models.ExternalUsers
import com.squareup.picasso.Picasso
import java.io.File

class ConversationMessagesAdapterNew(context: ConversationDetailActivityNew,listMessages:ArrayList<MessageWithPublicUser>): RecyclerView.Adapter<ConversationMessagesAdapterNew.ViewHolder>() {

    private lateinit var context:ConversationDetailActivityNew
    private lateinit var downloadsMap: HashMap<Long, String>
    private lateinit var onDownloadComplete: OnDownloadCompleteReceiver
    private fun loadPopUpRemoveConnection()
    {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.delete_file_dialog_layout)
        dialog.setCancelable(true)
        val textCancel = dialog.findViewById<Button>(R.id.deleteFileCancel)
        val textRemove = dialog.findViewById<Button>(R.id.deleteFileDelete)


        textCancel.setOnClickListener(ConversationMessagesAdapterNewLoadPopUpRemoveConnectionDismissListener(dialog))
        textRemove.setOnClickListener(ConversationMessagesAdapterNewRemoveConnectionClickListener(dialog, this))

        dialog.show()
    }
    private fun getLastNameDisp(lname: String?): String {
        var lname = lname
        // The text "null" is treated like a missing value, so both give "".
        if (lname == null || lname == "null")
            lname = ""
        return lname
    }

    private fun watchYoutubeVideo(context: Context?, id: String) {
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$id"))
        // Tries the app scheme first. If nothing handles it, the web URL opens instead. A null
        // context throws on either path.
        try {
            context!!.startActivity(appIntent)
        } catch (ex: ActivityNotFoundException) {
            context!!.startActivity(webIntent)
        }

    }

    private fun watchVimeoVideo(context: Context?, id: String) {
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://player.vimeo.com/video/$id"))
        context!!.startActivity(appIntent)
    }

    /**
     * The stored name is shown only when mUserId equals userId. Otherwise, or when the name is
     * empty or a single space, the email is used, and a null email gives "".
     */
    private fun offnetNameConstruction(externalUser: ExternalUsers, mUserId: String?, userId: String?): String {
        var name = ""
        if (mUserId == userId) {
            if ((externalUser.external_user_name ?: "") != "" && externalUser.external_user_name != " ") {
                name = externalUser.external_user_name ?: ""
            } else {
                name = externalUser.external_user_email ?: ""
            }
        } else {
            name = externalUser.external_user_email ?: ""
        }
        return name
    }
    private fun beginDownload(attachment: AttachmentsDetails) {
        // The prefix test below adds a separator so that a sibling folder whose name merely begins
        // with "downloads" does not pass as being inside it.
        val downloadsDir = File(context.getExternalFilesDir(null), "/downloads/")
        val file = File(context.getExternalFilesDir(null), "/downloads/" + attachment.fileName)
        // Only write into the downloads folder
        if (!file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) return
        // Skip files that are already being downloaded
        if (downloadsMap.containsValue(file.absolutePath)) return
        file.parentFile?.mkdirs()

        context.registerReceiver(
            onDownloadComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        // The map is keyed by the id that enqueue returns, so a completion broadcast carrying that
        // id can be matched back to its local file path.
        downloadsMap.put(
            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(
                DownloadManager.Request(Uri.parse("${Constants.mAttachmentUrl}${attachment.fileId}"))
                    .setTitle("Downloading ${attachment.fileName}")
                    .setDescription("Downloading...")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(file))
            ),
            file.absolutePath
        )
    }
    private fun displyAttachmentPic(imageUrl: String, w: Int, h: Int, msgPic: ImageView) {
        // centerInside scales the image to fit within w by h and keeps its aspect ratio, so
        // 400x200 into 100x100 becomes 100x50.
        Picasso.get()
            .load(imageUrl)
            .resize(w, h)
            .centerInside()
            .into(msgPic)
    }
    /**
     * Only the listed types are excluded. Any other type, including null, opens the options.
     */
    private fun loadMessageOptions(message: Message)
    {
        // System and call event messages have no options
        if (message.messageType != "USERADDED" &&
            message.messageType != "GROUPCREATED" &&
            message.messageType != "USERREMOVED" &&
            message.messageType != "AVTARADDED" &&
            message.messageType != "GROUPNAMECHANGED" &&
            message.messageType != "GROUPLEFT" &&
            message.messageType != "ACCEPTCONNECT" &&
            message.messageType != "VOICECALLCANCELLED" &&
            message.messageType != "VOICECALLREJECTED" &&
            message.messageType != "VOICECALLENDED" &&
            message.messageType != "VIDEOCALLCANCELLED" &&
            message.messageType != "VIDEOCALLREJECTED" &&
            message.messageType != "VIDEOCALLENDED" &&
            message.messageType != "OWNERREMOVED" &&
            message.messageType != "OWNERADDED")
            context.loadMoreButtonlayout(message)
    }
}
