/*
 * Binds one conversation's messages into RecyclerView rows. The message type picks one of five
 * layouts, then a fixed chain of private handlers fills the header, To/CC, body text, video
 * previews, attachments, giphys, quoted reply or forward, and likes and reactions. Rows are
 * recycled, so each handler sets visibility on both branches and rebuilds its containers with
 * removeAllViews. Video lookups run as coroutines in the adapter's main-dispatched scope, and
 * YouTube text returns through uiHandler into shared caches. Downloads use DownloadManager with a
 * pending-id map that governs the completion receiver, and group invitation actions go to
 * WorkManager. setMessages must precede any bind.
 */
package com.seltelor.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.activities.AttachmentsView
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.constants.Constants
import com.seltelor.firebase.getLastNameDisp
import com.seltelor.firebase.parseAndAddNamesToGroupUsers
import com.seltelor.getDatabase
import com.seltelor.model.Message
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.room.models.ComposeDetails
import com.seltelor.utils.FlowLayout
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.Utils
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.utils.externalparsers.EmojiParser
import com.seltelor.utils.externalparsers.MentionsParser
import com.seltelor.utils.externalparsers.VideoContentParser
import com.seltelor.utils.getFormattedHtmlContent
import com.seltelor.utils.getNamesForToCcUsers
import com.seltelor.utils.getNamesFromExternalData
import com.seltelor.utils.watchVimeoVideo
import com.seltelor.utils.watchYoutubeVideo
import com.seltelor.work.GroupInvitationActionsWorker
import com.seltelor.work.isNotNullForSeltelor
import com.squareup.picasso.Picasso
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Adapter for the messages of one conversation. It is its own CoroutineScope, so the title, author
 * and Vimeo lookups started in this file run in the adapter's own scope. The two maps are held
 * by the adapter and read here as caches keyed by a YouTube id plus a suffix ("title" or
 * "authTitle").
 */
