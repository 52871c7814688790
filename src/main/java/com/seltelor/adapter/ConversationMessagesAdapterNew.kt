package com.seltelor.adapter

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.model.Message
import com.seltelor.room.models.ComposeDetails
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import java.io.File
import java.util.HashMap
import kotlinx.android.synthetic.main.conversation_messages_list_row_item_longpress.view.*
import org.json.JSONArray

class ConversationMessagesAdapterNew(
    private val context: ConversationDetailActivityNew,
    conversationName: String,
    userPicAvatar: String?
) : RecyclerView.Adapter<ConversationMessagesAdapterNew.ViewHolder>() {
    private var messages: List<Message>? = null
    private var attachmentsCount: Int = 0
    private var userName: String = ""
    private var fname: String = ""
    private var lname: String = ""
    private val utils: Utils = Utils(context)
    private var mGroupAdminId: String = ""
    private var mAddUsersToGroup: String = ""
    private var attachmentArrayObj = JSONArray()
    private var giphyArrayObj = JSONArray()
    private var youtubeLinksArrayObj = JSONArray()
    private var vimeoLinksArrayObj = JSONArray()

    private val GROUP_MEMBER_ACCEPT = 1
    private val GROUP_MEMBER_REJECT = 2
    internal val DELETE_ATTACHMENT = 3

    private var adminId: String = ""
    private var conversId: String = ""
    private var grpId: String = ""
    private var msgId: String = ""
    private var aceptId: String = ""
    private var memberId: String = ""
    private var composeDetails: ComposeDetails? = null
    internal var attachment_msgId = ""
    internal var attachment_fileId = ""
    internal var attachment_conversId = ""

    private var emailId: String = ""
    private var attachment_message_content = ""
    private var receiverName: String = ""
    private var avatarPic: String? = ""
    private var mLayoutParams: RelativeLayout.LayoutParams? = null


    private val youtubeTitlesDetailsMap = HashMap<String, String>()
    private val youtubeAuthorTitlesDetailsMap = HashMap<String, String>()
    private val vimeoTitlesDetailsMap = HashMap<String, String>()
    private val vimeoAuthorTitlesDetailsMap = HashMap<String, String>()
    private val vimeoThumbUrlDetailsMap = HashMap<String, String>()

    private val downloadsMap = HashMap<Long, String>()

    private val mSessionManage: SessionManagement
    private var loginId: Int = 0
    private val mProfilePicId: String

    private var userFirstName: String?
    private var userLastName: String?

    init {
        setHasStableIds(true)
        mSessionManage = SessionManagement(context, Utils.SHARED_PREF)
        // Throws NumberFormatException if the stored userId is not a whole number.
        loginId = Integer.parseInt(mSessionManage.getString("userId"))
        // The names are joined with no separator, so "Ann" and "Lee" give "AnnLee".
        userName =
            mSessionManage.getString("firstName") + mSessionManage.getString("lastName")
        mProfilePicId = mSessionManage.getString("profilePicId")
        userFirstName = mSessionManage.getString("firstName")
        userLastName = mSessionManage.getString("lastName")

        mGroupAdminId = mSessionManage.getString("groupCreatedBy")
        mAddUsersToGroup = mSessionManage.getString("addUsersPermission")
        emailId = mSessionManage.getString("conEmailId")
        receiverName = conversationName
        avatarPic = userPicAvatar

    }

    /**
     * Only the reference is swapped; callers must notify the adapter themselves.
     */
    fun setMessages(messagesList: List<Message>?) {
        messages = messagesList
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a layout instance which creates the conversation item from the xml layout.
        // This layout inflater is going to provide a container for the chat messages.
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val v = layoutInflater.inflate(
            R.layout.conversation_messages_list_row_item_longpress,
            parent,
            false
        )
        return ViewHolder(v)
    }


    override fun onViewAttachedToWindow(holder: ViewHolder) {
        // adapterPosition is NO_POSITION while the holder's item is removed or awaiting layout;
        // the guard stops indexing the list with -1.
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            // setMessages must have been given a non-null list before any row attaches, or this
            // throws.
            val message = messages!![holder.adapterPosition]
            // Unread messages show the marker line and are tracked by the activity.
            if (message.metric.read.isLoggedInUserReadorNot == 0 || message.metric.read.isManual == 1) {
                holder.itemView.ReadUnReadLineView.visibility = View.VISIBLE
                context.addViewPosition(holder.adapterPosition)
            } else {
                holder.itemView.ReadUnReadLineView.visibility = View.GONE
            }

        }

        super.onViewAttachedToWindow(holder);
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            // The position is removed whatever its read state, so the activity's set holds only
            // rows on screen that were added on attach.
            context.removeViewPosition(holder.adapterPosition)
        }
        super.onViewDetachedFromWindow(holder);
    }



    private val onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            if (intent == null) {
                throw NullPointerException()
            }
            //Fetching the download id received with the broadcast

            val id: Long = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // Open the downloaded file through a chooser
            context.startActivityForResult(/* intent = */ Intent.createChooser(
                /* intent = */Intent(
                    Intent.ACTION_VIEW
                ).apply {
                    data = Uri.fromFile(File(downloadsMap[id]))
                }, "Open file"
            ), /* requestCode = */ 0)
            // Each entry is dropped after its chooser opens, so a repeated broadcast for the same
            // id finds no path.
            downloadsMap.remove(id)

        }
    }

}
