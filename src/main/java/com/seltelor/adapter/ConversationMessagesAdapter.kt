package com.seltelor.adapter

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.constants.Constants
import com.seltelor.model.Message
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.Utils
import com.seltelor.work.isNullForSeltelor
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ConversationMessagesAdapter(
    private val context: ConversationDetailActivityNew,
    private val sessionManage: SessionManagement,
    private val conversationName: String,
    private val conversationUserAvatar: String,
    private val utils: Utils
) : RecyclerView.Adapter<BaseViewHolder<*>>(), CoroutineScope {
    private val job: CompletableJob = Job()
    /**
     * Coroutines launched from this adapter run on the main thread and can all be cancelled
     * through job.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main
    private lateinit var messages: List<Message>
    /**
     * This is read once, at construction. The stored userId must parse as an Int, or creating the
     * adapter throws.
     */
    private val loginId = sessionManage.getString("userId").toInt()
    private val userName =
        sessionManage.getString("firstName") + " " + sessionManage.getString("lastName")
    private val emailId: String = sessionManage.getString("conEmailId")
    private val receiverName = conversationName
    val youtubeTitlesDetailsMap = HashMap<String, String>()
    val youtubeAuthorTitlesDetailsMap = HashMap<String, String>()
    /**
     * A null list throws here. The adapter holds the given list by reference, and the caller must
     * notify the adapter after setting it.
     */
    fun setMessages(messages: List<Message>?) {
        this.messages = messages!!
    }

    init {
        // Stable ids come from message.id in getItemId, so each id must be unique within the list.
        setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int {

        val message = messages[position]

        // Reply and forward share one layout. Any message type not listed falls back to typeOther.
        return when (message.messageType) {
            SocketTopics.OFFNETEMAIL.name -> {
                typeOffnetEmail
            }
            SocketTopics.CHAT_REPLY.name -> {
                typeChatReplayForward
            }
            SocketTopics.CHAT_FORWARD.name -> {
                typeChatReplayForward
            }
            SocketTopics.GROUPADDREQUEST.name -> {
                typeGroupAddRequest
            }
            SocketTopics.EMAIL.name -> {
                typeEmail
            }
            else -> {
                typeOther
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Before setMessages is called, getItemCount returns 0, so this position fallback only
        // matters if RecyclerView asks for an id anyway.
        return if (::messages.isInitialized) {
            messages[position].id
        } else {
            position.toLong()
        }
    }

    /**
     * viewType must be one of the values returned by getItemViewType; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            typeOffnetEmail -> {
                val converstaionITem = context.layoutInflater.inflate(
                    R.layout.conversation_details_list_offnet_email_layout,
                    parent,
                    false
                )
                OffnetEmailViewHolder(converstaionITem)

            }

            typeOther -> {
                val converstaionITem = context.layoutInflater.inflate(
                    R.layout.conversation_details_list_alltypes_except_invitation,
                    parent,
                    false
                )
                AllTypesExceptInvitationViewHolder(converstaionITem)

            }

            typeChatReplayForward -> {
                val converstaionITem = context.layoutInflater.inflate(
                    R.layout.conversation_details_list_chat_forward_reply_layout,
                    parent,
                    false
                )
                ChatForwardReplyViewHolder(converstaionITem)
            }

            typeGroupAddRequest -> {
                val converstaionITem = context.layoutInflater.inflate(
                    R.layout.conversation_details_list_group_add_request_layout,
                    parent,
                    false
                )
                GroupAddRequestViewHolder(converstaionITem)
            }
            typeEmail -> {
                val converstaionITem =
                    context.layoutInflater.inflate(
                        R.layout.conversation_details_list_email_type_layout,
                        parent,
                        false
                    )
                EmailViewHolder(converstaionITem)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return if (::messages.isInitialized) {
            messages.size
        } else {
            0
        }
    }

    /**
     * A position of -1 means the holder has no adapter position yet, so the message lookup is
     * skipped. Otherwise a message that is unread for the logged-in user (isLoggedInUserReadorNot
     * == 0), or one marked unread by hand (isManual == 1), shows the unread line, and its position
     * is reported to the activity.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<*>) {

        if (holder.adapterPosition != -1) {
            val message = messages[holder.adapterPosition]
            if (message.metric.read.isLoggedInUserReadorNot == 0 || message.metric.read.isManual == 1) {
                holder.itemView.findViewById<View>(R.id.read_unread_line_view).visibility =
                    View.VISIBLE
                context.addViewPosition(holder.adapterPosition)
            } else {
                holder.itemView.findViewById<View>(R.id.read_unread_line_view).visibility =
                    View.GONE
            }
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * This balances the position added on attach. The position is removed whether or not it was
     * ever added, so the activity's removeViewPosition has to accept positions it does not hold.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder<*>) {
        if (holder.adapterPosition != -1) {
            context.removeViewPosition(holder.adapterPosition)
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {

        val message: Message = messages[position]

        when (holder) {
            is OffnetEmailViewHolder -> holder.bind(message)
            is AllTypesExceptInvitationViewHolder -> holder.bind(message)
            is ChatForwardReplyViewHolder -> holder.bind(message)
            is GroupAddRequestViewHolder -> holder.bind(message)
            is EmailViewHolder -> {
                holder.bind(message)
            }
            else -> throw IllegalArgumentException()
        }
    }

    inner class OffnetEmailViewHolder(itemView: View) :
        BaseViewHolder<Message>(itemView) {


        override fun bind(message: Message) {
            checkAndDoNecessaryActionOnViews(itemView, message)

        }
    }

    inner class AllTypesExceptInvitationViewHolder(itemView: View) :
        BaseViewHolder<Message>(itemView) {

        override fun bind(message: Message) {
            checkAndDoNecessaryActionOnViews(itemView, message)

        }
    }

    inner class ChatForwardReplyViewHolder(itemView: View) :
        BaseViewHolder<Message>(itemView) {

        override fun bind(message: Message) {
            checkAndDoNecessaryActionOnViews(itemView, message)

        }
    }

    inner class GroupAddRequestViewHolder(itemView: View) :
        BaseViewHolder<Message>(itemView) {


        override fun bind(message: Message) {
            checkAndDoNecessaryActionOnViews(itemView, message)
            // Group add requests fill the shared header first and then their own content.
            handleGroupAddrequestContent(itemView, message)
        }
    }

    inner class EmailViewHolder(itemView: View) :
        BaseViewHolder<Message>(itemView) {

        override fun bind(message: Message) {
            checkAndDoNecessaryActionOnViews(itemView, message)

        }
    }

    private fun checkAndDoNecessaryActionOnViews(itemView: View, message: Message) {
        // Compose details are looked up by the sender id as a string. Without them, only
        // message.senderName is used and the last name stays empty.
        val composeDetails= context.getComposeDetails(message.senderId.toString())
        var profilePic=""
        var name= ""
        var lastName= ""
        var fullName= ""
        if(composeDetails!=null){
            profilePic = composeDetails.profilePicture
            name = composeDetails.firstName
            lastName = composeDetails.lastName
        }else{
            name = message.senderName
            lastName = ""
        }
        // Your own messages always use the session's profile picture, even when compose details
        // exist for that sender. This throws NumberFormatException if the stored userId is not a
        // number.
        if(message.senderId== Integer.parseInt(sessionManage.getString("userId"))){
            profilePic = sessionManage.getString("profilePicId")
        }
        // With an empty last name this gives, say, "Ann ", which the trim on the next line cuts to
        // "Ann".
        fullName = "$name $lastName"
        itemView.findViewById<TextView>(R.id.tv_conversation_msg_sender_name).text = fullName.trim()

        // Offnet email and group add requests show the sender in the date colour, and all other
        // types use the primary dark colour.
        if (message.messageType == SocketTopics.OFFNETEMAIL.name || message.messageType == SocketTopics.GROUPADDREQUEST.name) {
            itemView.findViewById<TextView>(R.id.tv_conversation_msg_sender_name).setTextColor(
                context.resources.getColor(
                    R.color.date_color,
                    null
                )
            )
        } else {
            itemView.findViewById<TextView>(R.id.tv_conversation_msg_sender_name).setTextColor(
                context.resources.getColor(
                    R.color.colorPrimaryDark,
                    null
                )
            )
        }
        // When isNullForSeltelor(profilePic) returns true, the picture is loaded from the server.
        // Otherwise the initials are drawn from name and lastName. The letters text is cleared
        // here so that no initials remain from a recycled row.
        if (isNullForSeltelor(profilePic)) {
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread).setClipToOutline(true)
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread)
                .setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread)
                .setVisibility(View.GONE)
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread).setText("")
            itemView.findViewById<View>(R.id.avatar__letters_view_background_thread)
                .setBackgroundResource(R.drawable.carview_round_corners_normal)
            // The URL is the base, then "/80/", then the picture id. For example, id "abc" gives
            // mDisplayProfilePicUrl + "/80/abc". The placeholder shows until the load finishes.
            Glide.with(context as FragmentActivity)
                .load(Constants.mDisplayProfilePicUrl + "/80/$profilePic")
                .placeholder(R.drawable.user_default)
                .into(itemView.findViewById<ImageView>(R.id.user_avatar_image_thread))
        } else {
            val displastNameChat = utils.getLoggedInUserFirstLastLettersInName(name,lastName)
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread)
                .setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread)
                .setText(displastNameChat)
            // Resource 0 clears any bitmap that a recycled row still holds before the image view
            // is hidden.
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread).setImageResource(0)
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread).setVisibility(View.GONE)
            itemView.findViewById<View>(R.id.avatar__letters_view_background_thread)
                .setBackgroundResource(R.drawable.carview_round_corners)
        }

        val timeStamp = utils.getTimeStampByString(message.createdOn)
        itemView.findViewById<TextView>(R.id.tv_conversation_message_created_text).text = timeStamp
        // A value of "1" hides the sender name, time, avatar and divider so the row stacks under
        // the one above. The else branch must set every one of them back to VISIBLE, because a
        // recycled row may still carry the hidden state.
        if(message.getmIsGroupStackEligible()=="1"){
            itemView.findViewById<TextView>(R.id.tv_conversation_msg_sender_name).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_conversation_message_created_text).visibility = View.GONE
            itemView.findViewById<View>(R.id.avatar__letters_view_background_thread).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread).visibility = View.GONE
            itemView.findViewById<View>(R.id.diver_line_thread).visibility = View.GONE
        }else{
            itemView.findViewById<TextView>(R.id.tv_conversation_msg_sender_name).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_conversation_message_created_text).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.avatar__letters_view_background_thread).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.diver_line_thread).visibility = View.VISIBLE
        }
    }

    // Opens the finished download with a chooser and forgets its id
    private val onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context?, intent: Intent?) {
            // The download id defaults to -1 when the extra is missing. The id is the key into
            // downloadsMap.
            val referenceId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            context.startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(File(downloadsMap[referenceId]))),"Open file"),0)

            // The entry is dropped once the file has been offered, so the map holds only downloads
            // still in progress.
            downloadsMap.remove(referenceId)
        }
    }
    /**
     * This maps a DownloadManager id to the local file path that is opened when that download
     * completes.
     */
    private val downloadsMap = HashMap<Long, String>()


    companion object {
        private const val png = ".png"
        private const val webp = ".webp"
        const val imageIconType = "image/x-icon"
        const val imageMicroSoftIconType = "image/vnd.microsoft.icon"
        const val imageWebpType = "image/webp"
        const val imageSvgXmlType = "image/svg+xml"
        //MESSAGE TYPES
        private const val typeOffnetEmail: Int = 0
        private const val typeOther: Int = 1
        private const val typeChatReplayForward: Int = 2
        private const val typeGroupAddRequest: Int = 3
        private const val typeEmail: Int = 4
        private const val owner = "owner"
        private const val member = "member"
        private const val user_name = "user_name"
        private const val author_name = "author_name"
        private const val youtubeId = "youtubeId"
        private const val parsedContent = "parsedContent"
        private const val youtubeLinkOriginal = "youtubeLinkOriginal"
        private const val vimeoId = "vimeoId"
        private const val title = "title"
        private const val authTitle = "authTitle"
        private const val thumbnail_medium = "thumbnail_medium"
        // The %s is filled with a video id.
        private const val youtubeImageUrl = "https://img.youtube.com/vi/%s/0.jpg"
        // The %s is filled with the video's URL, and the response is requested as JSON.
        private const val youtubeUrl = "http://www.youtube.com/oembed?url=%s&format=json"
        // The %s is filled with a Vimeo video id.
        private const val vimeoUrl = "http://vimeo.com/api/v2/video/%s.json"
    }
}