class ConversationMessagesAdapter(
    val context: ConversationDetailActivityNew,
    private val sessionManage: SessionManagement,
    private val conversationName: String,
    private val conversationUserAvatar: String,
    val utils: Utils
) : RecyclerView.Adapter<BaseViewHolder<*>>(), CoroutineScope {
    /**
     * Parent job of every coroutine this adapter starts with launch. Together with the dispatcher
     * below it forms the context that the CoroutineScope interface exposes, so cancelling it stops
     * every lookup still pending at that moment.
     */
    private val job: CompletableJob = Job()
    /**
     * Each launch block begins on the UI thread, so any blocking work inside it holds up the UI
     * unless it switches dispatcher itself.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main
    /**
     * Set only through setMessages. onBindViewHolder, onViewAttachedToWindow and
     * replaceMessageItem read it without an initialization check and throw
     * UninitializedPropertyAccessException before then. replaceMessageItem writes into it through
     * a MutableList cast, so the list handed in must be mutable at runtime.
     */
    internal lateinit var messages: List<Message>
    /**
     * Parsed once at construction from the session's "userId". A value that is not a decimal
     * integer throws NumberFormatException when the adapter is created. It drives own-message
     * behaviour: the delete icon on file rows, reaction highlighting, the reply quote's sender and
     * the direction of call summaries.
     */
    val loginId = sessionManage.getString("userId").toInt()
    /**
     * Sent as "user_name" with every group action. It is built once, so an empty last name leaves
     * a trailing space ("Ann" and "" give "Ann "), and later session changes are not picked up.
     */
    private val userName =
        sessionManage.getString("firstName") + " " + sessionManage.getString("lastName")
    private val emailId: String = sessionManage.getString("conEmailId")
    /**
     * Passed by every call summary as the other party's name, whichever side placed the call;
     * constructCallMessage only switches the format string.
     */
    private val receiverName = conversationName
    /**
     * Consulted before any title request. A hit sets the text at once, both for message rows and
     * for quoted videos; a miss launches a request whose reply uiHandler stores here.
     */
    val youtubeTitlesDetailsMap = HashMap<String, String>()
    /**
     * Checked separately from the title cache. A video can be present in one map and missing from
     * the other, and each miss launches its own request.
     */
    val youtubeAuthorTitlesDetailsMap = HashMap<String, String>()
    /**
     * Takes the oEmbed text that ConversationMessagesAdapterHandleYoutubeVideos downloads
     * (what 5) and shows and caches its title and author on the main thread.
     */
    val uiHandler: Handler? = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 5) {
            val obj = msg.obj as YoutubeObjclass
            // A reply that is not a JSON object, or lacks "title" or "author_name", throws
            // JSONException here on the main thread. The casts above assume that what 5 always
            // carries a YoutubeObjclass with its view and object set.
            val oembed = JSONObject(obj.result)
            val youtubeId = obj.youtubeObj!!.getString("youtubeId")
            obj.youtubeLinksView!!.findViewById<TextView>(R.id.tv_youtube_title).text = oembed.getString("title")
            obj.youtubeLinksView.findViewById<TextView>(R.id.tv_youtube_author_title).text = oembed.getString("author_name")
            // The caches are written as well as the views. When a later bind rebuilds this row
            // with fresh child views, it finds the text without another request.
            youtubeTitlesDetailsMap[youtubeId + "title"] = oembed.getString("title")
            youtubeAuthorTitlesDetailsMap[youtubeId + "authTitle"] = oembed.getString("author_name")
        }
        // Returning true marks every message as handled, including values other than 5, so the
        // Handler's own handleMessage never runs.
        true
    }
    /**
     * The !! throws NullPointerException on null, so callers pass an empty list instead. Only the
     * reference is swapped and nothing is notified here; the caller must call a notify method for
     * the new list to appear.
     */
    fun setMessages(messages: List<Message>?) {
        this.messages = messages!!
    }

    init {
        // Stable ids let RecyclerView keep a row tied to its message across notifyDataSetChanged,
        // so getItemId must return one unique id per message. RecyclerView rejects this call once
        // observers are registered, which cannot yet have happened inside init.
        setHasStableIds(true)
    }

    /**
     * Returns one of the five type constants matched in onCreateViewHolder. CHAT_REPLY and
     * CHAT_FORWARD share one layout. Every unlisted type, for example VOICECALLENDED or USERADDED,
     * falls to typeOther and so to AllTypesExceptInvitationViewHolder.
     */
    override fun getItemViewType(position: Int): Int {

        val message = messages[position]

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

    /**
     * A message with id 42 yields 42L. Before setMessages the position stands in, which only
     * matters while getItemCount still reports zero.
     */
    override fun getItemId(position: Int): Long {
        return if (::messages.isInitialized) {
            messages[position].id.toLong()
        } else {
            position.toLong()
        }
    }

    /**
     * Called once per new holder. viewType comes from getItemViewType, so the else branch is
     * reached only for a value outside the five constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            typeOffnetEmail -> {
                // The parent is passed only so the layout params resolve; attachToRoot is false
                // because RecyclerView adds the returned view itself. The same pattern repeats for
                // each view type below.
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

    /**
     * Returns zero until setMessages runs, so the adapter can be set on the RecyclerView before
     * any data arrives without the other overrides being called.
     */
    override fun getItemCount(): Int {
        return if (::messages.isInitialized) {
            messages.size
        } else {
            0
        }
    }

    /**
     * Keeps the activity informed of which unread rows are on screen: each attach of an unread row
     * reports its position through addViewPosition, and each detach removes it. adapterPosition is
     * -1 while the item is removed or pending layout, and the check keeps that from indexing the
     * list.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<*>) {

        if (holder.adapterPosition != -1) {
            val message = messages[holder.adapterPosition]
            // A row counts as unread when the user has not read it (0) or it was marked unread
            // manually (isManual 1); read 1 with manual 1 still shows the line. All five layouts
            // must contain read_unread_line_view, or this throws.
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
     * Removes the position whether or not attach reported it, so removeViewPosition is called for
     * read rows too.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder<*>) {
        if (holder.adapterPosition != -1) {
            context.removeViewPosition(holder.adapterPosition)
        }
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Dispatches on the holder class created in onCreateViewHolder. The holder's bind then runs
     * its own chain of handlers for the message at this position.
     */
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

    /**
     * Row for plain and system messages. The order of the bind steps matters: the YouTube and
     * Vimeo handlers may replace the body text set before them, and handleGiphys decides body
     * visibility from whatever text is left.
     */
    inner class AllTypesExceptInvitationViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {
        val adapter = this@ConversationMessagesAdapter

        override fun bind(message: Message) {

            // Attached on every bind, so the listener holds the message now in the row and not the
            // one it showed before recycling.
            itemView.findViewById<ConstraintLayout>(R.id.longpress_layout_thread_page).setOnLongClickListener(
                AllTypesExceptInvitationLongClickListener(this, message))

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleContentAndDoActions(itemView, message)
            handleYoutubeVideos(itemView, message)
            handleVimeoVideos(itemView, message)
            handleAttachments(itemView, message)
            handleGiphys(itemView, message)
            handleLikesAndFlags(itemView, message)

        }

    }

    /**
     * Row for replies and forwards. It adds the To/CC block before the body, the quoted message
     * after the row's own media, and likes last.
     */
    inner class ChatForwardReplyViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {
        val adapter = this@ConversationMessagesAdapter

        override fun bind(message: Message) {

            itemView.findViewById<ConstraintLayout>(R.id.longpress_layout_thread_page).setOnLongClickListener(
                ChatForwardReplyLongClickListener(this, message))

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleToAndCCData(itemView, message)
            handleContentAndDoActions(itemView, message)
            handleYoutubeVideos(itemView, message)
            handleVimeoVideos(itemView, message)
            handleAttachments(itemView, message)
            handleGiphys(itemView, message)
            // Runs after the row's own attachments and giphys, and fills only the views inside
            // reply_message_include_layout_id.
            checkAndDisplayReplyForwardViews(itemView, message)
            handleLikesAndFlags(itemView, message)

        }
    }

    /**
     * Off-network emails skip body parsing and video previews; their content goes straight to a
     * separate text view.
     */
    inner class OffnetEmailViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {
        val adapter = this@ConversationMessagesAdapter

        override fun bind(message: Message) {

            itemView.findViewById<ConstraintLayout>(R.id.longpress_layout_thread_page).setOnLongClickListener(
                OffnetEmailLongClickListener(this, message))

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleToAndCCData(itemView, message)
            // Takes the place of handleContentAndDoActions for this type. The content shows as
            // formatted HTML with no marker split, edited label or Linkify.
            handleOffnetContent(itemView, message)
            handleAttachments(itemView, message)
            handleGiphys(itemView, message)
            handleLikesAndFlags(itemView, message)
        }
    }

    /**
     * Email rows bind like chat rows with To/CC, but without YouTube or Vimeo previews.
     */
    inner class EmailViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {
        val adapter = this@ConversationMessagesAdapter

        override fun bind(message: Message) {

            itemView.findViewById<ConstraintLayout>(R.id.longpress_layout_thread_page).setOnLongClickListener(
                EmailLongClickListener(this, message))

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleToAndCCData(itemView, message)
            handleContentAndDoActions(itemView, message)
            handleAttachments(itemView, message)
            handleGiphys(itemView, message)
            handleLikesAndFlags(itemView, message)

        }
    }

    /**
     * Has no long-click listener and no media handlers; only the header and the request block are
     * bound.
     */
    inner class GroupAddRequestViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {

        override fun bind(message: Message) {

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleGroupAddrequestContent(itemView, message)

        }

    }

    /**
     * Fills the row header: sender name and colour, avatar or initials, and timestamp; it hides
     * the whole header for stacked rows. The name comes from the activity's compose details for
     * the sender. Without them it falls back to message.senderName with an empty last name.
     */
    private fun checkAndDoNecessaryActionOnViews(itemView: View, message: Message) {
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
            // For example, senderName "Ann" gives fullName "Ann ", which the trim below turns into
            // "Ann".
            name = message.senderName
            lastName = ""
        }
        // For the user's own messages the session picture wins, even when compose details carry a
        // different one. The comparison parses the session id again instead of reading loginId,
        // with the same result.
        if(message.senderId== Integer.parseInt(sessionManage.getString("userId"))){
            profilePic = sessionManage.getString("profilePicId")
        }
        fullName = "$name $lastName"
        itemView.findViewById<TextView>(R.id.tv_conversation_msg_sender_name).text = fullName.trim()

        // Off-net email and group add request senders get the date colour; every other type gets
        // colorPrimaryDark. getColor with a null theme resolves the plain colour resource.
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
        // When isNotNullForSeltelor(profilePic) returns true, the picture is loaded from the server.
        // Otherwise the initials are drawn from name and lastName. The letters text is cleared
        // here so that no initials remain from a recycled row.
        if (isNotNullForSeltelor(profilePic)) {
            // clipToOutline trims the picture to the view's outline, which by default follows its
            // background shape.
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread).setClipToOutline(true)
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread)
                .setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread)
                .setVisibility(View.GONE)
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread).setText("")
            itemView.findViewById<View>(R.id.avatar__letters_view_background_thread)
                .setBackgroundResource(R.drawable.carview_round_corners_normal)
            // Glide.with an activity ties the load to that activity's lifecycle. The placeholder
            // shows until the picture arrives, and stays if the load fails.
            Glide.with(context as FragmentActivity)
                .load(Constants.mDisplayProfilePicUrl + "/80/$profilePic")
                .placeholder(R.drawable.user_default)
                .into(itemView.findViewById<ImageView>(R.id.user_avatar_image_thread))
        } else {
            // Initials are built from the same name and lastName used for the label, so a sender
            // without compose details gets initials from senderName only.
            val displastNameChat = utils.getLoggedInUserFirstLastLettersInName(name,lastName)
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread)
                .setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread)
                .setText(displastNameChat)
            // Clears any bitmap left from a recycled row before hiding the view.
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread).setImageResource(0)
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread).setVisibility(View.GONE)
            itemView.findViewById<View>(R.id.avatar__letters_view_background_thread)
                .setBackgroundResource(R.drawable.carview_round_corners)
        }

        // utils converts createdOn to display text; the whole header below may still be hidden.
        val timeStamp = utils.getTimeStampByString(message.createdOn)
        itemView.findViewById<TextView>(R.id.tv_conversation_message_created_text).text = timeStamp
        // Only the string "1" hides the header, removing the name, time, both avatar views, the
        // avatar background and the divider. Any other value, null included, shows them all.
        if(message.getmIsGroupStackEligible()=="1"){
            itemView.findViewById<TextView>(R.id.tv_conversation_msg_sender_name).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_conversation_message_created_text).visibility = View.GONE
            itemView.findViewById<View>(R.id.avatar__letters_view_background_thread).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.user_avatar_image_thread).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.user_name_letters_textview_thread).visibility = View.GONE
            itemView.findViewById<View>(R.id.diver_line_thread).visibility = View.GONE
        }else{
            // Runs after the avatar branch and makes both avatar views visible again. The unused
            // one shows nothing only because that branch emptied it (text "" or image resource 0),
            // so that clearing must stay.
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
        // Runs on the main thread for each download-complete broadcast while the receiver is
        // registered.
        override fun onReceive(receiverContext: Context?, intent: Intent?) {
            // -1 is the fallback when the extra is missing. remove then returns null unless some
            // entry has that key, and the broadcast is ignored.
            val referenceId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // The receiver is registered while downloads are pending: only a download the map
            // still holds is offered, and its entry is dropped, so the map holds only downloads
            // still in progress. Once none remain, the receiver is unregistered.
            val path = downloadsMap.remove(referenceId) ?: return
            if (downloadsMap.isEmpty()) {
                context.unregisterReceiver(this)
            }
            // The file goes out as a content URI that the chosen app may read.
            context.startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_VIEW).setData(FileProvider.getUriForFile(context, "com.seltelor.provider", File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),"Open file"),0)
        }
    }
    /**
     * Maps each DownloadManager id to the absolute path it writes. It is initialised after
     * onDownloadComplete but before onReceive can run, since only beginDownload registers the
     * receiver. beginDownload also scans its values to avoid queuing the same file twice.
     */
    private val downloadsMap = HashMap<Long, String>()


    /**
     * The five type values are both returned by getItemViewType and matched in onCreateViewHolder,
     * so they must stay distinct. Each URL template takes one %s argument through String.format: a
     * video id for the thumbnail and Vimeo patterns, a full link for the oEmbed one.
     */
    companion object {
        private const val png = ".png"
        private const val webp = ".webp"
        // These MIME types send an attachment to the generic file row instead of an image preview.
        // handleAttachments and the reply quote compare against the same literals with startsWith.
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
        private const val youtubeImageUrl = "https://img.youtube.com/vi/%s/0.jpg"
        private const val youtubeUrl = "http://www.youtube.com/oembed?url=%s&format=json"
        private const val vimeoUrl = "http://vimeo.com/api/v2/video/%s.json"
    }


    /**
     * Fills the main body text view and the call icon. Blank content, or content starting with
     * "<attachment:" or "<giphy:", hides the text because attachments and giphys have their own
     * handlers; only cancelled or rejected calls then get a body. Group events turn a user id in
     * the content into a sentence. Other types pass through call summaries, forward cleanup, the
     * "*_*" marker and Linkify. Edited messages get a label appended at the end.
     */
    private fun handleContentAndDoActions(itemView: View, message: Message)
    {
        // Reassigned by the call, forward and marker branches, so the final edited-label step
        // appends to the transformed text rather than the raw content.
        var content = message.content
        // Set only in the general branch. Group events and cancelled calls leave it empty, and the
        // final step then appends nothing.
        var editedMessageText = ""

        // The prefix checks run on the trimmed content, so "  <giphy:..." also counts as
        // media-only.
        if (content.trim().isNotEmpty() && !content.trim().startsWith("<attachment:") && !content.trim().startsWith(
                "<giphy:"))
        {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.VISIBLE
            // Reset to 14sp on every bind because marker 0 below enlarges the text and rows are
            // recycled.
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)

            var messageType = message.messageType

            //User added or group created
            if (messageType == SocketTopics.USERADDED.name || messageType== SocketTopics.GROUPCREATED.name)
            {
                var currentUserId = sessionManage.getString("userId")
                var senderID = message.senderId.toString()

                // The helper receives the content, the current user, the sender and the database,
                // and returns HTML that is rendered as the body.
                val newContentAfterNameAdded = parseAndAddNamesToGroupUsers(content,currentUserId,senderID, getDatabase(context))
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = newContentAfterNameAdded.getFormattedHtmlContent()
            }
            else if(messageType == SocketTopics.USERREMOVED.name)
            {
                // For USERREMOVED the content holds only a user id. The connections table is tried
                // first, and the external users table only when no connection matches.
                var user =   getDatabase(context).connectionUsersDAO.getConnectionById(content)

                var newContent = " "

                if(user != null)
                {
                    // getLastNameDisp formats the stored last name before it is joined to the
                    // first name.
                    var userName = getLastNameDisp(user.connectionUserLastName)

                    // A value of "1" picks one font colour and anything else picks the other; the
                    // name is wrapped in bold with the chosen colour.
                    if (user.connectionUserIsSeltelorUser.equals("1"))
                    {
                        newContent = "Removed <b> <font color='#2e008b'>" +  user.connectionUserFirstName + " " + userName + "</font></b> from group"

                    }
                    else
                    {

                        newContent = "Removed <b> <font color='#2C303E'>" + user.connectionUserFirstName + " " + userName + "</font></b> from group"

                    }
                }
                else
                {
                    var user =   getDatabase(context).externalUsersDAO.getExternalUserDetailsById(content)

                    // External users follow the same colour rule, keyed on external_user_type, and
                    // a null name becomes an empty bold span.
                    if (user.external_user_type.equals("1"))
                    {
                        newContent = "Removed <b> <font color='#2e008b'>" + (user.external_user_name ?: "") + "</font></b> from group"
                    }
                    else
                    {
                        newContent = "Removed <b> <font color='#2C303E'>" + (user.external_user_name ?: "") + "</font></b> from group"
                    }
                }

                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = newContent.getFormattedHtmlContent()
            }
            else if(messageType == SocketTopics.GROUPLEFT.name)
            {
                // GROUPLEFT uses the same two-table lookup as USERREMOVED. Only the sentence
                // differs: the name comes first, followed by "Left the group".
                var user =   getDatabase(context).connectionUsersDAO.getConnectionById(content)

                var newContent = " "

                if(user != null)
                {
                    if (user.connectionUserIsSeltelorUser.equals("1"))
                    {
                        var userName = getLastNameDisp(user.connectionUserLastName)
                        newContent = "<b><font color='#2e008b'>" + user.connectionUserFirstName + " " + userName + "</font></b> Left the group"
                    }
                    else
                    {
                        var userName = getLastNameDisp(user.connectionUserLastName)
                        newContent = "<b><font color='#2C303E'>" + user.connectionUserFirstName + " " + userName + "</font></b> Left the group"
                    }
                }
                else
                {
                    var user =   getDatabase(context).externalUsersDAO.getExternalUserDetailsById(content)

                    if (user.external_user_type.equals("1"))
                    {
                        newContent = "<b><font color='#2e008b'>" + (user.external_user_name ?: "") + "</font></b> Left the group"
                    }
                    else
                    {
                        newContent = "<b><font color='#2C303E'>" + (user.external_user_name ?: "") + "</font></b> Left the group"
                    }
                }

                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = newContent.getFormattedHtmlContent()
            }
            else if(messageType == SocketTopics.OWNERREMOVED.name || messageType== SocketTopics.OWNERADDED.name)
            {
                // OWNERADDED reads "is now a group owner" and OWNERREMOVED reads "is now a group
                // member". For example, a removed owner gives "<name> is now a group member" after
                // the bold name span.
                var type = "owner"
                if(message.messageType == SocketTopics.OWNERREMOVED.name)
                {
                    type = "member"
                }

                var newContent = " "
                // Shadows the outer content with the same value; this branch leaves the outer
                // variable unchanged.
                var content = message.content

                var user =   getDatabase(context).connectionUsersDAO.getConnectionById(content)

                if(user != null)
                {
                    var userName = getLastNameDisp(user.connectionUserLastName)
                    if (user.connectionUserIsSeltelorUser.equals("1"))
                    {
                        newContent = "<b><font color='#2e008b'>" + user.connectionUserFirstName + " " + userName + "</font></b> is now a group "+type
                    }
                    else
                    {
                        newContent = "<b><font color='#2C303E'>" + user.connectionUserFirstName + " " + userName + "</font></b> is now a group "+type
                    }
                }
                else
                {
                    var user =   getDatabase(context).externalUsersDAO.getExternalUserDetailsById(content)

                    if (user.external_user_type.equals("1"))
                    {
                        newContent = "<b><font color='#2e008b'>" + user.external_user_name!! +  "</font></b> is now a group "+type
                    }
                    else
                    {
                        newContent = "<b><font color='#2C303E'>" + user.external_user_name!! + "</font></b> is now a group "+type
                    }
                }

                // Every group-event sentence is rendered as HTML without Linkify.
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = newContent.getFormattedHtmlContent()
            }
            else
            {
                // Both call icons are hidden first and only the call-ended branches show them, so
                // a recycled call row does not leave an icon on a chat message.
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.GONE

                if (message.messageType == SocketTopics.VOICECALLENDED.name)
                {
                    // The content of a finished call holds its detail: "05:10" becomes " completed
                    // ( 05:10 )", formatted into the voice call string together with receiverName.
                    // callState 0 selects the voice strings.
                    var newContent = " completed" + " ( " + message.content + " )"
                    content = constructCallMessage(0,loginId,message.senderId.toInt(), receiverName ,newContent)
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).setImageResource(R.drawable.voice_call_green)
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.VISIBLE
                }
                else if(message.messageType == SocketTopics.VIDEOCALLENDED.name)
                {
                    var newContent =  " completed" + " ( " + message.content + " )"
                    content = constructCallMessage(1,loginId,message.senderId.toInt(), receiverName ,newContent)
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).setImageResource(R.drawable.video_call_green)
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.VISIBLE
                }

                // Forwarded content loses "<br/> " and div tags. Once the text ends with that
                // break, replace removes every occurrence, so "a<br/> b<br/> " becomes "ab".
                if(message.messageType == SocketTopics.CHAT_FORWARD.name)
                {
                    var newContent = content

                    val substr = "<br/> "
                    if(newContent.endsWith(substr))
                    {
                        newContent = newContent.replace(substr,"")
                    }

                    content = newContent.replace("<div>","").replace("</div>","")
                }

                // Content may carry a marker after "*_*". "Hi*_*0" splits into "Hi" and "0", so
                // marker 0 shows "Hi" at 30sp with a tiny edited label. Plain "Hi" has no marker
                // and keeps 14sp with a normal-size label.
                var splitString = content.split("*_*")

                if (!splitString.isEmpty())
                {
                    if(splitString.size > 1)
                    {
                        // A marker that is not an integer, or any integer other than 0, matches no
                        // branch. The text stays at 14sp, the edited label stays empty and the
                        // full string shows, so "Hi*_*x" appears as "Hi*_*x".
                        var messageType = splitString[1].trim().toIntOrNull()


                        when (messageType)
                        {
                            0 ->
                            {
                                //Marker 0: larger text, shown without the marker
                                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
                                content = splitString[0]
                                // Four nested small tags shrink the label further, offsetting the
                                // 30sp text it follows.
                                editedMessageText =  "<font color='#777777'> <small><small><small><small>(edited)</small></small></small></small></font>"
                            }
                        }

                    }
                    else
                    {
                        //No marker
                        itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                        editedMessageText = "<font color='#777777'> <small>(edited)</small></font>"
                    }

                }
                else
                {
                    itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                    editedMessageText = "<font color='#777777'> <small>(edited)</small></font>"
                }


                // Linkify runs after the HTML is set, so it finds URLs, email addresses, phone
                // numbers and map addresses in the rendered text.
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = content.getFormattedHtmlContent()
                Linkify.addLinks(itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body),Linkify.ALL)
            }
        }
        else
        {
            // For media-only or blank content, the text and icons are hidden and the size reset.
            // Only cancelled or rejected calls bring the text back.
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.GONE

            // Reached only when content is blank or media-only. A cancelled or rejected call with
            // other content takes the first branch and shows that content as ordinary text.
            if(message.messageType == SocketTopics.VOICECALLCANCELLED.toString() || message.messageType == SocketTopics.VOICECALLREJECTED.toString())
            {
                if (SocketTopics.VOICECALLCANCELLED.toString() == message.messageType )
                {
                    // CANCELLED gives call_not_answered and REJECTED gives call_declined, both
                    // with callState 0 for the voice strings; the video branch below repeats this
                    // with callState 1.
                    content = constructCallMessage(0,loginId,message.senderId.toInt(), receiverName ,context.resources.getString(R.string.call_not_answered))
                }
                else
                {
                    content = constructCallMessage(0,loginId,message.senderId.toInt(), receiverName ,context.resources.getString(R.string.call_declined))
                }

                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).setImageResource(R.drawable.voice_call_red)
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.VISIBLE
                // Set as plain text, not through getFormattedHtmlContent as in the other branches.
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = content
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.VISIBLE
            }
            else if(message.messageType == SocketTopics.VIDEOCALLCANCELLED.toString() || message.messageType == SocketTopics.VIDEOCALLREJECTED.toString())
            {
                if (SocketTopics.VIDEOCALLCANCELLED.toString() == message.messageType)
                {
                    content = constructCallMessage(1,loginId,message.senderId.toInt(), receiverName ,context.resources.getString(R.string.call_not_answered))
                }
                else
                {
                    content = constructCallMessage(1,loginId,message.senderId.toInt(), receiverName ,context.resources.getString(R.string.call_declined))
                }

                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).setImageResource(R.drawable.video_call_red)
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = content
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.VISIBLE
            }
        }


        // Appends the edited label for CHAT, EMAIL, CHAT_REPLY and CHAT_FORWARD messages whose
        // modifiedBy is not null, "null" or "0". The whole text is rewritten from content, so "Hi"
        // becomes "Hi (edited)" with the label in grey. The YouTube and Vimeo handlers run after
        // this and replace the whole text when their parser returns parsedContent.
        if (message.modifiedOn != null && message.modifiedBy != null && message.modifiedOn != null && (message.messageType == "CHAT" || message.messageType == SocketTopics.EMAIL.name || message.messageType == SocketTopics.CHAT_REPLY.name || message.messageType == SocketTopics.CHAT_FORWARD.name) && message.modifiedBy != "null" && message.modifiedBy != "0")
        {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = (content+editedMessageText).getFormattedHtmlContent()
            Linkify.addLinks(itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body), Linkify.ALL)

        }
    }

    /**
     * Always shows the view, even for blank content, and adds no links.
     */
    private fun handleOffnetContent(itemView: View, message: Message)
    {
        itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_off_net).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_off_net).text = message.content.getFormattedHtmlContent()
    }


    /**
     * The parser returns one JSON object per YouTube link, each with youtubeId and
     * youtubeLinkOriginal. Only the first object's parsedContent is read, and it replaces the body
     * text. The preview container is emptied and refilled on each bind, with one inflated row per
     * video inside a vertical LinearLayout.
     */
    private fun handleYoutubeVideos(itemView: View, message: Message) {
        val youtubeMetadata: JSONArray =
            VideoContentParser.getParsedYoutubeVideos(message.messageType, message.content)
        if (youtubeMetadata.length() > 0) {
            val singleLinkMetadata: JSONObject = youtubeMetadata.get(0) as JSONObject
            if (singleLinkMetadata.has("parsedContent")) {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).text =
                    singleLinkMetadata.getString("parsedContent").getFormattedHtmlContent()
            }
            // Visibility follows whatever text the body now holds, whether set by
            // handleContentAndDoActions or by parsedContent just above.
            if ((itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).text.isEmpty()) {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).visibility =
                    View.GONE
            } else {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).visibility =
                    View.VISIBLE
            }

            (itemView.findViewById(R.id.thread_youtube_layout) as ConstraintLayout).visibility =
                View.VISIBLE
            (itemView.findViewById(R.id.thread_youtube_layout) as ConstraintLayout).removeAllViews()
            // A fresh wrapper is built on every bind. removeAllViews above drops the previous one;
            // without it a recycled row would stack old previews under new ones.
            val linearLayout = LinearLayout(context)
            val layoutParams = LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams = layoutParams

            (itemView.findViewById(R.id.thread_youtube_layout) as ConstraintLayout).addView(
                linearLayout
            )
            for (index in 0 until youtubeMetadata.length()) {
                val jsonObject: JSONObject = youtubeMetadata.getJSONObject(index)
                val youtubeLinksView: View = LayoutInflater.from(context).inflate(
                    R.layout.youtube_view_layout,
                    linearLayout, false
                )
                linearLayout.addView(youtubeLinksView)
                // The id is stored on the view and read back at click time, so the listener opens
                // the video of the row it sits in.
                youtubeLinksView.findViewById<View>(R.id.video_main_bg_view).tag =
                    jsonObject.getString("youtubeId")
                youtubeLinksView.findViewById<View>(R.id.video_main_bg_view)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            watchYoutubeVideo(
                                context,
                                youtubeLinksView
                                    .findViewById<View>(R.id.video_main_bg_view).tag as String
                            )
                        }
                    })
                // The request classes get the original link, not the id, matching the oEmbed
                // template, which takes a full URL.
                val finalLink: String = jsonObject.getString("youtubeLinkOriginal")
                if (youtubeTitlesDetailsMap[jsonObject.getString("youtubeId") + "title"] != null) {
                    val videoTitle: String =
                        youtubeTitlesDetailsMap[jsonObject.getString("youtubeId") + "title"] as String

                    youtubeLinksView.findViewById<TextView>(R.id.tv_youtube_title).text =
                        videoTitle

                } else {

                    // Each cache miss launches a request, and nothing records a request already in
                    // flight. Binding the same row again before the reply arrives starts another
                    // one.
                    launch {
                        YoutubeTitleRequest(
                            this@ConversationMessagesAdapter,
                            finalLink,
                            youtubeLinksView,
                            jsonObject
                        ).load()
                    }


                }

                if (youtubeAuthorTitlesDetailsMap[jsonObject.getString("youtubeId") + "authTitle"] != null) {
                    val videoTitle: String = youtubeAuthorTitlesDetailsMap[jsonObject.getString(
                        "youtubeId"
                    ) + "authTitle"] as String

                    youtubeLinksView.findViewById<TextView>(R.id.tv_youtube_author_title).text =
                        videoTitle

                } else {
                    launch {
                        YoutubeAuthorRequest(
                            this@ConversationMessagesAdapter,
                            finalLink,
                            youtubeLinksView,
                            jsonObject
                        ).load()
                    }
                }

                val youtubeThumbURL: String =
                    String.format("https://img.youtube.com/vi/%s/0.jpg", jsonObject.getString("youtubeId"))
                Glide.with(context)
                    .load(youtubeThumbURL)
                    .override(utils.setWidth(150), utils.setHeight(112))
                    .centerInside()
                    .error(R.drawable.user_default)
                    .into(youtubeLinksView.findViewById<View>(R.id.YoutubeThumbImage) as ImageView)
            }
        } else {
            (itemView.findViewById(R.id.thread_youtube_layout) as ConstraintLayout).visibility =
                View.GONE
        }
    }

    /**
     * Same container and body-text handling as YouTube, but with no cache: every bind launches one
     * VimeoVideosRequest per link. It runs after the YouTube handler, so when both parsers return
     * parsedContent the Vimeo text is the one left in the body.
     */
    private fun handleVimeoVideos(itemView: View, message: Message) {
        val vimeoMetadata: JSONArray =
            VideoContentParser.getParsedVimeoLinks(message.messageType, message.content)
        if (vimeoMetadata.length() > 0) {
            val singleLinkMetadata: JSONObject = vimeoMetadata.get(0) as JSONObject
            if (singleLinkMetadata.has("parsedContent")) {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).text =
                    singleLinkMetadata.getString("parsedContent").getFormattedHtmlContent()

            }
            if ((itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).text.isEmpty()) {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).visibility =
                    View.GONE
            } else {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).visibility =
                    View.VISIBLE
            }
            (itemView.findViewById(R.id.thread_vimeo_layout) as ConstraintLayout).visibility =
                View.VISIBLE
            (itemView.findViewById(R.id.thread_vimeo_layout) as ConstraintLayout).removeAllViews()
            val linearLayout = LinearLayout(context)
            val layoutParams = LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams = layoutParams

            (itemView.findViewById(R.id.thread_vimeo_layout) as ConstraintLayout).addView(
                linearLayout
            )
            for (index in 0 until vimeoMetadata.length()) {
                val vimeoLinksView: View = LayoutInflater.from(context).inflate(
                    R.layout.vimeo_view_layout,
                    linearLayout, false
                )
                linearLayout.addView(vimeoLinksView)
                // The value is the Vimeo id. The click listener captures it, and it is also passed
                // to the request that fills the preview.
                val finalLink: String = vimeoMetadata.getJSONObject(index).getString("vimeoId")
                vimeoLinksView.findViewById<View>(R.id.vimeo_view_bg).tag = finalLink
                vimeoLinksView.findViewById<View>(R.id.vimeo_view_bg)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            watchVimeoVideo(context, finalLink)
                        }
                    })
                launch {
                    VimeoVideosRequest(
                        this@ConversationMessagesAdapter,
                        finalLink,
                        vimeoLinksView
                    ).load()
                }
            }
        } else {
            (itemView.findViewById(R.id.thread_vimeo_layout) as ConstraintLayout).visibility =
                View.GONE
        }
    }


    // Builds the attachment views of a message: image/gif previews or generic file rows.
    @SuppressLint("SetTextI18n")
    private fun handleAttachments(itemView: View, messageObject: Message) {

        if (messageObject.attachmentsDetailsList.isNotEmpty()) {
            itemView.findViewById<ConstraintLayout>(R.id.thread_attachments_layout).visibility = View.VISIBLE
            // Cleared on every bind, as in the video handlers, so recycled rows do not keep
            // earlier attachments.
            itemView.findViewById<ConstraintLayout>(R.id.thread_attachments_layout).removeAllViews()
            val mThreadAttachmentsLinearLayout = LinearLayout(context)
            val mLinearLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mThreadAttachmentsLinearLayout.orientation = LinearLayout.VERTICAL
            mThreadAttachmentsLinearLayout.layoutParams = mLinearLayoutParams
            itemView.findViewById<ConstraintLayout>(R.id.thread_attachments_layout).addView(mThreadAttachmentsLinearLayout)


            for (i in 0 until messageObject.attachmentsDetailsList.size) {

                val mFileName = messageObject.attachmentsDetailsList[i].fileName
                // Takes the text after the last dot with case kept, so "Photo.GIF" gives "GIF",
                // which does not match the "gif" checks below. A name with no dot gives the whole
                // name, since lastIndexOf returns -1.
                val fileExt = mFileName.substring(mFileName.lastIndexOf(".") + 1)

                val fileType = messageObject.attachmentsDetailsList[i].fileType
                // and is the non-short-circuit Boolean infix, so all five tests run. "image/png"
                // gets a preview, while "image/webp" and "image/svg+xml" get a file row.
                if (fileType.startsWith("image/").and(!fileType.startsWith("image/x-icon")).and(!fileType.startsWith("image/svg+xml")).and(!fileType.startsWith("image/vnd.microsoft.icon")).and(!fileType.startsWith("image/webp"))) {

                    // Stored as width "X" height, so "640X480" gives ["640", "480"]. An empty
                    // string splits into one empty element that dropLastWhile removes, leaving an
                    // empty array and the default size path.
                    val tempCWH = messageObject.attachmentsDetailsList[i].fileCroppedWidthHeight
                    val tempCWHList = tempCWH.split("X".toRegex()).dropLastWhile { it.isEmpty() }
                    val tempCWHArray = tempCWHList.toTypedArray()

                    val fiileTypeCustomLayout = context.layoutInflater.inflate(R.layout.attachment_image_gif_layout_view, mThreadAttachmentsLinearLayout, false)
                    mThreadAttachmentsLinearLayout.addView(fiileTypeCustomLayout)
                    val fileId = messageObject.attachmentsDetailsList[i].fileId

                    // The attachment URL is the display base followed directly by the file id.
                    val mURL: String = String.format("%s%s", Constants.mDisplayAttachmentUrl, fileId)

                    // The tag holds the image URL and the file name joined by "-_-".
                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).tag = "$mURL-_-$mFileName"
                    // The click reads the tag back, so "<url>-_-cat.gif" splits into the URL and
                    // "cat.gif". If the text after the last dot is "gif", the popup opens in giphy
                    // mode; otherwise it opens in image mode. The cropped size is passed along
                    // either way.
                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).setOnClickListener {
                        val mgifTag = fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).tag as String
                        val mGifTagDetails: Array<String> = mgifTag.split("-_-").dropLastWhile { it.isEmpty() }.toTypedArray()
                        val mGifUrl = mGifTagDetails[0]
                        val mGifType = mGifTagDetails[1].trim { it <= ' ' }
                        if (mGifType.substringAfterLast(".") == "gif") {
                            context.loadImageGiphyPopUplayout("giphy", mGifUrl, mFileName, tempCWH)
                        } else {
                            context.loadImageGiphyPopUplayout("image", mGifUrl, mFileName, tempCWH)
                        }
                    }


                    // No image is loaded when the file id fails isNotNullForSeltelor, which leaves
                    // the preview at its inflated size.
                    if (fileId.isNotNullForSeltelor()) {
                        // Used only when no cropped size is stored. Otherwise the stored pixels
                        // are passed on with ">" stripped ("640X480>" gives 640 and 480), and
                        // displyAttachmentPic scales them.
                        val displayWidth = utils.setWidth(600)
                        val displayHeight = utils.setHeight(337)

                        if (tempCWHArray.isNotEmpty()) {

                            val mWidth = tempCWHArray[0].replace(">", "").toInt()
                            val mHeight = tempCWHArray[1].replace(">", "").toInt()

                            displyAttachmentPic(mURL, mWidth, mHeight, fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif), fiileTypeCustomLayout.findViewById<View>(R.id.thread_attachment_bg_view), mFileName, fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif_thumb))

                        } else {
                            displyAttachmentPic(mURL, displayWidth, displayHeight, fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif), fiileTypeCustomLayout.findViewById<View>(R.id.thread_attachment_bg_view), mFileName, fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif_thumb))
                        }
                    }

                    // displyAttachmentPic compares its fileName argument with "gif" exactly, so a
                    // real name such as "cat.gif" hides the play badge there. This step shows it
                    // again from the extension, so it must stay after the load.
                    if (fileExt == "gif") {
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif_thumb).visibility = View.VISIBLE
                    } else {
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif_thumb).visibility = View.GONE
                    }


                } else {
                    // Non-preview attachments get a file row, inflated afresh on every bind.
                    val fiileTypeCustomLayout = context.layoutInflater.inflate(R.layout.attachment_file_layout_view, mThreadAttachmentsLinearLayout, false)

                    mThreadAttachmentsLinearLayout.addView(fiileTypeCustomLayout)

                    fiileTypeCustomLayout.findViewById<View>(R.id.file_layout_bg).setOnClickListener {

                        // The canonical-path test stops a stored name such as "../x.txt" from
                        // resolving outside the downloads directory; for such a name the click
                        // does nothing.
                        val downloadsDir = File(context.getExternalFilesDir(null), "/downloads")
                        val file = File(downloadsDir, messageObject.attachmentsDetailsList[i].fileName)
                        if (!file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) {
                            return@setOnClickListener
                        }

                        // A missing file is downloaded, and onDownloadComplete opens it when done.
                        // A file already present opens at once through a chooser, shared as a
                        // content URI with read permission and the attachment's MIME type.
                        if (!file.exists()) {
                            val attachmentsObject: AttachmentsDetails = messageObject.attachmentsDetailsList[i]
                            beginDownload(attachmentsObject)
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.seltelor.provider", file), messageObject.attachmentsDetailsList[i].fileType)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            context.startActivityForResult(Intent.createChooser(intent, "Open file"),0)
                        }
                    }

                    // The icon is picked from the file name alone, not from the MIME type.
                    AttachmentsParser.loadImageToAttachment(fiileTypeCustomLayout.findViewById(R.id.file_image_icon), mFileName)

                    // The tag carries the file id to the delete dialog. No else branch is needed
                    // because the row was inflated in this bind, so for other senders the icon
                    // keeps the layout's default visibility.
                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.delete_file_image_icon).tag = messageObject.attachmentsDetailsList[i].fileId
                    if (messageObject.senderId == loginId) {
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.delete_file_image_icon).visibility = View.VISIBLE
                    }
                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.delete_file_image_icon).setOnClickListener {

                        // The dialog hands the message id, the file id, the conversation id and
                        // the full message content to its delete listener.
                        loadPopUpRemoveConnection(messageObject.id.toString(), fiileTypeCustomLayout.findViewById<ImageView>(R.id.delete_file_image_icon).tag as String, messageObject.conversationId.toString(), messageObject.content)
                    }
                    fiileTypeCustomLayout.findViewById<TextView>(R.id.file_title_text).text = messageObject.attachmentsDetailsList[i].fileName

                    // ">" is stripped before parsing, and a non-numeric value throws
                    // NumberFormatException. Only values above 1000 are formatted by utils, so
                    // "1000" still shows as "1000 Bytes" and "512" as "512 Bytes".
                    val mfilebytes = messageObject.attachmentsDetailsList[i].fileBytes.replace(">", "")
                    if (mfilebytes.toLong() > 1000) {
                        fiileTypeCustomLayout.findViewById<TextView>(R.id.file_size_text).text = utils.getAsString(mfilebytes.toLong())
                    } else {
                        fiileTypeCustomLayout.findViewById<TextView>(R.id.file_size_text).text = mfilebytes + " Bytes"
                    }
                }
            }
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.thread_attachments_layout).visibility = View.GONE
        }
    }


    /**
     * Used for showing the group add request content
     */
    private fun handleGroupAddrequestContent(itemView: View, message: Message) {
        // Permission comes from session-wide flags, not from the message. If neither
        // addUsersPermission nor isGroupOwner is "1", the user sees the text without buttons;
        // otherwise the accept, dismiss and preview buttons show.
        if (sessionManage.getString("addUsersPermission") != "1"
            && sessionManage.getString("isGroupOwner") != "1") {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request_like_text).visibility =
                View.VISIBLE

            itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).visibility = View.GONE
            itemView.findViewById<Button>(R.id.group_add_request_accept_btn).visibility = View.GONE
            itemView.findViewById<Button>(R.id.group_add_request_dismiss_btn).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).visibility =
                View.GONE
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request_like_text).visibility =
                View.VISIBLE

            itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).visibility = View.VISIBLE
            itemView.findViewById<Button>(R.id.group_add_request_accept_btn).visibility = View.VISIBLE
            itemView.findViewById<Button>(R.id.group_add_request_dismiss_btn).visibility = View.VISIBLE
        }

        // The text is set in both cases; the preview state below settles its visibility.
        itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).text = message.content.getFormattedHtmlContent()

        // The preview state lives in the button's tag: "1" means shown and anything else means
        // hidden. The layout must give the button a string tag, since the cast fails on null. This
        // overrides the visibility set above, so even a user without permission sees the text only
        // while the tag is "1".
        val visibilityCurrentStatus = itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).tag as String
        if (visibilityCurrentStatus == "1") {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).visibility =
                View.VISIBLE
            itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).text = context.resources.getString(R.string.message_hide_text)
        } else {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).visibility =
                View.GONE
            itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).text =
                context.resources.getString(R.string.message_preview_text)
        }

        // Toggles the tag. Hiding also hides To, CC and the subject, while showing rebinds them
        // through handleToAndCCData. The method then reruns to apply the new tag to the text and
        // the button label, which also reattaches these listeners.
        itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val visibilityCurrentStatus1 = itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).tag as String
                    if (visibilityCurrentStatus1 == "1") {
                        itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).tag = "0"
                        hideAndShowToViews(View.GONE, itemView)
                        hideAndShowCcViews(View.GONE, itemView)
                        itemView.findViewById<TextView>(R.id.subject_text).visibility = View.GONE
                    } else {
                        handleToAndCCData(itemView, message)
                        itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).tag = "1"
                    }
                    handleGroupAddrequestContent(itemView, message)
                }
            })
        itemView.findViewById<Button>(R.id.group_add_request_accept_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Accept and dismiss send the message's conversation id, message id and sender
                    // to the worker as "accept" or "reject", with empty file id and content.
                    callGroupActionsAPis(message.conversationId, message.id, message.senderId, "accept", "", "")
                }
            })
        itemView.findViewById<Button>(R.id.group_add_request_dismiss_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callGroupActionsAPis(message.conversationId, message.id, message.senderId, "reject", "", "")
                }
            })
    }

    /**
     * Used for handling giphys
     */
    private fun handleGiphys(itemView: View, message: Message) {
        // Each parsed giphy entry carries giphytype, giphyUrl and giphyDisplaySize.
        var giphysParsedJsonArray = AttachmentsParser.getGiphysAfterParsing(message.messageType, message.content) // get giphys from the message
        if (giphysParsedJsonArray.length() != 0) {
            // Decided from the trimmed body text left by the earlier bind steps, so a giphy-only
            // message shows just the image.
            if (itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text.trim().isEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.VISIBLE
            }
            itemView.findViewById<ConstraintLayout>(R.id.thread_giphys_layout).visibility = View.VISIBLE
            // Cleared and refilled on each bind like the other media containers; this wrapper
            // wraps its content in both directions instead of matching the parent width.
            itemView.findViewById<ConstraintLayout>(R.id.thread_giphys_layout).removeAllViews()
            var mLayout = LinearLayout(context)
            var layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            with (mLayout) {
                orientation = LinearLayout.VERTICAL
                setLayoutParams(layoutParams)
            }
            itemView.findViewById<ConstraintLayout>(R.id.thread_giphys_layout).addView(mLayout)

            for (i in 0..giphysParsedJsonArray.length()-1) {
                // Only entries whose type starts with "giphy" get a row, and entries whose URL
                // contains "2px solid" are skipped entirely.
                if (giphysParsedJsonArray.getJSONObject(i).getString("giphytype").startsWith("giphy")) {
                    var giphyUrl = giphysParsedJsonArray.getJSONObject(i).getString("giphyUrl")
                    if (!giphyUrl.contains("2px solid")) {
                        // Same "WidthXHeight" format as attachment sizes; an empty value gives an
                        // empty array, and the default 400 by 225 stays.
                        var giphyDisplaySizeArray = giphysParsedJsonArray.getJSONObject(i).getString("giphyDisplaySize").split("X").dropLastWhile { it.isEmpty() }.toTypedArray()

                        var giphyLayout = context.layoutInflater.inflate(R.layout.attachment_image_gif_layout_view, mLayout, false)
                        mLayout.addView(giphyLayout)

                        giphyUrl = giphysParsedJsonArray.getJSONObject(i).getString("giphyUrl")
                        giphyLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).tag = giphyUrl

                        giphyLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                context.loadImageGiphyPopUplayout("giphy", v!!.tag as String, "", "")
                            }
                        })
                        // org.json returns JSON null as the string "null", so such an entry gets a
                        // row and a click listener but no image.
                        if (giphyUrl != "null") {
                            var actualWidth = utils.setWidth(400)
                            var actualHeight = utils.setHeight(225)
                            if (giphyDisplaySizeArray.isNotEmpty()) {
                                actualWidth = giphyDisplaySizeArray[0].replace(">","").toInt()
                                actualHeight = giphyDisplaySizeArray[1].replace(">","").toInt()
                                // "0X0" means no stored size, and both parts being 0 fall back to
                                // the scaled 400 by 225. A single zero side is passed on as is.
                                if (actualWidth == 0 && actualHeight == 0) {
                                    actualWidth = utils.setWidth(400)
                                    actualHeight = utils.setHeight(225)
                                }
                            }
                            // Passing "gif" as fileName makes displyAttachmentPic show the play
                            // badge.
                            displyAttachmentPic(giphyUrl, actualWidth, actualHeight,
                                giphyLayout.findViewById(R.id.thread_attachments_image_gif),
                                giphyLayout.findViewById(R.id.thread_attachment_bg_view),
                                "gif",
                                giphyLayout.findViewById(R.id.thread_attachments_image_gif_thumb)
                            )
                        }
                    }
                }
            }
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.thread_giphys_layout).visibility = View.GONE
        }
    }

    /**
     * Used for handling likes, flags and reactions
     */
    private fun handleLikesAndFlags(itemView: View, message: Message) {
        // Hidden and emptied first. Any of the three sections below makes it visible again, so
        // with no likes, flags or reactions nothing shows here.
        itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).visibility = View.GONE
        itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).removeAllViews()
        // Shows one chip with the like count. Its background shows whether the user is among the
        // likers (isLoggedInUserLikedorNot 1).
        if (message.metric.likes.count > 0) {
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).visibility = View.VISIBLE
            var mLikesLayoutView = context.layoutInflater.inflate(R.layout.conversation_details_list_like_layout, itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout), false)
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).addView(mLikesLayoutView)
            mLikesLayoutView.findViewById<TextView>(R.id.tv_likes_count).text = "${message.metric.likes.count}"
            if (message.metric.likes.isLoggedInUserLikedorNot == 1) {
                mLikesLayoutView.findViewById<View>(R.id.like_bg_view).setBackgroundResource(R.drawable.likes_flags_attachement_round_corners)
            } else {
                mLikesLayoutView.findViewById<View>(R.id.like_bg_view).setBackgroundResource(R.drawable.attachments_background_round_corners)
            }
        }
        // Flags show as a single chip without a count, and only when the user has flagged the
        // message.
        if (message.metric.flags.isLoggedInUserLikedorNot > 0) {
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).visibility = View.VISIBLE
            var mFlagsLayoutView = context.layoutInflater.inflate(R.layout.conversation_details_list_flag_layout, itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout), false)
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).addView(mFlagsLayoutView)
        }
        if (!message.metric.reactions.isNullOrEmpty()) {
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).visibility = View.VISIBLE
            // sortedBy is stable and ascending: counts 3, 1, 2 show as 1, 2, 3, and equal counts
            // keep their list order.
            for (i in message.metric.reactions.sortedBy { it.count }) {
                var mReationsLayoutView = context.layoutInflater.inflate(R.layout.conversation_details_list_reactions_layout, itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout), false)
                itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).addView(mReationsLayoutView)
                mReationsLayoutView.findViewById<TextView>(R.id.tv_reactions_count).text = "${i.count}"

                // highlight the reaction when the logged in user is one of its users
                var isSelected = false
                // Ids are compared as strings, so loginId 7 matches "7" but not "07".
                for (j in i.userList) {
                    if (j.userId == loginId.toString()) {
                        isSelected = true
                        break
                    }
                }
                if (isSelected) {
                    mReationsLayoutView.findViewById<View>(R.id.reactions_bg_view).setBackgroundResource(R.drawable.likes_flags_attachement_round_corners)
                } else {
                    mReationsLayoutView.findViewById<View>(R.id.reactions_bg_view).setBackgroundResource(R.drawable.attachments_background_round_corners)
                }

                // The stored unicode is turned into emoji HTML and rendered as the chip text.
                var messageContent = EmojiParser.getContentAfterOnlyEmojiParsing(i.unicode)
                mReationsLayoutView.findViewById<TextView>(R.id.tv_reactions_text).text = messageContent.getFormattedHtmlContent()
            }
        }
    }

    /**
     * common method for displaying image/gifs and attachments
     */
    private fun displyAttachmentPic(url: String, actualWidth: Int, actualHeight:  Int, imageView: ImageView,
                                    threadAttachmentBgView: View, fileName: String, threadAttachmentsImageGifThumb: ImageView) {
        var actualWidth1 = actualWidth
        var actualHeight1 = actualHeight
        var intActualWidth = actualWidth1
        var intActualHeight = actualHeight1
        // Both sides are doubled, except when one side exceeds 500, the other is below 500 and at
        // least one is 400 or more; then only the smaller side doubles. So 600x300 gives 600x600,
        // 300x600 gives 600x600, 450x450 gives 900x900, 500x300 gives 1000x600 and 200x100 gives
        // 400x200.
        if (actualWidth1 >= 400 || actualHeight1 >= 400) {
            if (actualWidth1 > 500 && actualHeight1 < 500) {
                intActualHeight = actualHeight1 * 2
            } else if (actualWidth1 < 500 && actualHeight1 > 500) {
                intActualWidth = actualWidth1 * 2
            } else {
                intActualWidth = actualWidth1 * 2
                intActualHeight = actualHeight1 * 2
            }
        } else {
            intActualWidth = actualWidth1 * 2
            intActualHeight = actualHeight1 * 2
        }
        threadAttachmentBgView.setBackgroundResource(R.drawable.attachments_background_round_corners_updated)
        // Only the exact string "gif" shows the play badge. Callers pass "gif" for giphys and a
        // file name or extension for attachments. Both branches give the background the computed
        // dimensions as new ConstraintLayout params, then load the image at that size with
        // animation off.
        if (fileName == "gif") {
            threadAttachmentBgView.layoutParams = ConstraintLayout.LayoutParams(intActualWidth, intActualHeight)
            threadAttachmentsImageGifThumb.visibility = View.VISIBLE
            Glide.with(context)
                .load(url)
                .override(intActualWidth, intActualHeight)
                .dontAnimate()
                .into(imageView)
        } else {
            threadAttachmentBgView.layoutParams = ConstraintLayout.LayoutParams(intActualWidth, intActualHeight)
            Glide.with(context)
                .load(url)
                .override(intActualWidth, intActualHeight)
                .dontAnimate()
                .into(imageView)
            threadAttachmentsImageGifThumb.visibility = View.GONE
        }
    }


    // Binds the reply/forward section of a chat message row: text, sender, attachments,
    // giphy, YouTube and Vimeo views.
    private fun checkAndDisplayReplyForwardViews(itemView: View, message: Message) {
        // These are the names of this row's sender, not the quoted one. They feed the initials
        // that displayUserProfilePic draws when it gets no picture.
        val composeDetails: ComposeDetails? = context.getComposeDetails(message.senderId.toString())
        var currentSenderName = if (composeDetails != null) composeDetails.firstName else message.senderName
        var currentSenderLastName = if (composeDetails != null) composeDetails.lastName else ""
        if (message.messageType != SocketTopics.CHAT_REPLY.name && message.messageType != SocketTopics.CHAT_FORWARD.name) {
            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).visibility =
                View.GONE
        } else {
            if (message.forwardReplyDetails.isNotNullForSeltelor()) {
                val replyMessageIncludeLayout =
                    itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id)
                replyMessageIncludeLayout.visibility = View.VISIBLE

                // Required keys are content, senderID, conversationId, messageID and messageType;
                // getString throws JSONException if any is missing. senderID, conversationId and
                // messageID must also parse as Int. subject is optional.
                val replyForwardDetailsJSONObject = JSONObject(message.forwardReplyDetails)
                // The label and line colour are reset to the reply style on every bind. The
                // forward branch below overrides them, so a recycled forward row does not keep
                // "Forwarded".
                replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                    .findViewById<TextView>(R.id.reply_message_reply).text =
                    context.resources.getString(R.string.reply_title_txt)
                replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                    .findViewById<View>(R.id.blue_color_line)
                    .setBackgroundColor(
                        context.resources.getColor(
                            R.color.replay_bottom_line_color,
                            null
                        )
                    )
                if (replyForwardDetailsJSONObject.has("subject")) {
                    val subject = replyForwardDetailsJSONObject.getString("subject")
                    if (subject.isNotNullForSeltelor()) {
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_subject_text).visibility =
                            View.VISIBLE
                        // Only '<' is escaped before the HTML is formatted, so the subject renders
                        // as text after the bold label. For example, "a<b" becomes "a&lt;b".
                        val htmlSubject =
                            String.format(
                                "<b>Subject:</b> %s",
                                subject.replace("<", "&lt;")
                            )
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_subject_text).text =
                            htmlSubject.getFormattedHtmlContent()
                    } else {
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_subject_text).visibility =
                            View.GONE
                    }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_subject_text).visibility =
                        View.GONE
                }
                // Mentions are resolved first, then only the text before "*_*" is kept, so
                // "Hello*_*0" shows as "Hello". split always returns at least one part, so the
                // first part is always taken.
                var replyForwardContent = replyForwardDetailsJSONObject.getString("content")
                replyForwardContent =
                    MentionsParser.getContentAfterMentionsParsing(replyForwardContent, (context))
                val contentList = replyForwardContent.split("*_*")
                if (contentList.isNotEmpty()) {
                    replyForwardContent = contentList[0]
                }

                // An empty result hides the text and clears it. The attachment and giphy branches
                // below test its length to decide whether to hide it.
                if (replyForwardContent.isNotEmpty()) {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text).visibility =
                        View.VISIBLE
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text).text =
                        replyForwardContent.getFormattedHtmlContent()
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text)
                        .let {
                            Linkify.addLinks(
                                it,
                                Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES or Linkify.WEB_URLS or Linkify.MAP_ADDRESSES
                            )
                        }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text).visibility =
                        View.GONE
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text).text = ""
                }


                if (message.messageType == SocketTopics.CHAT_FORWARD.name) {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_reply).text =
                        "Forwarded"
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<View>(R.id.blue_color_line)
                        .setBackgroundColor(
                            context.resources.getColor(
                                R.color.forward_line_color,
                                null
                            )
                        )
                }
                // A quote of the user's own message takes its name and picture from the session.
                // Otherwise the quoted sender's compose details supply them.
                if (loginId == replyForwardDetailsJSONObject.getString("senderID").toInt()) {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_sender_name).text =
                        utils.getLoggedInUserFullName(
                            sessionManage.getString("firstName"),
                            sessionManage.getString("lastName")
                        )
                    displayUserProfilePic(
                        sessionManage.getString("profilePicId"),
                        currentSenderName, currentSenderLastName, itemView
                    )
                } else {
                    // The name is set only when the compose details have a full name. The avatar
                    // falls back to initials when they have no picture.
                    val getSenderFirstName =
                        context.getComposeDetails(replyForwardDetailsJSONObject.getString("senderID"))
                    if (getSenderFirstName?.fullName.isNotNullForSeltelor()) {
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_sender_name).text =
                            getSenderFirstName!!.fullName
                    }
                    if (getSenderFirstName?.profilePicture.isNotNullForSeltelor()) {
                        displayUserProfilePic(
                            getSenderFirstName?.profilePicture!!,
                            currentSenderName, currentSenderLastName, itemView
                        )
                    } else {
                        displayUserProfilePic("", currentSenderName, currentSenderLastName, itemView)
                    }
                }
                // Parsed from the raw quoted content, not the mention-parsed text, using the
                // quoted message's own conversation and message ids.
                val replyForwardAttachments = AttachmentsParser.getAttachmentsAfterParsing(
                    replyForwardDetailsJSONObject.getString("content"), replyForwardDetailsJSONObject.getString("conversationId").toInt(),
                    replyForwardDetailsJSONObject.getString("messageID").toInt()
                )
                val replyForwardGiphy = AttachmentsParser.getGiphysAfterParsing(
                    replyForwardDetailsJSONObject.getString("messageType"),
                    replyForwardDetailsJSONObject.getString("content")
                )

                val replyForwardYoutubeVideo = VideoContentParser.getParsedYoutubeVideos(
                    replyForwardDetailsJSONObject.getString("messageType"),
                    replyForwardDetailsJSONObject.getString("content")
                )


                val replyForwardVimeoVideo = VideoContentParser.getParsedVimeoLinks(
                    replyForwardDetailsJSONObject.getString("messageType"),
                    replyForwardDetailsJSONObject.getString("content")
                )

                // Only the first attachment of the quote is shown. The container is cleared first,
                // and the quote text is hidden when empty so the preview stands alone.
                if (replyForwardAttachments.isNullOrEmpty().not()) {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                        .visibility = View.VISIBLE
                    // Remove Old  Child attachment Layout Views
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                        .removeAllViews()

                    if (replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_content_text).length() == 0
                    ) {
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_content_text).visibility =
                            View.GONE
                    }
                    // Name and extension are derived as in handleAttachments: "report.pdf" gives
                    // "pdf", and a name without a dot gives the whole name.
                    val mFileNameExtension = (replyForwardAttachments.get(0).fileName)
                    val finalMFileNameExtension =
                        mFileNameExtension.substring(mFileNameExtension.lastIndexOf(".") + 1)
                    val mFileO_S = replyForwardAttachments.get(0).fileBytes

                    // Image Files standard
                    if (replyForwardAttachments.get(0).fileType.startsWith("image/") && !replyForwardAttachments.get(
                            0
                        ).fileType.startsWith("image/x-icon") && !replyForwardAttachments.get(0).fileType.startsWith(
                            "image/svg+xml"
                        )
                        && !replyForwardAttachments.get(0).fileType.startsWith("image/vnd.microsoft.icon") && !replyForwardAttachments.get(
                            0
                        ).fileType.startsWith(
                            "image/webp"
                        )
                    ) {
                        val layoutInflater = context.layoutInflater

                        val fiileTypeCustomLayout = layoutInflater.inflate(
                            R.layout.attachment_image_ui_layout,
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout),
                            false
                        )
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                            .addView(fiileTypeCustomLayout)
                        // "640X480" or "640X480>" parse to 640 and 480 below; an empty value
                        // leaves the defaults.
                        val widthHeight = replyForwardAttachments.get(0).fileCroppedWidthHeight
                        val listedWidthHeight =
                            widthHeight.split("X".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        val getFileId = replyForwardAttachments.get(0).fileId
                        val getFileUrl = "" + Constants.mDisplayAttachmentUrl + getFileId
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id)
                            .tag = getFileUrl + "-_-" + mFileNameExtension
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id).setOnClickListener {
                            val dataSplit = (fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id).tag as String).split("-_-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val getTempUrl = dataSplit[0]
                            val getTempFileExtension = dataSplit[1]
                            if (getTempFileExtension.trim().substringAfterLast(".") == "gif") {
                                context.loadImageGiphyPopUplayout(
                                    "giphy",
                                    getTempUrl,
                                    mFileNameExtension,
                                    widthHeight
                                )
                            } else {
                                context.loadImageGiphyPopUplayout(
                                    "image",
                                    getTempUrl,
                                    mFileNameExtension,
                                    widthHeight
                                )
                            }
                        }
                        // The "null" string marks a missing id, and then no image loads. With a
                        // stored size the extension goes to displyAttachmentPic, so only "gif"
                        // shows the badge there. Without a stored size, "gif" is passed whatever
                        // the file is, which shows the badge, and the extension check below hides
                        // it again for other types.
                        if (getFileId != "null") {
                            var targetWidth = utils.setWidth(400)
                            var targetHeight = utils.setHeight(225)
                            if (listedWidthHeight.isNotEmpty()) {
                                targetWidth = listedWidthHeight[0].replace(">", "").toInt()
                                targetHeight = listedWidthHeight[1].replace(">", "").toInt()
                                displyAttachmentPic(
                                    getFileUrl,
                                    targetWidth,
                                    targetHeight,
                                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id),
                                    fiileTypeCustomLayout.findViewById<View>(R.id.attachment_image_bg_view),
                                    finalMFileNameExtension,
                                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image)
                                )
                            } else {
                                displyAttachmentPic(
                                    getFileUrl,
                                    targetWidth,
                                    targetHeight,
                                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id),
                                    fiileTypeCustomLayout.findViewById<View>(R.id.attachment_image_bg_view),
                                    "gif",
                                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image)
                                )
                            }
                        }

                        // Must follow the load call, because it settles the badge from the real
                        // extension; "a.png" with no stored size ends with the badge hidden.
                        if (finalMFileNameExtension == "gif") {
                            fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility =
                                View.VISIBLE
                        } else {
                            fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility =
                                View.GONE
                        }

                    } else {
                        // Non-image quotes get a file row with an extension icon, the name and the
                        // size. Tapping it opens AttachmentsView with the quoted raw content.
                        val layoutInflater = context.layoutInflater
                        val fiileTypeCustomLayout = layoutInflater.inflate(
                            R.layout.attachment_ui_layout,
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout),
                            false
                        )
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                            .addView(fiileTypeCustomLayout)
                        var mFileImage =
                            fiileTypeCustomLayout.findViewById<View>(R.id.attachment_file_type_image)
                                .findViewById<ImageView>(R.id.attachment_file_type_image)
                        AttachmentsParser.loadImageToAttachment(
                            mFileImage,
                            finalMFileNameExtension
                        )
                        val mFileNameText = fiileTypeCustomLayout.findViewById<View>(
                            R.id.attachment_file_type_name_text
                        ).findViewById<TextView>(R.id.attachment_file_type_name_text)
                        mFileNameText.text = mFileNameExtension
                        // The quote shows the first attachment only; the attachment list shows
                        // every one of the quoted message's.
                        fiileTypeCustomLayout.setOnClickListener {
                            context.startActivity(Intent(context, AttachmentsView::class.java)
                                .putExtra("contentAttachment", replyForwardDetailsJSONObject.getString("content")))
                        }
                        val mFileGBSBText = fiileTypeCustomLayout.findViewById<View>(
                            R.id.attachment_file_size_text
                        ).findViewById<TextView>(R.id.attachment_file_size_text)
                        // Above 1000 bytes utils formats the size; otherwise the raw count shows,
                        // as in "512 Bytes". The value must parse as Long.
                        var fileSize = mFileO_S.toString()
                        if (mFileO_S.toLong() > 1000) {
                            fileSize = utils.getAsString(mFileO_S.toLong())
                            mFileGBSBText.text = fileSize
                        } else {
                            mFileGBSBText.text = "$fileSize Bytes"
                        }

                    }


                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                        .visibility = View.GONE
                }

                /**
                 * Setting Giphy Attachments
                 */
                if (replyForwardGiphy.length() > 0) {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout).visibility =
                        View.VISIBLE
                    // Remove Old  Child attachment Layout Views
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout)
                        .removeAllViews()
                    // Only the first giphy of the quote is shown, and only when its type starts
                    // with "giphy"; otherwise the container stays visible but empty.
                    val getMyJsonObject = replyForwardGiphy.getJSONObject(0)
                    val getFileUrl = getMyJsonObject.getString("giphytype")
                    if (getFileUrl.startsWith("giphy")) {
                        if (replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<TextView>(
                                    R.id.reply_message_content_text
                                ).length() == 0
                        ) {
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<TextView>(
                                    R.id.reply_message_content_text
                                ).visibility = View.GONE
                        }
                        val layoutInflater = context.layoutInflater
                        val fiileTypeCustomLayout = layoutInflater.inflate(
                            R.layout.attachment_image_ui_layout,
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout),
                            false
                        )
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout)
                            .addView(fiileTypeCustomLayout)
                        val getGiphyUrl = getMyJsonObject.getString("giphyUrl")
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id).tag =
                            getGiphyUrl

                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id).setOnClickListener {
                            context.loadImageGiphyPopUplayout("giphy", it.tag as String, "", "")
                        }

                        // Same size parse and "0X0" fallback as handleGiphys. The "gif" passed
                        // below always shows the play badge.
                        val widthHeight = getMyJsonObject.getString("giphyDisplaySize")
                        val listedWidthHeight =
                            widthHeight.split("X".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        if (getGiphyUrl != "null") {
                            var targetWidth = utils.setWidth(400)
                            var targetHeight = utils.setHeight(225)
                            if (listedWidthHeight.isNotEmpty()) {
                                targetWidth = listedWidthHeight[0].replace(">", "").toInt()
                                targetHeight = listedWidthHeight[1].replace(">", "").toInt()
                                if (targetWidth == 0 && targetHeight == 0) {
                                    targetWidth = utils.setWidth(400)
                                    targetHeight = utils.setHeight(225)
                                }
                            }

                            displyAttachmentPic(
                                getGiphyUrl,
                                targetWidth,
                                targetHeight,
                                fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id),
                                fiileTypeCustomLayout.findViewById<View>(R.id.attachment_image_bg_view),
                                "gif",
                                fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image)
                            )


                            fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility =
                                View.VISIBLE
                        }
                    }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout).visibility =
                        View.GONE
                }
                /**
                 * Youtube video Enabling
                 */
                if (replyForwardYoutubeVideo.length() > 0) {

                    // Cache hits set the quoted title and author at once. Misses launch
                    // setReplyYoutubeTitle or setReplyYoutubeDescription with the row's view.
                    // Every video in the loop writes into the same single set of quote views.
                    for (j in 0 until replyForwardYoutubeVideo.length()) {
                        val getYoutubeVideos = replyForwardYoutubeVideo.getJSONObject(j)
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout).visibility =
                            View.VISIBLE

                        val videoUrl = getYoutubeVideos.getString("youtubeLinkOriginal")
                        if (youtubeTitlesDetailsMap[getYoutubeVideos.getString("youtubeId") + "title"] != null) {
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout)
                                .findViewById<ConstraintLayout>(R.id.reply_view_YoutubeRootLayout)
                                .findViewById<TextView>(R.id.tv_video_title_text).text =
                                youtubeTitlesDetailsMap[getYoutubeVideos.getString("youtubeId") + "title"]
                        } else {
                            launch {
                                setReplyYoutubeTitle(
                                    videoUrl,
                                    itemView,
                                    getYoutubeVideos
                                )
                            }
                        }

                        if (youtubeAuthorTitlesDetailsMap[getYoutubeVideos.getString("youtubeId") + "authTitle"] != null) {
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout)
                                .findViewById<ConstraintLayout>(R.id.reply_view_YoutubeRootLayout)
                                .findViewById<TextView>(R.id.tv_videos_description_text).text =
                                youtubeAuthorTitlesDetailsMap[getYoutubeVideos.getString("youtubeId") + "authTitle"]
                        } else {
                            launch {
                                setReplyYoutubeDescription(
                                    videoUrl,
                                    itemView,
                                    getYoutubeVideos
                                )
                            }
                        }

                        (Glide.with(context)
                            .load(
                                String.format(
                                    "https://img.youtube.com/vi/%s/0.jpg",
                                    getYoutubeVideos.getString("youtubeId")
                                )
                            )
                            .override(utils.setWidth(150), utils.setHeight(112))
                            .centerInside()
                            .error(R.drawable.user_default)).into(
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout)
                                .findViewById<ConstraintLayout>(R.id.reply_view_YoutubeRootLayout)
                                .findViewById<ImageView>(R.id.iv_videos_thumb)
                        )
                    }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout).visibility =
                        View.GONE

                }

                /**
                 * Vimeo video handling for vimeo
                 */

                if (replyForwardVimeoVideo.length() > 0) {
                    // Vimeo quotes have no cache, so each bind launches loadReplyVimeo once per
                    // id.
                    for (j in 0 until replyForwardVimeoVideo.length()) {
                        val getVimeoVideos = replyForwardVimeoVideo.getJSONObject(j)
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_vimeo_layout).visibility =
                            View.VISIBLE
                        val videoId = getVimeoVideos.getString("vimeoId")
                        launch {
                            loadReplyVimeo(
                                videoId,
                                itemView
                            )
                        }
                    }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_vimeo_layout).visibility =
                        View.GONE
                }
            } else {
                // This returns before the click listener at the end of the method is attached. So
                // a reply or forward row whose details fail the isNotNullForSeltelor check gets no new
                // listener from this call.
                return
            }
        }

        // Tapping the quote passes this row's message to the activity's moveToSelectedItem.
        itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id)
            .setOnClickListener {
                context.moveToSelectedItem(message)
            }
    }


    /**
     * System and call events listed here get no options. Any other type reaches the activity's
     * loadMoreButtonlayout, including EMAIL, CHAT_REPLY, CHAT_FORWARD, OFFNETEMAIL and
     * GROUPADDREQUEST.
     */
    fun loadMessageOptions(messages: Message) {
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

    /**
     * Called from the file row click only when the file is absent. It queues one DownloadManager
     * request per path and records it so onDownloadComplete can open the file.
     */
    private fun beginDownload(item: AttachmentsDetails) {
        /*
        Get a File object representing where we want the Attachments
        to be stored on the local filesystem.
         */
        val downloadsDir = File(context.getExternalFilesDir(null), "/downloads")
        // Same path the click handler computes, built by string joining. The canonical check
        // repeats here, so a name like "../x" is refused here too.
        val file = File(context.getExternalFilesDir(null), "/downloads/" + item.fileName)
        if (!file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) {
            return
        }
        // A path already pending is not queued again, so tapping a file twice before it finishes
        // queues one download.
        if (!downloadsMap.containsValue(file.absolutePath)) {
            // Make sure the directory we want to download into actually exists.
            file.parentFile?.mkdirs()

            //for checking the download status
            if (downloadsMap.isEmpty()) {
                // Registered only when the map is empty, that is, for the first pending download,
                // and before enqueue, so a quick completion cannot arrive before the receiver
                // exists. onDownloadComplete unregisters it once the map empties again.
                context.registerReceiver(
                    onDownloadComplete,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                )
            }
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
            // Recorded after enqueue returns; the receiver looks the id up to find the path to
            // open.
            downloadsMap[downloadId] = file.absolutePath
        }
    }

    /**
     * Shows a confirmation dialog for deleting one attachment. Cancelling only dismisses, and the
     * delete listener receives the ids and the content.
     */
    private fun loadPopUpRemoveConnection(
        messageId: String,
        fileId: String,
        conversationId: String,
        content: String
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.delete_file_dialog_layout)
        dialog.setCancelable(true)
        val cancelBtn = dialog.findViewById(R.id.deleteFileCancel) as Button
        cancelBtn.setOnClickListener(ConversationMessagesAdapterLoadPopUpRemoveConnectionDismissListener(dialog))
        val deleteBtn = dialog.findViewById(R.id.deleteFileDelete) as Button
        // The argument order differs from this method's parameters: the listener takes
        // conversationId before messageId and fileId.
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
        // The progress dialog appears before the work is queued; nothing in this method hides it.
        Progress.showProgress(context, context.resources.getString(R.string.loading_message))
        // Session values supply the group creator, the access token and the group id. fileId and
        // content may be null, which workDataOf accepts; accept and reject pass empty strings.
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
        // Observed with the activity as lifecycle owner, so updates stop when it is destroyed. The
        // observer receives the option type and ids, with a null fileId passed as "".
        WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.id)
            .observe(context, GroupActionWorkObserver<Any>(this, optionType, conversationId, messageId, fileId ?: ""))
    }

    /**
     * callState 0 picks the voice strings and anything else the video ones. The user's own call
     * uses the "to" string and anyone else's the "from" string. Both are formatted with senderName
     * and the detail, for example receiverName and " completed ( 05:10 )". The loginId parameter
     * shadows the field, and callers pass the field.
     */
    private fun constructCallMessage(
        callState: Int,
        loginId: Int,
        messageSenderId: Int,
        senderName: String,
        senderDuration: String
    ): String {
        var finalMessage = ""
        if (callState == 0) {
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
        // Comma lists are split and trimmed, so "5, 6" gives ["5", "6"]. A value that fails
        // isNotNullForSeltelor hides the To views and gives an empty list.
        val toUsersArray = if (isNotNullForSeltelor(message.toUsers)) {
            message.toUsers?.split(",")?.map { it.trim() } ?: throw NullPointerException()
            //is 0 means no user is exist
            //is 1 means only one user is exist
            //is > 1 means more than one user is exist
        } else {
            // Hide the "To" views when there are no "To" users
            hideAndShowToViews(View.GONE, itemView)
            arrayListOf()
        }

        val ccUsersArray = if (isNotNullForSeltelor(message.ccUsers)) {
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
                // Reached for To "5,6", or for To "5" with CC "6". To "5" alone fails the rule
                // above, and both blocks stay hidden.
                hideAndShowToViews(View.VISIBLE, itemView)
                // Names come from the raw comma string through getNamesForToCcUsers and render as
                // HTML; the click handlers below test that text.
                val namesFromToArray = message.toUsers?.let {
                    it.getNamesForToCcUsers(context)
                }
                itemView.findViewById<TextView>(R.id.to_users_text).text =
                    namesFromToArray?.let { it.getFormattedHtmlContent() }
            } else {
                hideAndShowToViews(View.GONE, itemView)
            }

            // Handle "CC" users
            if (ccUsersArray.isNotEmpty()) {
                hideAndShowCcViews(View.VISIBLE, itemView)
                val namesFromCcArray = message.ccUsers?.let {
                    it.getNamesForToCcUsers(context)
                }
                itemView.findViewById<TextView>(R.id.cc_users_text).text =
                    namesFromCcArray?.let { it.getFormattedHtmlContent() }
            } else {
                hideAndShowCcViews(View.GONE, itemView)
            }
        } else {
            // Hide both views when neither list has more than one user and at least one is empty
            hideAndShowToViews(View.GONE, itemView)
            hideAndShowCcViews(View.GONE, itemView)
        }

        //now set for the subject text
        if (isNotNullForSeltelor(message.subject)) {
            // The subject is shown whenever it passes isNotNullForSeltelor, regardless of the
            // To/CC rule above.
            itemView.findViewById<TextView>(R.id.subject_text).visibility = View.VISIBLE
            // Escapes "<" so the subject cannot inject markup into the HTML below. This writes
            // back to the model, but a second bind changes nothing because "&lt;" holds no "<".
            message.subject = (message.subject)?.replace("<", "&lt;")
            val subjectTitle = "<b>Subject:</b> " + message.subject
            itemView.findViewById<TextView>(R.id.subject_text).text =
                subjectTitle.getFormattedHtmlContent()
        } else {
            itemView.findViewById<TextView>(R.id.subject_text).visibility = View.GONE
        }

        // Listeners are attached on every bind, visible or not. A tap opens the popup only when
        // the shown text ends with "more)"; otherwise it does nothing.
        itemView.findViewById<TextView>(R.id.to_users_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var textV = itemView.findViewById(R.id.to_users_text) as TextView
                    val text = textV.text
                    if (text.trim().endsWith("more)")) {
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

    /**
     * The message parameter holds the raw comma list of user ids. Each id becomes one row,
     * labelled by getNamesFromExternalData.
     */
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

        for (i in 0 until toCcUsersArray.size) {
            // The inflation parent only supplies layout params; the row is added to
            // to_cc_scrollable_states_layout below.
            val buttonLayout = dialog.layoutInflater.inflate(
                R.layout.state_privilage_types_layout,
                dialog.findViewById<LinearLayout>(R.id.scrollable_states_layout),
                false
            )
            val toUsersLayout = dialog.findViewById<LinearLayout>(R.id.to_cc_scrollable_states_layout)
            val buttonText = buttonLayout.findViewById<TextView>(R.id.state_privilege_text)
            val finalName = (getNamesFromExternalData(toCcUsersArray[i], conversationDetail))
            buttonText.text = finalName.getFormattedHtmlContent()
            // The listener gets the dialog, the row index and the whole id list, so it can tell
            // which user was tapped.
            buttonLayout
                .findViewById<View>(R.id.state_privilege_bg_view)
                .setOnClickListener(DisplayToCcUsersClickListener(dialog, i, toCcUsersArray, conversationDetail))

            toUsersLayout.addView(buttonLayout)
        }

        dialog.show()
    }

    /**
     * Toggles all five views of the To block together; handleToAndCCData and the group request
     * preview both use it.
     */
    private fun hideAndShowToViews(visibleStatus: Int, itemView: View) {
        itemView.findViewById<View>(R.id.to_layout).visibility = visibleStatus
        itemView.findViewById<View>(R.id.to_view_bg).visibility = visibleStatus
        itemView.findViewById<TextView>(R.id.to_text).visibility = visibleStatus
        itemView.findViewById<TextView>(R.id.to_users_text).visibility = visibleStatus
        itemView.findViewById<View>(R.id.bottom_dummy_view_to).visibility = visibleStatus
    }

    /**
     * Toggles the five views of the CC block, in the same way as the To helper.
     */
    private fun hideAndShowCcViews(visibleStatus: Int, itemView: View) {
        itemView.findViewById<View>(R.id.cc_layout).visibility = visibleStatus
        itemView.findViewById<View>(R.id.cc_view_bg).visibility = visibleStatus
        itemView.findViewById<TextView>(R.id.cc_text).visibility = visibleStatus
        itemView.findViewById<TextView>(R.id.cc_users_text).visibility = visibleStatus
        itemView.findViewById<View>(R.id.bottom_dummy_view_cc).visibility = visibleStatus
    }


    private var messageTextLinkClickUrl: String? = null
    private var listener: ConversationMessagesAdapterListener? = null

    /**
     * Finds the first row whose message id matches; does nothing if no row matches. The message
     * is swapped in place, so the row keeps its position.
     */
    fun replaceMessageItem(messageId: Long, replaceMessage: Message) {
        val foundItem = messages.find { it.id.toLong() == messageId  } ?: return
        val foundItemIndex = messages.indexOf(foundItem)
        (messages as MutableList<Message>)[foundItemIndex] = replaceMessage
        // Rebinds just that row. getItemId now reads the replacement's id, so stable ids hold only
        // if it equals messageId.
        notifyItemChanged(foundItemIndex)
    }

    /**
     * Draws the quote's avatar: a picture through Picasso when the id passes isNotNullForSeltelor,
     * otherwise initials from the given names on a rounded card background.
     */
    private fun displayUserProfilePic(userPicID: String?, firstName: String, lastName: String, itemView: View) {
        if (isNotNullForSeltelor(userPicID)) {
            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<ImageView>(R.id.reply_message_user_profile).visibility = View.VISIBLE

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(R.id.reply_message_lettersText).visibility = View.GONE

            // Same URL pattern as the main header avatar; the placeholder stays until the load
            // finishes, and remains if it fails.
            Picasso.get().load(Constants.mDisplayProfilePicUrl + "/80/" + userPicID).placeholder(
                R.drawable.user_default
            ).into(
                itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                    .findViewById<ImageView>(R.id.reply_message_user_profile)
            )
        } else {
            // Clears any recycled picture before hiding the image view, so no earlier avatar can
            // show later.
            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<ImageView>(R.id.reply_message_user_profile).setImageResource(0)

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<ImageView>(R.id.reply_message_user_profile).visibility = View.GONE

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(R.id.reply_message_lettersText).visibility = View.VISIBLE

            val loggedInUserLetters2: String = utils.getLoggedInUserFirstLastLettersInName(firstName, lastName)

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<CardView>(R.id.view_card_view).setBackgroundResource(
                R.drawable.carview_round_corners
            )

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(
                R.id.reply_message_lettersText
            ).text = loggedInUserLetters2
        }
    }
}
