/*
 * Renders one conversation's messages as RecyclerView rows from a single layout: onBindViewHolder
 * picks the text by message type (group and call events, e-mails, edits, replies, forwards), then
 * adds attachment, giphy, YouTube and Vimeo views and like and flag boxes. Each bind overwrites
 * shared adapter fields such as the parsed link arrays and the sender names. Clicks either call
 * back into the hosting activity or start AsyncTasks. GroupMemberActionsTask posts requests built
 * from ids a click handler staged in fields just before, and the video tasks cache fetched
 * metadata in maps that later binds read first. DownloadManager fetches files while a completion
 * receiver stays registered.
 */
package com.seltelor.adapter

import android.app.Dialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.text.Html
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.util.IOUtils
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.constants.Constants
import com.seltelor.customviews.TextViewExpandableAnimation
import com.seltelor.getDatabase
import com.seltelor.model.Message
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.room.models.ComposeDetails
import com.seltelor.room.models.ConnectionsToDisplayMentionedNamesRDB
import com.seltelor.room.models.ExternalUsers
import com.seltelor.utils.JSONParser
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.utils.externalparsers.MentionsParser
import com.seltelor.utils.externalparsers.VideoContentParser
import com.squareup.picasso.Picasso
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.HashMap
import kotlinx.android.synthetic.main.conversation_messages_list_row_item_longpress.view.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Takes the concrete activity type because rows call its own methods, such as getComposeDetails,
 * addViewPosition, loadMoreButtonlayout, loadImageGiphyPopUplayout and deleteMessageFromTheList.
 * conversationName is kept as receiverName and appears in every call event text, whichever side
 * placed the call. userPicAvatar is stored in avatarPic.
 */
class ConversationMessagesAdapterNew(
    private val context: ConversationDetailActivityNew,
    conversationName: String,
    userPicAvatar: String?
) : RecyclerView.Adapter<ConversationMessagesAdapterNew.ViewHolder>() {
    /**
     * Null until setMessages is called. getItemCount reports 0 meanwhile, so no row is bound, but
     * every other access uses !! and assumes the list is set. The bind writes back into this same
     * list when a text view is expanded or shrunk.
     */
    private var messages: MutableList<Message>? = null
    private var attachmentsCount: Int = 0
    /**
     * Set once in init from the session's first and last names joined with no space between them.
     * The USERREMOVED and GROUPLEFT branches of the bind declare a local userName that hides this
     * field.
     */
    private var userName: String = ""
    /**
     * fname and lname are rewritten on every bind, either from the sender's compose details or
     * from senderName with an empty last name. They are then copied into userFirstName and
     * userLastName.
     */
    private var fname: String = ""
    private var lname: String = ""
    private val utils: Utils = Utils(context)
    private var mGroupAdminId: String = ""
    private var mAddUsersToGroup: String = ""
    /**
     * The attachment, giphy, YouTube and Vimeo arrays are per-bind scratch values. Each bind
     * replaces them with parser results and sets them to null after building its views, so their
     * contents never carry over from one row to the next.
     */
    private var attachmentArrayObj: JSONArray? = JSONArray()
    private var giphyArrayObj: JSONArray? = JSONArray()
    private var youtubeLinksArrayObj: JSONArray? = JSONArray()
    private var vimeoLinksArrayObj: JSONArray? = JSONArray()

    /**
     * Action codes passed to GroupMemberActionsTask.execute. doInBackground returns the same code,
     * so onPostExecute can branch on it.
     */
    private val GROUP_MEMBER_ACCEPT = 1
    private val GROUP_MEMBER_REJECT = 2
    /**
     * Internal, unlike the two codes above, so code outside this class can start the delete task
     * with it. The remove listener built in loadPopUpRemoveConnection receives this adapter.
     */
    internal val DELETE_ATTACHMENT = 3

    /**
     * adminId, conversId, grpId, msgId, aceptId and memberId are staged by the accept and reject
     * click handlers just before the task starts. doInBackground reads them from here, so the
     * values sent are whatever these fields hold when the background step runs. onPostExecute
     * reads conversId and msgId again to remove the request message.
     */
    private var adminId: String = ""
    private var conversId: String = ""
    private var grpId: String = ""
    private var msgId: String = ""
    private var aceptId: String = ""
    private var memberId: String = ""
    /**
     * Compose details of the sender of the row bound last. Null when the activity has none for
     * that sender id.
     */
    private var composeDetails: ComposeDetails? = null
    /**
     * attachment_msgId, attachment_fileId and attachment_conversId are set by a delete icon click
     * before the confirm dialog opens. The DELETE_ATTACHMENT branch of GroupMemberActionsTask
     * reads them to query the database and to build the request URL.
     */
    internal var attachment_msgId = ""
    internal var attachment_fileId = ""
    internal var attachment_conversId = ""

    private var emailId: String = ""
    /**
     * Raw content of the message whose attachment is being deleted. The delete task puts it before
     * the rebuilt attachment runs to form the message it sends.
     */
    private var attachment_message_content = ""
    /**
     * One name serves both directions: outgoing calls read "to <name>" and incoming ones read
     * "from <name>".
     */
    private var receiverName: String = ""
    private var avatarPic: String? = ""
    /**
     * Every ViewHolder init overwrites this with a new full-width, one-unit-high params object.
     * Only the holder being built uses the value it just wrote.
     */
    private var mLayoutParams: RelativeLayout.LayoutParams? = null


    /**
     * Video metadata caches, filled by the fetch tasks' onPostExecute and never cleared, so they
     * grow for the adapter's lifetime. In all five maps, including the author and thumbnail maps,
     * every entry is stored under the video id with "title" appended.
     */
    private val youtubeTitlesDetailsMap = HashMap<String, String>()
    private val youtubeAuthorTitlesDetailsMap = HashMap<String, String>()
    private val vimeoTitlesDetailsMap = HashMap<String, String>()
    private val vimeoAuthorTitlesDetailsMap = HashMap<String, String>()
    private val vimeoThumbUrlDetailsMap = HashMap<String, String>()

    /**
     * Maps each DownloadManager download id to the absolute path of its destination file. The
     * receiver is registered when the first entry goes in and unregistered once the last is
     * removed, so the map's emptiness tells beginDownload whether to register.
     */
    private val downloadsMap = HashMap<Long, String>()

    /**
     * Session store, read in init and again later for groupId, groupCreatedBy, profilePicId and
     * accessToken. Those later reads follow session changes, while the fields filled in init do
     * not.
     */
    private val mSessionManage: SessionManagement
    private var loginId: Int = 0
    private val mProfilePicId: String

    /**
     * userFirstName and userLastName start as the session names, but each bind replaces them with
     * the bound sender's names. The delete task reads them to build user_name, so it sends
     * whichever names the last bind left.
     */
    private var userFirstName: String?
    private var userLastName: String?

    init {
        // Stable ids come from getItemId, which returns the message id, so every message in the
        // list needs a distinct id. With duplicate ids RecyclerView cannot tell those rows apart
        // when it tracks changes.
        setHasStableIds(true)
        mSessionManage = SessionManagement(context, Utils.SHARED_PREF)
        // The user id is read once at construction, so a later login change is not seen by this
        // adapter.
        // Throws NumberFormatException if the stored userId is not a whole number.
        loginId = Integer.parseInt(mSessionManage.getString("userId"))
        userName =
            mSessionManage.getString("firstName") + mSessionManage.getString("lastName")
        mProfilePicId = mSessionManage.getString("profilePicId")
        userFirstName = mSessionManage.getString("firstName")
        userLastName = mSessionManage.getString("lastName")

        // Compared with loginId as a string in the GROUPADDREQUEST branch. It is read once here,
        // while the accept click reads groupCreatedBy again from the session.
        mGroupAdminId = mSessionManage.getString("groupCreatedBy")
        mAddUsersToGroup = mSessionManage.getString("addUsersPermission")
        emailId = mSessionManage.getString("conEmailId")
        receiverName = conversationName
        avatarPic = userPicAvatar

    }

    /**
     * Keeps the given list itself rather than a copy and does not notify the adapter, so the
     * caller must trigger a refresh. Passing null makes getItemCount return 0.
     */
    fun setMessages(messagesList: MutableList<Message>?) {
        messages = messagesList
    }


    /**
     * viewType is ignored because every row uses the same layout. Because getItemViewType returns
     * the position, RecyclerView asks for a new holder for each position it has not laid out
     * before.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a layout instance which creates the conversation item from the xml layout.
        // This layout inflater is going to provide a container for the chat messages.
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout's root params are resolved against it.
        val v = layoutInflater.inflate(
            R.layout.conversation_messages_list_row_item_longpress,
            parent,
            false
        )
        return ViewHolder(v)
    }


    /**
     * Runs whenever a row enters the window, not only on its first bind, so the activity hears
     * again about unread rows each time they scroll back into view. isManual equal to 1 shows the
     * marker even for messages the logged-in user has already read.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        // A holder can be attached while its adapter position is unknown, for example during a
        // removal animation. Such holders are skipped because indexing messages needs a valid
        // position.
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            // The message is read by adapter position at attach time. This matches the bound
            // message unless the list changed without a rebind.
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

    /**
     * Removes the position for every detached row that has a valid position, including read rows
     * that were never added. The activity receives the position, not the message id.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            context.removeViewPosition(holder.adapterPosition)
        }
        super.onViewDetachedFromWindow(holder);
    }



    /**
     * One receiver instance is shared by all downloads. beginDownload registers it before the
     * first pending download and this handler unregisters it when none remain, so it is registered
     * at most once at a time.
     */
    private val onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            if (intent == null) {
                throw NullPointerException()
            }
            //Fetching the download id received with the broadcast

            val id: Long = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // Ids missing from the map are ignored, including the -1 default for a missing extra,
            // so completions of downloads this adapter did not start change nothing.
            val path = downloadsMap[id] ?: return
            // Open the downloaded file through a chooser, as a content URI that it may read
            context.startActivityForResult(/* intent = */ Intent.createChooser(
                /* intent = */Intent(
                    Intent.ACTION_VIEW
                ).apply {
                    // The authority must match the FileProvider the app declares, and the file
                    // must lie in a path that provider exposes; otherwise getUriForFile throws
                    // IllegalArgumentException.
                    data = FileProvider.getUriForFile(context, "com.seltelor.provider", File(path))
                    // The read grant lets the chosen viewer open the content URI. Without it the
                    // other app has no access to the file.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }, "Open file"
            ), /* requestCode = */ 0)
            // The entry is removed before the emptiness check, so the receiver is unregistered
            // exactly when this was the last pending download. A later beginDownload then
            // registers it again.
            downloadsMap.remove(id)
            if (downloadsMap.isEmpty()) {
                context.unregisterReceiver(this)
            }

        }
    }


    /**
     * Binds one row in a fixed order of stages: listeners, avatar and header, text chosen by
     * message type, reply or forward quote, attachments, giphys, YouTube and Vimeo previews, likes
     * and flags, and finally the edited label. Later stages may hide or replace what earlier ones
     * set, so the order matters. Everything sits in one try block, and any exception ends the bind
     * and leaves the remaining views as they were.
     */
    override fun onBindViewHolder(messagesListViewHolder: ViewHolder, i: Int) {
        // Get current Message Object
        val message = messages!![i]

        // A long press anywhere on the row opens the options menu, but loadMessageOptions does
        // nothing for group, call and owner event types.
        messagesListViewHolder.mMainLayout.setOnLongClickListener {
            loadMessageOptions(message)
            true
        }
        // Reply onLongClick
        messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)
            .setOnLongClickListener {
                loadMessageOptions(message)
                true
            }
        // Tapping the quoted block asks the activity to move to the original message. The listener
        // is set on every row, although the block is visible only for replies and forwards.
        messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)
            .setOnClickListener { context.moveToSelectedItem(message) }

        //Show or hide bottom line layout
        if (i == 0) {
            // Position 0 hides the divider here, but the group-stack check below sets this
            // visibility again. With the flag "1" the divider stays hidden; otherwise it becomes
            // visible, even at position 0.
            messagesListViewHolder.mBottomLineLayoutDetail.visibility = View.GONE
        } else {
            messagesListViewHolder.mBottomLineLayoutDetail.visibility = View.VISIBLE
        }
        // The listener captures the position given to this bind and stores the shrink state into
        // that message, so a later bind can restore it through resetState.
        messagesListViewHolder.expandableTextView.setOnStateChangeListener(object :
            TextViewExpandableAnimation.OnStateChangeListener {
            override fun onStateChange(isShrink: Boolean) {
                val message = messages!![i]
                message.isShrink = isShrink
                messages!![i] = message
            }
        })
        // Reject stages the ids without adminId because the reject payload has none. groupId is
        // read from the session at click time.
        messagesListViewHolder.iv_groupRequestReject.setOnClickListener {
            conversId = message.conversationId.toString()
            grpId = mSessionManage.getString("groupId")
            msgId = message.id.toString()
            aceptId = loginId.toString()
            memberId = message.senderId.toString()
            // execute queues the task, and AsyncTask runs tasks started this way one after
            // another.
            GroupMemberActionsTask().execute(GROUP_MEMBER_REJECT)
        }
        messagesListViewHolder.iv_groupRequestAccept.setOnClickListener {
            // Accept reads the group creator fresh from the session, unlike mGroupAdminId, which
            // was read once at construction.
            adminId = mSessionManage.getString("groupCreatedBy")
            conversId = message.conversationId.toString()
            grpId = mSessionManage.getString("groupId")
            msgId = message.id.toString()
            aceptId = loginId.toString()
            memberId = message.senderId.toString()
            GroupMemberActionsTask().execute(GROUP_MEMBER_ACCEPT)
        }
        // The strings "null", "" and "0" all mean no picture. Any other value is treated as a
        // picture id.
        var profilePic: String? = ""
        // Label added at the end for edited chat types. The "*_*" marker parse sets it; it stays
        // empty in every other branch.
        var mPlayText = ""
        try {
            // Looks up the sender in the activity. With no details the row falls back to
            // senderName as the first name and no last name, and shows initials because the
            // picture becomes empty.
            composeDetails = context.getComposeDetails(message.senderId.toString())
            if (composeDetails != null) {
                profilePic = composeDetails!!.profilePicture
                fname = composeDetails!!.firstName
                lname = composeDetails!!.lastName
            } else {
                // Without compose details the whole senderName goes into fname and lname stays
                // empty, so the initials come from that single string.
                fname = message.senderName
                lname = ""
                profilePic = ""
            }
            // Own messages always use the session picture, overriding any picture from compose
            // details.
            if (message.senderId == loginId) {
                profilePic = mSessionManage.getString("profilePicId")
            }

            // These copies are what the initials call reads, and the delete task later reads them
            // too.
            userFirstName = fname
            userLastName = lname
            if (profilePic != "null" && profilePic != "" && profilePic != "0") {
                messagesListViewHolder.iv_user_profile.visibility = View.VISIBLE
                messagesListViewHolder.tv_lettersText.visibility = View.GONE
                messagesListViewHolder.mLettersImageTextL.setBackgroundResource(0)
                // For a picture id P the URL is mDisplayProfilePicUrl followed by "/80/" and P.
                // user_default shows while the picture loads.
                val mUrl = Constants.mDisplayProfilePicUrl + "/80" + "/" + profilePic
                Picasso.get().load(mUrl).placeholder(R.drawable.user_default)
                    .into(messagesListViewHolder.iv_user_profile)
            } else {
                messagesListViewHolder.iv_user_profile.visibility = View.GONE
                messagesListViewHolder.tv_lettersText.visibility = View.VISIBLE
                messagesListViewHolder.mLettersImageTextL.setBackgroundResource(R.drawable.carview_round_corners)
                // Without a picture the initials come from the names chosen above. !! throws if
                // either name is null, and the outer catch absorbs that.
                val userFirstLastNamesLetters: String = utils.getLoggedInUserFirstLastLettersInName(
                    userFirstName!!, userLastName!!
                )
                messagesListViewHolder.tv_lettersText.text = userFirstLastNamesLetters
            }
            // OFFNETEMAIL and GROUPADDREQUEST senders are drawn in one fixed colour; every other
            // type uses colorPrimaryDark.
            if (message.messageType == "OFFNETEMAIL") {
                messagesListViewHolder.tv_sender_name.setTextColor(Color.parseColor("#2C303E"))
            } else if (message.messageType == "GROUPADDREQUEST") {
                messagesListViewHolder.tv_sender_name.setTextColor(Color.parseColor("#2C303E"))
            } else {
                messagesListViewHolder.tv_sender_name.setTextColor(context.resources.getColor(R.color.colorPrimaryDark))
            }
            // The header shows the message's senderName even when compose details supplied other
            // names for the avatar initials.
            messagesListViewHolder.tv_sender_name.text = message.senderName
            messagesListViewHolder.tv_created_time.text = utils.getTimeStampByString(message.createdOn)
            // With the group-stack flag "1" the header, avatar card and divider are all hidden, so
            // only the message body shows. Any other value shows them.
            if (message.getmIsGroupStackEligible() == "1") {
                messagesListViewHolder.tv_sender_name.visibility = View.GONE
                messagesListViewHolder.tv_created_time.visibility = View.GONE
                messagesListViewHolder.mCardView.visibility = View.GONE
                messagesListViewHolder.mBottomLineLayoutDetail.visibility = View.GONE
            } else {
                messagesListViewHolder.tv_sender_name.visibility = View.VISIBLE
                messagesListViewHolder.tv_created_time.visibility = View.VISIBLE
                messagesListViewHolder.mCardView.visibility = View.VISIBLE
                messagesListViewHolder.mBottomLineLayoutDetail.visibility = View.VISIBLE
            }
            // The text starts as the raw content. The YouTube parser and then the Vimeo parser may
            // replace it with their parsedContent, and the type branches below may rewrite it
            // again.
            var mDisplayContent = message.content

            //Handle Giphys Here
            if (giphyArrayObj != null) {
                giphyArrayObj = null
            }
            giphyArrayObj = JSONArray()

            //Handle Youtube URL'S Here
            if (youtubeLinksArrayObj != null) {
                youtubeLinksArrayObj = null
            }
            youtubeLinksArrayObj = JSONArray()

            //Handle VimeoLINKS URL'S Here
            if (vimeoLinksArrayObj != null) {
                vimeoLinksArrayObj = null
            }
            vimeoLinksArrayObj = JSONArray()
            // Giphys are parsed from the raw content, before any video rewrite. The Vimeo parser
            // sees the text after the YouTube rewrite, so reordering these calls changes what each
            // parser receives.
            giphyArrayObj = AttachmentsParser.getGiphysAfterParsing(message.messageType, mDisplayContent)
            youtubeLinksArrayObj = VideoContentParser.getParsedYoutubeVideos(
                message.messageType,
                mDisplayContent
            )
            // Only the first YouTube entry's parsedContent becomes the new text. Other entries
            // only add preview cards further down.
            if (youtubeLinksArrayObj != null) {
                if (youtubeLinksArrayObj!!.length() > 0) {
                    val youtubeJsonO = youtubeLinksArrayObj!![0] as JSONObject
                    if (youtubeJsonO.has("parsedContent")) {
                        mDisplayContent = youtubeJsonO.getString("parsedContent")
                    }
                }
            }
            // Vimeo parsing runs on the possibly rewritten text, and the parsedContent of its
            // first entry replaces that text again.
            vimeoLinksArrayObj = VideoContentParser.getParsedVimeoLinks(
                message.messageType,
                mDisplayContent
            )
            if (vimeoLinksArrayObj != null) {
                if (vimeoLinksArrayObj!!.length() > 0) {
                    val vimeoJsonO = vimeoLinksArrayObj!![0] as JSONObject
                    if (vimeoJsonO.has("parsedContent")) {
                        mDisplayContent = vimeoJsonO.getString("parsedContent")
                    }
                }
            }
            // Non-empty text goes to the type branches. For empty text only the four missed or
            // declined call types get text, and anything else hides the message text.
            if (mDisplayContent.length > 0) {
                // Resets the optional sections first. The branches and the attachment and link
                // stages then switch on only what this message needs.
                messagesListViewHolder.mGroupRequestAcceptRejectLayout.visibility = View.GONE
                messagesListViewHolder.tv_message.visibility = View.VISIBLE
                messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                messagesListViewHolder.mFrontLayout.visibility = View.VISIBLE
                messagesListViewHolder.expandableTextView.visibility = View.GONE
                messagesListViewHolder.mAttachLayout.visibility = View.GONE
                messagesListViewHolder.mGiphyAttachmentLayout.visibility = View.GONE
                // USERADDED and GROUPCREATED content is a comma-separated list of user ids, which
                // parseAndAddNamesToGroupUsers turns into HTML names.
                if (message.messageType == "USERADDED") {
                    mDisplayContent = parseAndAddNamesToGroupUsers(mDisplayContent, message.senderId.toString())
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "USERREMOVED") {
                    // USERREMOVED content is a single user id, looked up first among connections
                    // and then among external users.
                    val db = getDatabase(context as Context)
                    val connectionDetails: ConnectionsToDisplayMentionedNamesRDB? =
                        db.connectionUsersDAO.getConnectionById(mDisplayContent)
                    if (connectionDetails != null) {
                        val usrLastName = getLastNameDisp(connectionDetails.connectionUserLastName)
                        val receiverName: String = connectionDetails.connectionUserFirstName.toString() + " " + usrLastName
                        // The colour depends on connectionUserIsSeltelorUser being "1"; any other
                        // value, including null, gets the second colour.
                        if (connectionDetails.connectionUserIsSeltelorUser == "1") {
                            mDisplayContent = "Removed <b> <font color='#2e008b'>" + receiverName + "</font></b> from group"
                        } else {
                            mDisplayContent = "Removed <b> <font color='#2C303E'>" + receiverName + "</font></b> from group"
                        }
                    } else {
                        // If neither table has the id, the non-null declaration fails with a
                        // NullPointerException. The outer catch then ends the bind, and the row
                        // keeps whatever text tv_message held before.
                        val db2 = getDatabase(context as Context)
                        val externalUserDetails: ExternalUsers =
                            db2.externalUsersDAO.getExternalUserDetailsById(mDisplayContent)
                        // toString turns a null name into the text "null", and the next check
                        // replaces that with an empty name.
                        var userName: String = externalUserDetails.external_user_name.toString()
                        if (externalUserDetails.external_user_name == null) {
                            userName = ""
                        }
                        // External users with external_user_type "1" get the first colour.
                        if (externalUserDetails.external_user_type == "1") {
                            mDisplayContent =
                                "Removed <b> <font color='#2e008b'>" + userName + "</font></b> from group"
                        } else {
                            mDisplayContent =
                                "Removed <b> <font color='#2C303E'>" + userName + "</font></b> from group"
                        }
                    }
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "GROUPCREATED") {
                    mDisplayContent = parseAndAddNamesToGroupUsers(mDisplayContent, message.senderId.toString())
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "GROUPLEFT") {
                    val db = getDatabase(context as Context)
                    val connectionDetails: ConnectionsToDisplayMentionedNamesRDB? =
                        db.connectionUsersDAO.getConnectionById(mDisplayContent)
                    if (connectionDetails != null) {
                        val usrLastName = getLastNameDisp(connectionDetails.connectionUserLastName)
                        val receiverName: String = connectionDetails.connectionUserFirstName.toString() + " " + usrLastName
                        if (connectionDetails.connectionUserIsSeltelorUser == "1") {
                            mDisplayContent = "<b><font color='#2e008b'>" + receiverName + "</font></b> Left the group"
                        } else {
                            mDisplayContent = "<b><font color='#2C303E'>" + receiverName + "</font></b> Left the group"
                        }
                    } else {
                        val db2 = getDatabase(context as Context)
                        val externalUserDetails: ExternalUsers =
                            db2.externalUsersDAO.getExternalUserDetailsById(mDisplayContent)
                        var userName: String = externalUserDetails.external_user_name.toString()
                        if (externalUserDetails.external_user_name == null) {
                            userName = ""
                        }
                        if (externalUserDetails.external_user_type == "1") {
                            mDisplayContent = "<b><font color='#2e008b'>" + userName + "</font></b> Left the group"
                        } else {
                            mDisplayContent = "<b><font color='#2C303E'>" + userName + "</font></b> Left the group"
                        }
                    }
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "GROUPADDREQUEST") {
                    // Both branches end in the same state: the request text, the front layout and
                    // the accept and reject controls are all visible. The admin check does not
                    // change what is shown.
                    if (mGroupAdminId == loginId.toString()) {
                        messagesListViewHolder.tv_message.text =
                            context.resources.getString(R.string.group_add_request_message)
                                .toString()
                        messagesListViewHolder.mGroupRequestAcceptRejectLayout.visibility = View.VISIBLE
                        messagesListViewHolder.mFrontLayout.visibility = View.VISIBLE
                    } else {
                        messagesListViewHolder.mGroupRequestAcceptRejectLayout.visibility = View.GONE
                        messagesListViewHolder.mFrontLayout.visibility = View.GONE
                        messagesListViewHolder.mFrontLayout.visibility = View.VISIBLE
                        messagesListViewHolder.tv_message.text =
                            context.resources.getString(R.string.group_add_request_message)
                                .toString()
                        messagesListViewHolder.mGroupRequestAcceptRejectLayout.visibility = View.VISIBLE
                    }
                } else if (message.messageType == "OWNERREMOVED" || message.messageType == "OWNERADDED") {
                    // OWNERADDED reads "is now a group owner" and OWNERREMOVED reads "is now a
                    // group member".
                    var ownerStr = "owner"
                    if (message.messageType == "OWNERREMOVED") {
                        ownerStr = "member"
                    }
                    // Goes back to the raw content and drops any text the video parsers produced,
                    // because the content here is a user id.
                    mDisplayContent = message.content
                    val db = getDatabase(context as Context)
                    val connectionDetails: ConnectionsToDisplayMentionedNamesRDB? =
                        db.connectionUsersDAO.getConnectionById(mDisplayContent)
                    if (connectionDetails != null) {
                        val usrLastName = getLastNameDisp(connectionDetails.connectionUserLastName)
                        val receiverName: String = connectionDetails.connectionUserFirstName.toString() + " " + usrLastName
                        if (connectionDetails.connectionUserIsSeltelorUser == "1") {
                            mDisplayContent =
                                "<b><font color='#2e008b'>" + receiverName + "</font></b> is now a group " + ownerStr
                        } else {
                            mDisplayContent =
                                "<b><font color='#2C303E'>" + receiverName + "</font></b> is now a group " + ownerStr
                        }
                    } else {
                        val db2 = getDatabase(context as Context)
                        val externalUserDetails: ExternalUsers =
                            db2.externalUsersDAO.getExternalUserDetailsById(mDisplayContent)
                        // A null external name throws here, unlike in the removed and left
                        // branches, and the outer catch ends the bind.
                        val userName: String = externalUserDetails.external_user_name!!
                        if (externalUserDetails.external_user_type == "1") {
                            mDisplayContent =
                                "<b><font color='#2e008b'>" + userName + "</font></b> is now a group " + ownerStr
                        } else {
                            mDisplayContent =
                                "<b><font color='#2C303E'>" + userName + "</font></b> is now a group " + ownerStr
                        }
                    }
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "OFFNETEMAIL") {
                    // E-mail content is shown as HTML in the plain text view. The expandable view
                    // stays hidden, yet resetState still restores the stored shrink state.
                    messagesListViewHolder.tv_message.visibility = View.VISIBLE
                    messagesListViewHolder.expandableTextView.visibility = View.GONE
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                    messagesListViewHolder.expandableTextView.resetState(messages!![i].isShrink)
                } else {
                    // Call-ended text wraps the message content in parentheses. For content C, an
                    // outgoing call reads " Video call to <name> completed (C)".
                    if (message.messageType == "VIDEOCALLENDED") {
                        // The direction comes from whether the logged-in user sent the event.
                        // receiverName is the conversation name either way.
                        if (loginId == message.senderId) {
                            mDisplayContent = " Video call to " + receiverName + " completed (" + message.content + ")"
                        } else {
                            mDisplayContent = " Video call from " + receiverName + " completed (" + message.content + ")"
                        }
                        messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                        messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.video_call_green)
                    } else if (message.messageType == "VOICECALLENDED") {
                        if (loginId == message.senderId) {
                            mDisplayContent = " Voice call to " + receiverName + " completed (" + message.content + ")"
                        } else {
                            mDisplayContent = " Voice call from " + receiverName + " completed (" + message.content + ")"
                        }
                        messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                        messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.voice_call_green)
                    } else {
                        // Non-call messages clear the icon, so a call icon from an earlier bind
                        // does not remain.
                        messagesListViewHolder.iv_voicevideocallIcon.visibility = View.GONE
                        messagesListViewHolder.iv_voicevideocallIcon.setImageResource(0)
                    }
                    messagesListViewHolder.tv_message.visibility = View.VISIBLE
                    messagesListViewHolder.expandableTextView.visibility = View.GONE

                    // When forwarded text ends with "<br/> ", every occurrence of that sequence is
                    // removed, not only the last one. All div tags are removed either way.
                    if (message.messageType == "CHAT_FORWARD") {
                        // Strip the trailing line break and div wrappers of forwarded content
                        if (mDisplayContent.endsWith("<br/> ", ignoreCase = false)) {
                            mDisplayContent = mDisplayContent.replace("<br/> ", "", ignoreCase = false)
                        }
                        mDisplayContent = mDisplayContent.replace("<div>", "", ignoreCase = false).replace("</div>", "", ignoreCase = false)
                    }

                    // Content may carry a "*_*" marker followed by a flag
                    val contentArray = mDisplayContent.split("*_*").toTypedArray()
                    if (contentArray.isNotEmpty()) {
                        if (contentArray.size > 1) {
                            // For "hi*_*0" the split gives "hi" and "0", so the text shrinks to
                            // "hi", is set at 30sp and gets a tiny edited label. For "hi" alone
                            // the size is 15sp with a small label. Any other flag keeps the marker
                            // in the text, leaves the size as it was and leaves the label empty. A
                            // flag that is not a number throws and ends the bind.
                            if (contentArray[1].toInt() == 0) {
                                messagesListViewHolder.tv_message.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    30f
                                )
                                mDisplayContent = contentArray[0]
                                mPlayText =
                                    "<font color='#777777'> <small><small><small><small>(edited)</small></small></small></small></font>"
                            }
                        } else {
                            // Without a marker the message shows at 15sp and, if edited, with the
                            // larger of the two label sizes.
                            messagesListViewHolder.tv_message.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                15f
                            )
                            mPlayText = "<font color='#777777'> <small>(edited)</small></font>"
                        }
                    } else {
                        mPlayText = "<font color='#777777'> <small>(edited)</small></font>"
                    }
                    // Both text views receive the same HTML. The link stages below decide which of
                    // the two stays visible.
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                    messagesListViewHolder.tv_messages_youtube.text = Html.fromHtml(mDisplayContent)
                    Linkify.addLinks(messagesListViewHolder.tv_message, Linkify.ALL)
                    // The text view gets its own long-press handler, so pressing on the text opens
                    // the same options as the row.
                    messagesListViewHolder.tv_message.setOnLongClickListener {
                        loadMessageOptions(message)
                        true
                    }
                    //Reply handling
                    checkAndDisplayReplyForwardViews(message, messagesListViewHolder)
                }
            } else {
                // Empty content: only call events without content get text here, and it is set as
                // plain text, not HTML.
                messagesListViewHolder.tv_message.visibility = View.VISIBLE
                // Missed and declined calls use the same "to" and "from" wording as completed
                // calls, with the _red call icons.
                if (message.messageType == "VOICECALLCANCELLED") {
                    if (loginId == message.senderId) {
                        mDisplayContent = " Voice call to $receiverName not answered"
                    } else {
                        mDisplayContent = " Voice call from $receiverName not answered"
                    }
                    messagesListViewHolder.tv_message.text = mDisplayContent
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.voice_call_red)
                } else if (message.messageType == "VOICECALLREJECTED") {
                    if (loginId == message.senderId) {
                        mDisplayContent = " Voice call to " + receiverName + " declined"
                    } else {
                        mDisplayContent = " Voice call from " + receiverName + " declined"
                    }
                    messagesListViewHolder.tv_message.text = mDisplayContent
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.voice_call_red)
                } else if (message.messageType == "VIDEOCALLCANCELLED") {
                    if (loginId == message.senderId) {
                        mDisplayContent = " Video call to " + receiverName + " not answered"
                    } else {
                        mDisplayContent = " Video call from " + receiverName + " not answered"
                    }
                    messagesListViewHolder.tv_message.text = mDisplayContent
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.video_call_red)
                } else if (message.messageType == "VIDEOCALLREJECTED") {
                    if (loginId == message.senderId) {
                        mDisplayContent = " Video call to " + receiverName + " declined"
                    } else {
                        mDisplayContent = " Video call from " + receiverName + " declined"
                    }
                    messagesListViewHolder.tv_message.text = mDisplayContent
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.video_call_red)
                } else {
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.GONE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(0)
                    messagesListViewHolder.tv_message.visibility = View.GONE
                }
                // Runs for empty content too, so a reply or forward that has only attachments
                // still shows its quote.
                checkAndDisplayReplyForwardViews(message, messagesListViewHolder)
            }
            // A null list leaves the attachment layout as it was, and an empty list hides it.
            if (message.attachmentsDetailsList != null) {
                if (message.attachmentsDetailsList.size > 0) {
                    // Blank text, after trimming spaces and control characters, hides both text
                    // views. OFFNETEMAIL rows hide them even when text exists, so only the
                    // attachments show.
                    if (messagesListViewHolder.tv_message.text.toString().trim { it <= ' ' }
                            .isEmpty()) {
                        messagesListViewHolder.tv_message.visibility = View.GONE
                        messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                    } else {
                        if (message.messageType != "OFFNETEMAIL") {
                            messagesListViewHolder.tv_message.visibility = View.VISIBLE
                        } else {
                            messagesListViewHolder.tv_message.visibility = View.GONE
                            messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                        }
                    }
                    messagesListViewHolder.mAttachLayout.visibility = View.VISIBLE
                    // Attachment views are rebuilt from scratch on every bind, so the earlier
                    // children are removed first.
                    messagesListViewHolder.mAttachLayout.removeAllViews()
                    // One vertical container holds every attachment of the message, images and
                    // file rows alike, in list order.
                    val childAttachmentLayout = LinearLayout(context)
                    val childAttLP = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    childAttachmentLayout.orientation = LinearLayout.VERTICAL
                    childAttLP.setMargins(0, 0, 0, 0)
                    childAttachmentLayout.layoutParams = childAttLP
                    messagesListViewHolder.mAttachLayout.addView(childAttachmentLayout)
                    // The cropped size is stored as width, "X", height, so "300X200" gives "300"
                    // and "200". Any ">" is stripped before each part is parsed.
                    var widthHeight: Array<String>
                    for (j in message.attachmentsDetailsList.indices) {
                        val mFileType = message.attachmentsDetailsList[j].fileType
                        if (mFileType.startsWith("image/")) {
                            widthHeight = arrayOf()
                            if (message.attachmentsDetailsList[j].fileCroppedWidthHeight != null) {
                                widthHeight =
                                    message.attachmentsDetailsList[j].fileCroppedWidthHeight.split("X".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                            }
                            val imgcwh = message.attachmentsDetailsList[j].fileCroppedWidthHeight
                            message.attachmentsDetailsList[j].fileName
                            val imgName = message.attachmentsDetailsList[j].fileName
                            // The extension is everything after the last dot, so "photo.gif" gives
                            // "gif". A name with no dot gives the whole name, because the index is
                            // -1.
                            val idx: Int = imgName.lastIndexOf(".")
                            val fileName = imgName.substring(idx + 1)
                            val imgId = message.attachmentsDetailsList[j].fileId
                            // The display URL is mDisplayAttachmentUrl with the file id appended
                            // directly.
                            val attachmentFileUrl =
                                String.format("%s%s", Constants.mDisplayAttachmentUrl, imgId)
                            val childImageLayout = RelativeLayout(context)
                            val imageLayoutParams = utils.setViewParamsWidthHeight(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )

                            // The first image sits 2 units below the top and later ones 10, each
                            // with a right margin of 20.
                            if (j == 0) {
                                utils.setLayoutMargins(imageLayoutParams, 0, 2, 20, 0)
                            } else {
                                utils.setLayoutMargins(imageLayoutParams, 0, 10, 20, 0)
                            }
                            childImageLayout.layoutParams = imageLayoutParams
                            childAttachmentLayout.addView(childImageLayout)
                            val mRoundBottomCornersLayout = RelativeLayout(context)
                            val mRoundBottomCornersLayoutLP = utils.setViewParamsWidthHeight(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            mRoundBottomCornersLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            mRoundBottomCornersLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            mRoundBottomCornersLayout.layoutParams = mRoundBottomCornersLayoutLP
                            childImageLayout.addView(mRoundBottomCornersLayout)
                            val childImageView = ImageView(context)
                            // The default box is setWidth(600) by setHeight(337). The cropped size
                            // is used only when its raw width is in 1 until setWidth(600) and its
                            // raw height is above 0 and below setHeight(337). When 300 by 200 lies
                            // inside those bounds, the view becomes setWidth(300) by
                            // setHeight(200); 800 by 200 falls back to the default box.
                            var layoutSize = RelativeLayout.LayoutParams(
                                utils.setWidth(600),
                                utils.setHeight(337)
                            )
                            if (widthHeight.isNotEmpty()) {
                                if (widthHeight[0].replace(
                                        ">".toRegex(),
                                        ""
                                    ).toInt() in 1 until utils.setWidth(600)
                                ) {
                                    if (widthHeight[1].replace(
                                            ">".toRegex(),
                                            ""
                                        ).toInt() > 0 && widthHeight[1].replace(
                                            ">".toRegex(),
                                            ""
                                        ).toInt() < utils.setHeight(337)
                                    ) {
                                        // The layout size and the load size follow the same
                                        // bounds, so the view matches the image it receives.
                                        layoutSize = RelativeLayout.LayoutParams(
                                            utils.setWidth(widthHeight[0].replace(">".toRegex(), "").toInt()),
                                            utils.setHeight(widthHeight[1].replace(">".toRegex(), "").toInt())
                                        )
                                    }
                                }
                            } else {
                                layoutSize = RelativeLayout.LayoutParams(
                                    utils.setWidth(600),
                                    utils.setHeight(337)
                                )
                            }
                            childImageView.layoutParams = layoutSize
                            childImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                            mRoundBottomCornersLayout.addView(childImageView)
                            // The tag packs the URL and the extension around "-_-" so the click
                            // handler can split them apart again. For URL U and "gif" the tag is U
                            // followed by "-_-gif".
                            childImageView.tag = attachmentFileUrl + "-_-" + fileName
                            childImageView.setBackgroundResource(R.drawable.attachments_background_round_corners_updated)
                            childImageView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val mUrl = childImageView.tag as String
                                    val delimitedString =
                                        mUrl.split("-_-".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                                    val extract_url = delimitedString[0]
                                    val attachment_file_type_extent_msg =
                                        delimitedString[1].trim { it <= ' ' }
                                    // Gif files open the popup in giphy mode and everything else
                                    // opens it in image mode, both with the stored name and
                                    // cropped size.
                                    if (attachment_file_type_extent_msg == "gif") {
                                        context.loadImageGiphyPopUplayout(
                                            "giphy",
                                            extract_url,
                                            imgName,
                                            imgcwh
                                        )
                                    } else {
                                        context.loadImageGiphyPopUplayout(
                                            "image",
                                            extract_url,
                                            imgName,
                                            imgcwh
                                        )
                                    }
                                }
                            })
                            // A play overlay is added to every image, but it is shown only when
                            // the extension is exactly "gif".
                            val playIconImageView = View(context)
                            val playImageLayoutParams = utils.setSquareImage(90)
                            playImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                            playIconImageView.layoutParams = playImageLayoutParams
                            mRoundBottomCornersLayout.addView(playIconImageView)
                            playIconImageView.setBackgroundResource(R.drawable.gif_play_icon)
                            playIconImageView.visibility = View.GONE
                            // A file id of "null" loads nothing and leaves only the rounded
                            // background. Otherwise the same size rules as the view params choose
                            // the load size.
                            if (imgId != "null") {
                                if (widthHeight.isNotEmpty()) {
                                    if (widthHeight[0].replace(
                                            ">".toRegex(),
                                            ""
                                        ).toInt() in 1 until utils.setWidth(600)
                                    ) {
                                        if (widthHeight[1].replace(
                                                ">".toRegex(),
                                                ""
                                            ).toInt() > 0 && widthHeight[1].replace(
                                                ">".toRegex(),
                                                ""
                                            ).toInt() < utils.setHeight(337)
                                        ) {
                                            displyAttachmentPic(
                                                attachmentFileUrl,
                                                utils.setWidth(
                                                    widthHeight[0].replace(
                                                        ">".toRegex(),
                                                        ""
                                                    ).toInt()
                                                ),
                                                utils.setHeight(
                                                    widthHeight[1].replace(
                                                        ">".toRegex(),
                                                        ""
                                                    ).toInt()
                                                ), childImageView
                                            )
                                        } else {
                                            displyAttachmentPic(
                                                attachmentFileUrl,
                                                utils.setWidth(600),
                                                utils.setHeight(337),
                                                childImageView
                                            )
                                        }
                                    } else {
                                        displyAttachmentPic(
                                            attachmentFileUrl,
                                            utils.setWidth(600),
                                            utils.setHeight(337),
                                            childImageView
                                        )
                                    }
                                } else {
                                    displyAttachmentPic(
                                        attachmentFileUrl,
                                        utils.setWidth(600),
                                        utils.setHeight(337),
                                        childImageView
                                    )
                                }
                            }
                            if (fileName == "gif") {
                                playIconImageView.visibility = View.VISIBLE
                            } else {
                                playIconImageView.visibility = View.GONE
                            }
                        } else {
                            // Non-image attachments get an inflated file row with an icon, name,
                            // size and optional delete button. It is inflated with no parent and
                            // added to the vertical container.
                            val attachmentName = message.attachmentsDetailsList[j].fileName
                            val idx: Int = attachmentName.lastIndexOf(".")
                            val fileName = attachmentName.substring(idx + 1)
                            val fiileTypeCustomLayout = context
                                .getLayoutInflater().inflate(
                                    R.layout.attachment_file_layout_view, null
                                )
                            childAttachmentLayout.addView(fiileTypeCustomLayout)
                            fiileTypeCustomLayout.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    // The file is looked for under downloads in the app's external
                                    // files folder, the same place beginDownload writes to.
                                    val downloadsDir = File(context.getExternalFilesDir(null), "downloads")
                                    var file = File(
                                        downloadsDir,
                                        message.attachmentsDetailsList[j].fileName
                                    )
                                    // A name such as "../x" resolves outside the downloads folder,
                                    // so the tap does nothing.
                                    if (!file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) {
                                        return
                                    }
                                    // A missing file starts a download, which opens a chooser when
                                    // it completes. An existing file opens at once, typed with the
                                    // attachment's MIME type.
                                    if (!file.exists()) {
                                        beginDownload(message.attachmentsDetailsList[j])
                                    } else {
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        val path = FileProvider.getUriForFile(context, "com.seltelor.provider", file)
                                        intent.setDataAndType(path, message.attachmentsDetailsList[j].fileType)
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        context
                                            .startActivityForResult(
                                                Intent.createChooser(
                                                    intent,
                                                    "Open file"
                                                ), 0
                                            )
                                    }
                                }
                            })
                            AttachmentsParser.loadImageToAttachment(
                                fiileTypeCustomLayout.findViewById(R.id.file_image_icon),
                                fileName
                            )
                            val deleteImageView: ImageView =
                                fiileTypeCustomLayout.findViewById(R.id.delete_file_image_icon)
                            // The file id is kept on the delete icon and read back when the icon
                            // is clicked.
                            deleteImageView.tag = message.attachmentsDetailsList[j].fileId
                            // The delete icon is shown only on the logged-in user's messages. The
                            // row is inflated fresh on each bind, so on other rows the icon keeps
                            // the layout's own visibility.
                            if (message.senderId == loginId) {
                                (fiileTypeCustomLayout.findViewById<View>(R.id.delete_file_image_icon) as ImageView).visibility =
                                    View.VISIBLE
                            }
                            (fiileTypeCustomLayout.findViewById<View>(R.id.delete_file_image_icon) as ImageView)
                                .setOnClickListener(object : View.OnClickListener {
                                    // Stages the message, file and conversation ids and the raw
                                    // content in adapter fields, then opens the confirm dialog,
                                    // whose remove listener works from them.
                                    override fun onClick(view: View) {
                                        attachment_msgId = message.id.toString()
                                        attachment_fileId =
                                            fiileTypeCustomLayout.findViewById<ImageView>(
                                                R.id.delete_file_image_icon
                                            ).tag as String
                                        attachment_conversId =
                                            message.conversationId.toString()
                                        attachment_message_content = message.content
                                        loadPopUpRemoveConnection()
                                    }
                                })
                            val fileNameTextView: TextView =
                                fiileTypeCustomLayout.findViewById(R.id.file_title_text)
                            fileNameTextView.text = attachmentName
                            // Sizes over 1000 bytes are formatted by getAsString, while "512"
                            // shows as "512 Bytes". A size that is not a number throws and ends
                            // the bind.
                            val attachmentFileSize = message.attachmentsDetailsList[j].fileBytes.replace(">".toRegex(), "")
                            if (attachmentFileSize.toLong() > 1000) {
                                val asStringValue = utils.getAsString(attachmentFileSize.toLong())
                                val textView =
                                    fiileTypeCustomLayout.findViewById<TextView>(R.id.file_size_text) as TextView
                                textView.text = asStringValue
                            } else {
                                val textView =
                                    fiileTypeCustomLayout.findViewById<TextView>(R.id.file_size_text) as TextView
                                textView.text = "$attachmentFileSize Bytes"
                            }
                        }
                    }
                    // The counter and the attachment array are cleared after building, because the
                    // views already hold everything they need.
                    attachmentsCount = 0
                    attachmentArrayObj = null
                } else {
                    // An empty list hides the container and resets the counter.
                    attachmentsCount = 0
                    messagesListViewHolder.mAttachLayout.visibility = View.GONE
                }
            }
            // Giphys from the content are drawn in their own container. Unlike the attachment
            // check, the text is not trimmed before testing for emptiness.
            if (giphyArrayObj!!.length() > 0) {
                if (messagesListViewHolder.tv_message.text.toString().isEmpty()) {
                    messagesListViewHolder.tv_message.visibility = View.GONE
                } else {
                    if (message.messageType != "OFFNETEMAIL") {
                        messagesListViewHolder.tv_message.visibility = View.VISIBLE
                    }
                }
                messagesListViewHolder.mGiphyAttachmentLayout.visibility = View.VISIBLE
                messagesListViewHolder.mGiphyAttachmentLayout.removeAllViews()
                val childAttachmentLayout = LinearLayout(context)
                val childAttLP = LinearLayout.LayoutParams(
                    utils.setWidth(600),
                    utils.setWidth(337)
                )
                childAttachmentLayout.orientation = LinearLayout.VERTICAL
                childAttLP.setMargins(0, 0, 0, 0)
                childAttachmentLayout.layoutParams = childAttLP
                messagesListViewHolder.mGiphyAttachmentLayout.addView(childAttachmentLayout)
                // Only entries whose giphytype starts with "giphy" get a view. Each one is a frame
                // whose tag holds the URL that a click opens.
                for (j in 0 until giphyArrayObj!!.length()) {
                    val mFileType = giphyArrayObj!!.getJSONObject(j).getString("giphytype")
                    if (mFileType.startsWith("giphy")) {
                        val attachmentUrl = giphyArrayObj!!.getJSONObject(j).getString("giphyUrl")
                        val childImageLayout = RelativeLayout(context)
                        val imageLayoutParams = utils.setViewParamsWidthHeight(600, 337)
                        if (j == 0) {
                            utils.setLayoutMargins(imageLayoutParams, 0, 2, 20, 0)
                        } else {
                            utils.setLayoutMargins(imageLayoutParams, 0, 10, 20, 0)
                        }
                        childImageLayout.layoutParams = imageLayoutParams
                        childAttachmentLayout.addView(childImageLayout)
                        childImageLayout.tag = attachmentUrl
                        childImageLayout.setOnClickListener { view ->
                            val mUrl = view.tag as String
                            context.loadImageGiphyPopUplayout(
                                "giphy",
                                mUrl,
                                "",
                                ""
                            )
                        }
                        val mRoundBottomCornersLayout = RelativeLayout(context)
                        val mRoundBottomCornersLayoutLP = utils.setViewParamsWidthHeight(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        mRoundBottomCornersLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        mRoundBottomCornersLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        mRoundBottomCornersLayout.layoutParams = mRoundBottomCornersLayoutLP
                        childImageLayout.addView(mRoundBottomCornersLayout)
                        val childImageView = ImageView(context)
                        childImageView.layoutParams = utils.setViewParamsWidthHeight(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        mRoundBottomCornersLayout.addView(childImageView)
                        childImageView.setBackgroundResource(R.drawable.attachments_background_round_corners)
                        val playIconImageView = View(context)
                        val playImageLayoutParams = utils.setSquareImage(90)
                        playImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                        playIconImageView.layoutParams = playImageLayoutParams
                        mRoundBottomCornersLayout.addView(playIconImageView)
                        // Giphy previews always show the play overlay, unlike image attachments,
                        // where it depends on the extension.
                        playIconImageView.setBackgroundResource(R.drawable.gif_play_icon)
                        if (attachmentUrl != "null") {
                            val imgWidth = utils.setWidth(600)
                            val imgHeight = utils.setHeight(337)
                            displyAttachmentPic(
                                attachmentUrl,
                                imgWidth,
                                imgHeight,
                                childImageView
                            )
                        }
                    }
                }
                // Cleared so the next bind starts from its own parse result.
                giphyArrayObj = null
            } else {
                messagesListViewHolder.mGiphyAttachmentLayout.visibility = View.GONE
            }
            //youtubeLinksArrayObj
            if (youtubeLinksArrayObj!!.length() > 0) {
                try {
                    // When the YouTube text view is blank, the plain text view stays and shows
                    // only if it has text. Otherwise the YouTube text view takes its place.
                    if (messagesListViewHolder.tv_messages_youtube.text.toString()
                            .trim { it <= ' ' }
                            .isEmpty()) {
                        messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                        if (messagesListViewHolder.tv_message.text.toString()
                                .trim { it <= ' ' }
                                .isEmpty()) {
                            messagesListViewHolder.tv_message.visibility = View.GONE
                        } else {
                            messagesListViewHolder.tv_message.visibility = View.VISIBLE
                        }
                    } else {
                        messagesListViewHolder.tv_message.visibility = View.GONE
                        messagesListViewHolder.tv_messages_youtube.visibility = View.VISIBLE
                    }
                    // Tapping the text opens the video whose id is in the tag set by the loop
                    // below. With several links the last one's id remains, so that video is the
                    // one opened.
                    messagesListViewHolder.tv_message.setOnClickListener { view ->
                        try {
                            watchYoutubeVideo(context as Context, view.tag as String)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Replaces the long-press handler set earlier on this text view. Its filter
                    // lists fewer excluded types than loadMessageOptions, so call and owner events
                    // can open the options from here.
                    messagesListViewHolder.tv_message.setOnLongClickListener {
                        if (message.messageType != "USERADDED" && message.messageType != "GROUPCREATED" && message.messageType != "USERREMOVED" && message.messageType != "AVTARADDED" && message.messageType != "GROUPNAMECHANGED" && message.messageType != "GROUPLEFT" && message.messageType != "ACCEPTCONNECT") {
                            context.loadMoreButtonlayout(message)
                        }
                        true
                    }
                    // Preview cards are rebuilt on every bind, one inflated layout per link.
                    messagesListViewHolder.mYoutubeLayout.removeAllViews()
                    if (youtubeLinksArrayObj != null) {
                        for (k in 0 until youtubeLinksArrayObj!!.length()) {
                            val youTubeURLObj = youtubeLinksArrayObj!!.getJSONObject(k)
                            val youtubeCustomLayout: View = LayoutInflater.from(context).inflate(
                                R.layout.youtube_view_layout, null
                            )
                            messagesListViewHolder.mYoutubeLayout.addView(youtubeCustomLayout)
                            messagesListViewHolder.mYoutubeLayout.visibility = View.VISIBLE
                            // Both text views carry the video id in their tag, and the loop leaves
                            // the last link's id there.
                            messagesListViewHolder.tv_messages_youtube.tag =
                                youTubeURLObj.getString("youtubeId")
                            messagesListViewHolder.tv_message.tag = youTubeURLObj.getString("youtubeId")
                            val youtubeMessageTextView =
                                youtubeCustomLayout.findViewById<TextView>(R.id.youtube_message_title_text)
                            youtubeMessageTextView.typeface = utils.mRobotoBold
                            val youtubeMessageSubHeadingTextView =
                                youtubeCustomLayout.findViewById<TextView>(R.id.youtube_message_sub_heading_text)
                            youtubeMessageSubHeadingTextView.typeface = utils.mRobotoRegular
                            // A cached title is shown at once. A miss starts a fetch that fills
                            // both the title and the author when it completes.
                            if (youtubeTitlesDetailsMap[youTubeURLObj.getString("youtubeId") + "title"] == null) {
                                YoutubeDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeURLObj.getString("youtubeLinkOriginal"),
                                    youTubeURLObj.getString("youtubeId")
                                ).execute()
                            } else {
                                youtubeMessageTextView.text =
                                    youtubeTitlesDetailsMap[youTubeURLObj.getString("youtubeId") + "title"]
                            }
                            // This second check can start another identical fetch for the same
                            // link in the same bind. Both fetches write the same values.
                            if (youtubeAuthorTitlesDetailsMap[youTubeURLObj.getString("youtubeId") + "authTitle"] == null) {
                                YoutubeDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeURLObj.getString("youtubeLinkOriginal"),
                                    youTubeURLObj.getString("youtubeId")
                                ).execute()
                            } else {
                                youtubeMessageSubHeadingTextView.text =
                                    youtubeAuthorTitlesDetailsMap[youTubeURLObj.getString(
                                        "youtubeId"
                                    ) + "title"]
                            }
                            val youTubeThumbNailImageView =
                                youtubeCustomLayout.findViewById<ImageView>(R.id.youtube_thumbnail_image)
                            // The thumbnail URL is built from the video id, resized to
                            // setWidth(150) by setHeight(112), with user_default shown on error.
                            val youTubeImageUrl =
                                "https://img.youtube.com/vi/" + youTubeURLObj.getString("youtubeId") + "/" + "0.jpg"
                            Picasso.get().load(youTubeImageUrl).resize(
                                utils.setWidth(150),
                                utils.setHeight(112)
                            )
                                .centerInside().error(R.drawable.user_default)
                                .into(youTubeThumbNailImageView)
                        }
                        // Cleared once the cards exist, so later binds rely on their own parse.
                        youtubeLinksArrayObj = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // With no links the card container is hidden, and the plain text view shows only
                // if its text is not blank.
                youtubeLinksArrayObj = null
                messagesListViewHolder.mYoutubeLayout.visibility = View.GONE
                if (messagesListViewHolder.tv_message.text.toString().trim { it <= ' ' }
                        .isEmpty()) {
                    messagesListViewHolder.tv_message.visibility = View.GONE
                } else {
                    messagesListViewHolder.tv_message.visibility = View.VISIBLE
                }
                messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
            }
            //vimeo
            if (vimeoLinksArrayObj!!.length() > 0) {
                try {
                    // Vimeo rows choose between the two text views by the same rule as YouTube
                    // rows.
                    if (messagesListViewHolder.tv_messages_youtube.text.toString()
                            .trim { it <= ' ' }
                            .isEmpty()) {
                        messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                        if (messagesListViewHolder.tv_message.text.toString()
                                .trim { it <= ' ' }
                                .isEmpty()) {
                            messagesListViewHolder.tv_message.visibility = View.GONE
                        } else {
                            messagesListViewHolder.tv_message.visibility = View.VISIBLE
                        }
                    } else {
                        messagesListViewHolder.tv_message.visibility = View.GONE
                        messagesListViewHolder.tv_messages_youtube.visibility = View.VISIBLE
                    }
                    // For Vimeo rows the YouTube text view carries the click and opens the Vimeo
                    // id tagged below. As with YouTube, the last link's id is the one kept.
                    messagesListViewHolder.tv_messages_youtube.setOnClickListener { view ->
                        try {
                            watchVimeoVideo(context as Context, view.tag as String)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    messagesListViewHolder.tv_messages_youtube.setOnLongClickListener {
                        if (message.messageType != "USERADDED" && message.messageType != "GROUPCREATED" && message.messageType != "USERREMOVED" && message.messageType != "AVTARADDED" && message.messageType != "GROUPNAMECHANGED" && message.messageType != "GROUPLEFT" && message.messageType != "ACCEPTCONNECT") {
                            context.loadMoreButtonlayout(message)
                        }
                        true
                    }
                    messagesListViewHolder.mVimeoLayout.removeAllViews()
                    if (vimeoLinksArrayObj != null) {
                        for (k in 0 until vimeoLinksArrayObj!!.length()) {
                            val vimeoURLObj = vimeoLinksArrayObj!!.getJSONObject(k)
                            val youtubeCustomLayout: View = LayoutInflater.from(context).inflate(
                                R.layout.vimeo_view_layout, null
                            )
                            messagesListViewHolder.mVimeoLayout.addView(youtubeCustomLayout)
                            messagesListViewHolder.mVimeoLayout.visibility = View.VISIBLE
                            messagesListViewHolder.tv_messages_youtube.tag =
                                vimeoURLObj.getString("vimeoId")
                            val youtubeMessageTextView =
                                youtubeCustomLayout.findViewById<TextView>(R.id.vimeo_message_title_text)
                            youtubeMessageTextView.typeface = utils.mRobotoBold
                            val youtubeMessageSubHeadingTextView =
                                youtubeCustomLayout.findViewById<TextView>(R.id.vimeo_message_sub_heading_text)
                            youtubeMessageSubHeadingTextView.typeface = utils.mRobotoRegular
                            val youTubeThumbNailImageView =
                                youtubeCustomLayout.findViewById<ImageView>(R.id.vimeo_thumbnail_image)
                            // The title, author and thumbnail caches are each checked separately,
                            // and every miss starts its own fetch, so a new link can trigger three
                            // identical requests in one bind.
                            if (vimeoTitlesDetailsMap[vimeoURLObj.getString("vimeoId") + "title"] != null) {
                                youtubeMessageTextView.text =
                                    vimeoTitlesDetailsMap[vimeoURLObj.getString("vimeoId") + "title"]
                            } else {
                                VimeoDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeThumbNailImageView,
                                    vimeoURLObj.getString("vimeoId")
                                ).execute()
                            }
                            if (vimeoAuthorTitlesDetailsMap[vimeoURLObj.getString("vimeoId") + "title"] != null) {
                                youtubeMessageSubHeadingTextView.text =
                                    vimeoAuthorTitlesDetailsMap[vimeoURLObj.getString("vimeoId") + "title"]
                            } else {
                                VimeoDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeThumbNailImageView,
                                    vimeoURLObj.getString("vimeoId")
                                ).execute()
                            }
                            // A cached thumbnail URL loads straight into the card. Otherwise the
                            // fetch task loads it after reading the API response.
                            if (vimeoThumbUrlDetailsMap[vimeoURLObj.getString("vimeoId") + "title"] != null) {
                                val youTubeImageUrl = vimeoThumbUrlDetailsMap[vimeoURLObj.getString(
                                    "vimeoId"
                                ) + "title"]
                                Picasso.get().load(youTubeImageUrl).resize(
                                    utils.setWidth(150),
                                    utils.setHeight(112)
                                )
                                    .centerInside().error(R.drawable.user_default)
                                    .into(youTubeThumbNailImageView)
                            } else {
                                VimeoDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeThumbNailImageView,
                                    vimeoURLObj.getString("vimeoId")
                                ).execute()
                            }
                        }
                        // Cleared after building, like the YouTube array.
                        vimeoLinksArrayObj = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                vimeoLinksArrayObj = null
                messagesListViewHolder.mVimeoLayout.visibility = View.GONE
                if (messagesListViewHolder.tv_message.text.toString().trim { it <= ' ' }
                        .isEmpty()) {
                    messagesListViewHolder.tv_message.visibility = View.GONE
                } else {
                    messagesListViewHolder.tv_message.visibility = View.VISIBLE
                }
                messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
            }
            // Likes show only when the count is above 0.
            if (message.metric.likes.count > 0) {
                //---------Likes-------------------------------------
                messagesListViewHolder.mLikesLayoutBox.visibility = View.VISIBLE
                // isLoggedInUserLikedorNot equal to 1 picks the highlighted background, and any
                // other value picks the plain one.
                if (message.metric.likes.isLoggedInUserLikedorNot == 1) {
                    messagesListViewHolder.mLikesLayoutBox.setBackgroundResource(R.drawable.likes_flags_attachement_round_corners)
                } else {
                    messagesListViewHolder.mLikesLayoutBox.setBackgroundResource(R.drawable.attachments_background_round_corners)
                }
                messagesListViewHolder.tv_likes_count.text =
                    message.metric.likes.count.toString()
            } else {
                messagesListViewHolder.mLikesLayoutBox.visibility = View.GONE
            }
            // The flag box uses the isLoggedInUserLikedorNot field of the flags metric; any value
            // above 0 shows the box.
            if (message.metric.flags.isLoggedInUserLikedorNot > 0) {
                messagesListViewHolder.mFlagLayoutBox.visibility = View.VISIBLE
            } else {
                messagesListViewHolder.mFlagLayoutBox.visibility = View.GONE
            }
            // A message counts as edited when modifiedOn and modifiedBy are set and modifiedBy is
            // neither "null" nor "0", for CHAT, EMAIL, CHAT_REPLY and CHAT_FORWARD only. The text
            // is then set again from mDisplayContent plus the label, which replaces what the type
            // branch set. For "hi" with no marker it becomes "hi" followed by a small "(edited)".
            if (message.modifiedOn != null && message.modifiedBy != null && message.modifiedOn != null && (message.messageType == "CHAT" || message.messageType == "EMAIL" || message.messageType == "CHAT_REPLY" || message.messageType == "CHAT_FORWARD") && message.modifiedBy != "null" && message.modifiedBy != "0") {
                val mEdited = mPlayText
                messagesListViewHolder.tv_message.text = Html.fromHtml(
                    mDisplayContent + mEdited, Html.FROM_HTML_OPTION_USE_CSS_COLORS
                )
            }
            //on long click for attachments
            messagesListViewHolder.mAttachLayout.setOnLongClickListener {
                // Attachment long presses go straight to the activity, with no message type
                // filter.
                context.loadMoreButtonlayout(message)
                true
            }
        } catch (e: Exception) {
            // Any failure in the bind is only printed, and the row keeps a mix of new and earlier
            // state.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // Null and empty lists both report 0 items.
        return if (messages != null && messages!!.size > 0) {
            messages!!.size
        } else 0
    }

    override fun getItemId(position: Int): Long {
        // Converts the Int message id to Long. The id must be unique within the list because
        // stable ids are on.
        return messages!![position].id.toLong()
    }


    /**
     * Turns a comma-separated list of user ids into HTML text naming the users
     * who were added into the group.
     */
    private fun parseAndAddNamesToGroupUsers(
        content: String,
        senderId: String
    ): String {
        var content = content
        try {
            // Splitting "12,34" gives two ids. A trailing comma adds no empty entry, because
            // trailing blanks are dropped.
            val names: Array<String> =
                content.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Two or more ids are joined into one sentence. A single id is looked up directly,
            // using the whole content string.
            if (names.size > 1) {
                for (i in names.indices) {
                    // For every id, both tables are queried on the calling thread.
                    val externalUsers: ExternalUsers? = getDatabase(context!!)
                        .externalUsersDAO.getExternalUserDetailsById(names.get(i)
                    )
                    val connectionUsers: ConnectionsToDisplayMentionedNamesRDB? = getDatabase(context!!)
                        .connectionUsersDAO.getConnectionById(names.get(i)
                    )
                    // An external user match wins over a connection match. An id found in neither
                    // table adds nothing; if that is the first id, content still holds the raw id
                    // list and later names are appended to it.
                    if (externalUsers != null) {
                        // A null name or e-mail becomes an empty string, so the concatenations
                        // below never show "null".
                        val externalName: String = externalUsers.external_user_name ?: ""
                        val externalEmail: String = externalUsers.external_user_email ?: ""
                        // Trace for ids A, B and C: A gives "Added A", B appends " , B" and C
                        // appends " and C", and each step appends closing tags and " into group".
                        // The replacements at the end remove the inner " into group" pieces,
                        // leaving "Added A , B and C into group", markup aside.
                        if (i == 0) {
                            // Type "1" external users get the first colour and their stored name;
                            // other types are resolved through e-mail below.
                            if (externalUsers.external_user_type == "1") {
                                content = "Added <b> <font color='#2e008b'>" + externalName + "</font> </b>"
                            } else {
                                // A valid e-mail is matched against compose contacts and their
                                // names are used. When both names are blank, the first id in this
                                // branch falls back to the e-mail itself, while later ids use
                                // offnetNameConstruction.
                                if (ValidateData.isValidEmail(externalEmail)) {
                                    val contactCompose: ComposeDetails? =
                                        getDatabase(context).contactComposeDAO
                                            .getComposeContactByEmailId(externalEmail)
                                    // With a matching contact, names equal to "" or "null" are
                                    // treated as missing before the choice between name and
                                    // e-mail.
                                    if (contactCompose != null) {
                                        var firstName: String?
                                        var lastName: String?
                                        firstName = contactCompose.firstName
                                        lastName = contactCompose.lastName
                                        if (firstName == "" || firstName == "null") firstName =
                                            ""
                                        if (lastName == "" || lastName == "null") lastName = ""
                                        // Falls back to the e-mail address when the contact has no name
                                        val name: String =
                                            if (firstName == "" && lastName == "") externalEmail
                                            else firstName + " " + lastName
                                        content = "Added <b> <font color='#2C303E'>" + name.trim { it <= ' ' } + "</font> </b>"
                                    } else content = "Added <b> <font color='#2C303E'>" + externalEmail.trim { it <= ' ' } + "</font> </b>"
                                } else if (ValidateData.isValidEmail(externalName)) {
                                    val contactCompose: ComposeDetails? =
                                        getDatabase(context)
                                            .contactComposeDAO
                                            .getComposeContactByEmailId(externalName)
                                    if (contactCompose != null) {
                                        var firstName: String?
                                        var lastName: String?
                                        firstName = contactCompose.firstName
                                        lastName = contactCompose.lastName
                                        if (firstName == "" || firstName == "null") firstName =
                                            ""
                                        if (lastName == "" || lastName == "null") lastName = ""
                                        // Here a contact with blank names falls back to
                                        // offnetNameConstruction rather than to the e-mail.
                                        val name: String = if (firstName == "" && lastName == "") {
                                            offnetNameConstruction(
                                                externalUsers, loginId.toString(),
                                                senderId
                                            )
                                        } else firstName + " " + lastName
                                        content = "Added <b> <font color='#2C303E'>" + name.trim { it <= ' ' } + "</font> </b>"
                                    } else content = "Added <b> <font color='#2C303E'>" + externalEmail.trim { it <= ' ' } + "</font> </b>"
                                } else content = "Added <b> <font color='#2C303E'>" + externalName.trim { it <= ' ' } + "</font> </b>"
                            }
                        } else {
                            // The last id is joined with " and" and middle ids with " ,".
                            // Otherwise the logic mirrors the first id.
                            if (i == names.size - 1) {
                                if (externalUsers.external_user_type == "1") {
                                    content += " and <b> <font color='#2e008b'>" + externalName
                                } else {
                                    if (ValidateData.isValidEmail(externalEmail)) {
                                        val contactCompose: ComposeDetails? =
                                            getDatabase(context).contactComposeDAO
                                                .getComposeContactByEmailId(externalEmail)
                                        if (contactCompose != null) {
                                            var firstName: String?
                                            var lastName: String?
                                            firstName = contactCompose.firstName
                                            lastName = contactCompose.lastName
                                            if (firstName == "" || firstName == "null") firstName =
                                                ""
                                            if (lastName == "" || lastName == "null") lastName = ""
                                            if (firstName == "" && lastName == "") {
                                                val name: String = offnetNameConstruction(
                                                    externalUsers, loginId.toString(),
                                                    senderId
                                                )
                                                content += " and <b> <font color='#2C303E'>" + name
                                            } else content += " and <b> <font color='#2C303E'>" + firstName + " " + lastName
                                        } else content += " and <b> <font color='#2C303E'>" + externalEmail
                                    } else if (ValidateData.isValidEmail(externalName)) {
                                        val contactCompose: ComposeDetails? =
                                            getDatabase(context)
                                                .contactComposeDAO
                                                .getComposeContactByEmailId(externalName)
                                        if (contactCompose != null) {
                                            var firstName: String?
                                            var lastName: String?
                                            firstName = contactCompose.firstName
                                            lastName = contactCompose.lastName
                                            if (firstName == "" || firstName == "null") firstName =
                                                ""
                                            if (lastName == "" || lastName == "null") lastName = ""
                                            if (firstName == "" && lastName == "") {
                                                val name: String = offnetNameConstruction(
                                                    externalUsers, loginId.toString(),
                                                    senderId
                                                )
                                                content += " and <b> <font color='#2C303E'>" + name
                                            } else content += " and <b> <font color='#2C303E'>" + firstName + " " + lastName
                                        } else content += " and <b> <font color='#2C303E'>" + externalEmail
                                    } else content += " and <b> <font color='#2C303E'>" + externalName
                                }
                            } else {
                                if (externalUsers.external_user_type == "1") {
                                    content += " , <b> <font color='#2e008b'>" + externalName
                                } else {
                                    if (ValidateData.isValidEmail(externalEmail)) {
                                        val contactCompose: ComposeDetails? =
                                            getDatabase(context).contactComposeDAO
                                                .getComposeContactByEmailId(externalEmail)
                                        if (contactCompose != null) {
                                            var firstName: String?
                                            var lastName: String?
                                            firstName = contactCompose.firstName
                                            lastName = contactCompose.lastName
                                            if (firstName == "" || firstName == "null") firstName =
                                                ""
                                            if (lastName == "" || lastName == "null") lastName = ""
                                            if (firstName == "" && lastName == "") {
                                                val name: String = offnetNameConstruction(
                                                    externalUsers, loginId.toString(),
                                                    senderId
                                                )
                                                content += " , <b> <font color='#2C303E'>" + name
                                            } else content += " , <b> <font color='#2C303E'>" + firstName + " " + lastName
                                        } else content += " , <b> <font color='#2C303E'>" + externalEmail
                                    } else if (ValidateData.isValidEmail(externalName)) {
                                        val contactCompose: ComposeDetails? =
                                            getDatabase(context)
                                                .contactComposeDAO
                                                .getComposeContactByEmailId(externalName)
                                        if (contactCompose != null) {
                                            var firstName: String?
                                            var lastName: String?
                                            firstName = contactCompose.firstName
                                            lastName = contactCompose.lastName
                                            if (firstName == "" || firstName == "null") firstName =
                                                ""
                                            if (lastName == "" || lastName == "null") lastName = ""
                                            if (firstName == "" && lastName == "") {
                                                val name: String = offnetNameConstruction(
                                                    externalUsers, loginId.toString(),
                                                    senderId
                                                )
                                                content += " , <b> <font color='#2C303E'>" + name
                                            } else content += " , <b> <font color='#2C303E'>" + firstName + " " + lastName
                                        } else content += " , <b> <font color='#2C303E'>" + externalEmail
                                    } else content += " , <b> <font color='#2C303E'>" + externalName
                                }
                            }
                        }
                        // Every external entry closes its tags and adds " into group". The
                        // replacements after the loop remove all but the final one.
                        content += "</font> </b> into group"
                    } else if (connectionUsers != null) {
                        // Connection names equal to the text "null" become empty, so a missing
                        // last name leaves a trailing space.
                        val firstName = if (connectionUsers.connectionUserFirstName == "null"
                        ) "" else connectionUsers.connectionUserFirstName
                        val lastName = if (connectionUsers.connectionUserLastName == "null"
                        ) "" else connectionUsers.connectionUserLastName
                        val name: String = firstName + " " + lastName
                        if (i == 0) {
                            // Connection users are coloured by their seltelor flag "1" rather than
                            // by external user type.
                            content = if (connectionUsers.connectionUserIsSeltelorUser == "1") {
                                "Added <b> <font color='#2e008b'>" + name + "</font> </b>"
                            } else {
                                "Added <b> <font color='#2C303E'>" + name + "</font> </b>"
                            }
                        } else {
                            // Later connection users follow the same joining rule: " and" for the
                            // last id and " ," otherwise.
                            content = if (connectionUsers.connectionUserIsSeltelorUser == "1") {
                                if (i == names.size - 1) {
                                    "$content and <b> <font color='#2e008b'>$name"
                                } else {
                                    "$content , <b> <font color='#2e008b'>$name"
                                }
                            } else {
                                if (i == names.size - 1) {
                                    "$content and <b> <font color='#2C303E'>$name"
                                } else {
                                    "$content , <b> <font color='#2C303E'>$name"
                                }
                            }
                        }
                        // Connection entries close the same way as external ones, so the final
                        // replacements apply to both.
                        content += "</font> </b> into group"
                    }
                }
            } else {
                // A single id produces the whole sentence at once, with no joining. If neither
                // table matches, the id text is returned unchanged.
                val externalUsers: ExternalUsers? = getDatabase(context!!)
                    .externalUsersDAO.getExternalUserDetailsById(content)
                val connectionUsers: ConnectionsToDisplayMentionedNamesRDB? = getDatabase(context)
                    .connectionUsersDAO.getConnectionById(content)
                // External users are checked first, so when both tables have the id the external
                // entry is used.
                if (externalUsers != null) {
                    val externalName: String = externalUsers.external_user_name ?: ""
                    if (externalUsers.external_user_type == "1") {
                        content = "Added  <b> <font color='#2e008b'>" + externalName + "</font> </b> into group"
                    } else {
                        content = "Added <b> <font color='#2C303E'>" + externalName + "</font> </b> into group"
                    }
                } else if (connectionUsers != null) {
                    val firstName =
                        if (connectionUsers.connectionUserFirstName == "null") ""
                        else connectionUsers.connectionUserFirstName
                    val lastName =
                        if (connectionUsers.connectionUserLastName == "null") ""
                        else connectionUsers.connectionUserLastName
                    val name = "$firstName $lastName"
                    if (connectionUsers.connectionUserIsSeltelorUser == "1") {
                        content = "Added <b> <font color='#2e008b'>" + name + "</font> </b> into group"
                    } else {
                        content = "Added <b> <font color='#2C303E'>" + name + "</font> </b> into group"
                    }
                }
            }
            // For ids A and B, "Added A into group and B into group" becomes "Added A and B into
            // group", markup left out.
            content = content.replace("into group ,", ",")
            content = content.replace("into group and", "and")
        } catch (e: Exception) {
            // Any failure ends the loop early. The method then returns whatever content holds at that
            // point, which is the raw id list if no name was built yet.
            e.printStackTrace()
        }
        return content
    }


    /**
     * Confirmation dialog for deleting a file attachment. The remove button's listener receives
     * this adapter, whose attachment fields were staged by the delete icon click just before.
     */
    private fun loadPopUpRemoveConnection()
    {
        // A new dialog is built on the activity each time the delete icon is tapped, and nothing
        // keeps a reference to it after show.
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.delete_file_dialog_layout)
        // Cancelable, so the back key dismisses it without starting a delete.
        dialog.setCancelable(true)
        val textCancel = dialog.findViewById<Button>(R.id.deleteFileCancel)
        val textRemove = dialog.findViewById<Button>(R.id.deleteFileDelete)


        textCancel.setOnClickListener(ConversationMessagesAdapterNewLoadPopUpRemoveConnectionDismissListener(dialog))
        textRemove.setOnClickListener(ConversationMessagesAdapterNewRemoveConnectionClickListener(dialog, this))

        dialog.show()
    }
    /**
     * Null and the text "null" both become "", so "null" never appears in a shown name. Any other
     * value, including blanks, passes through unchanged.
     */
    private fun getLastNameDisp(lname: String?): String {
        var lname = lname
        if (lname == null || lname == "null")
            lname = ""
        return lname
    }

    /**
     * Tries the YouTube app through the vnd.youtube scheme first. When no app handles that scheme,
     * it falls back to the watch page on the web.
     */
    private fun watchYoutubeVideo(context: Context?, id: String) {
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$id"))
        try {
            context!!.startActivity(appIntent)
        } catch (ex: ActivityNotFoundException) {
            // If no handler exists for the web URL either, this call throws and the click
            // listener's catch prints the error.
            context!!.startActivity(webIntent)
        }

    }

    /**
     * Opens the Vimeo player page for the id. If nothing handles it, the ActivityNotFoundException
     * reaches the click listener's catch.
     */
    private fun watchVimeoVideo(context: Context?, id: String) {
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://player.vimeo.com/video/$id"))
        context!!.startActivity(appIntent)
    }

    /**
     * Chooses the label for an external user who has no contact name. When the logged-in user id
     * equals the sender id, the stored name is used unless it is empty or a single space, and the
     * e-mail otherwise. Everyone else always sees the e-mail, so the sender sees "<name>" where
     * other members see the address.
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
    /**
     * Queues a download of the attachment into the app's external downloads folder and records it
     * in downloadsMap, so the completion receiver can open the file.
     */
    private fun beginDownload(attachment: AttachmentsDetails) {
        // The leading slash does not make the child absolute, because java.io.File resolves it
        // under the parent. This is the same folder the click handler checks.
        val downloadsDir = File(context.getExternalFilesDir(null), "/downloads/")
        val file = File(context.getExternalFilesDir(null), "/downloads/" + attachment.fileName)
        // Only write into the downloads folder
        if (!file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) return
        // Skip files that are already being downloaded
        if (downloadsMap.containsValue(file.absolutePath)) return
        // Creates the downloads folder before enqueueing, so the destination's parent exists. The
        // result is not checked.
        file.parentFile?.mkdirs()

        // Registers only before the first pending download, because the map is empty exactly when
        // the receiver is not registered.
        if (downloadsMap.isEmpty()) {
            context.registerReceiver(
                onDownloadComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }
        // The download URL is mAttachmentUrl plus the file id, a different base from the display
        // URL used for previews. The id returned by enqueue becomes the map key, and the
        // notification stays after completion.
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
    /**
     * Loads the image into the view resized to w by h. centerInside keeps the aspect ratio inside
     * that box, and no placeholder or error image is set.
     */
    private fun displyAttachmentPic(imageUrl: String, w: Int, h: Int, msgPic: ImageView) {
        Picasso.get()
            .load(imageUrl)
            .resize(w, h)
            .centerInside()
            .into(msgPic)
    }
    /**
     * Opens the activity's options menu only for ordinary messages; group, call and owner event
     * types are ignored.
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


    /**
     * Fills the quoted block for CHAT_REPLY and CHAT_FORWARD rows from forwardReplyDetails and
     * hides it for every other type. It has no try block of its own, so a missing JSON key or a
     * non-numeric id throws into the catch of onBindViewHolder.
     */
    private fun checkAndDisplayReplyForwardViews(
        message: Message,
        messagesListViewHolder: ViewHolder
    ) {
        // These names belong to the sender of the outer message, not the quoted one, and the
        // initials branch for the logged-in user uses them. When no compose details exist, only the first name is
        // set and the last name stays empty.
        var firstName = ""
        var lastName = ""
        var composeDetailsObject: ComposeDetails? = null
        composeDetailsObject = context.getComposeDetails(message.senderId.toString())
        if (composeDetailsObject != null) {
            firstName = composeDetailsObject.firstName
            lastName = composeDetailsObject.lastName
        } else {
            firstName = message.senderName
        }

        // The quote block is made visible first; the later steps only fill and reveal its parts.
        if (((message.messageType == "CHAT_REPLY") || (message.messageType == "CHAT_FORWARD"))) {
            messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)
                .visibility = View.VISIBLE

            // forwardReplyDetails must hold content, senderID, conversationId, messageID and
            // messageType. getString throws JSONException when any key it reads is missing.
            val jsonObject: JSONObject = JSONObject(message.forwardReplyDetails.toString())
            val replyMessageRL = messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)

            // Every quote view is found inside the included layout's inner row, so the ids below
            // must exist in that layout.
            val views = replyMessageRL.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)

            val replyTV = views.findViewById<TextView>(R.id.reply_message_reply)
            // The label and line colour default to reply; forwards override them below.
            replyTV.text = "Reply"

            views.findViewById<View>(R.id.blue_color_line)
                .setBackgroundColor(context.resources.getColor(R.color.reply_line_color))

            var contentText = jsonObject.getString("content")
            // Mentions are resolved before display. An empty result leaves the content text view
            // as any earlier bind left it.
            contentText = MentionsParser.getContentAfterMentionsParsing(contentText, context)
            if (contentText.length > 0) {
                views.findViewById<TextView>(R.id.reply_message_content_text).visibility = View.VISIBLE
                views.findViewById<TextView>(R.id.reply_message_content_text)
                    .setText(Html.fromHtml(contentText))
                val replyMessageSNTV = views.findViewById<TextView>(R.id.reply_message_content_text)
                Linkify.addLinks(replyMessageSNTV, Linkify.ALL)
            }
            // Forwards relabel the quote and switch the line colour after the content is set.
            if (message.messageType == "CHAT_FORWARD") {
                replyTV.text = "Forwarded"
                views.findViewById<View>(R.id.blue_color_line)
                    .setBackgroundColor(context.resources.getColor(R.color.forward_line_color))
            }

            // senderID is compared as an integer. A quote of the logged-in user's own message
            // takes its name and picture from the session.
            if (loginId == jsonObject.getString("senderID").toInt()) {
                // The first and last names are joined with a space between them.
                views.findViewById<TextView>(R.id.reply_message_sender_name).text =
                    mSessionManage.getString("firstName") + " " + mSessionManage.getString(
                        "lastName"
                    )
                // The session picture uses the same "null", "" and "0" rule as the row avatar.
                val profilePic = mSessionManage.getString("profilePicId")
                if (((profilePic != "null") && (profilePic != "") && (profilePic != "0"))) {
                    views.findViewById<ImageView>(R.id.reply_message_user_profile).visibility =
                        View.VISIBLE
                    val url = Constants.mDisplayProfilePicUrl + "/80/" + profilePic
                    Picasso.get().load(url).placeholder(R.drawable.user_default)
                        .into(views.findViewById<ImageView>(R.id.reply_message_user_profile))
                } else {
                    views.findViewById<TextView>(R.id.reply_message_lettersText).visibility =
                        View.VISIBLE
                    var firstLastLetters: String? =
                        utils.getLoggedInUserFirstLastLettersInName(firstName, lastName)
                    views.findViewById<CardView>(R.id.view_card_view)
                        .setBackgroundResource(R.drawable.carview_round_corners)
                    views.findViewById<TextView>(R.id.reply_message_lettersText).text =
                        firstLastLetters
                }
            } else {
               // Other quoted senders are looked up in the activity by the senderID string, and
               // their fullName is shown as the name.
               var userId = jsonObject.getString("senderID")
                // When the activity has no compose details for the quoted sender's id, the name
                // and initials are left blank.
                var revObj = context.getComposeDetails(userId)
                // A missing or null picture becomes "", which selects initials.
                val revPic = revObj?.profilePicture ?: ""

                views.findViewById<TextView>(R.id.reply_message_sender_name).text =
                    revObj?.fullName ?: ""
                if (((revPic != "null") && (revPic != "") && (revPic != "0"))) {
                    views.findViewById<ImageView>(R.id.reply_message_user_profile).visibility =
                        View.VISIBLE

                    val url =
                        Constants.mDisplayProfilePicUrl + "/80/" + revPic
                    Picasso.get().load(url).placeholder(R.drawable.user_default)
                        .into(views.findViewById<ImageView>(R.id.reply_message_user_profile))
                } else {
                    views.findViewById<TextView>(R.id.reply_message_lettersText).visibility =
                        View.VISIBLE
                    var firstLastLetters: String? =
                        utils.getLoggedInUserFirstLastLettersInName(revObj?.firstName ?: "", revObj?.lastName ?: "")
                    views.findViewById<CardView>(R.id.view_card_view)
                        .setBackgroundResource(R.drawable.carview_round_corners)
                    views.findViewById<TextView>(R.id.reply_message_lettersText).text =
                        firstLastLetters
                }
            }

            // The same JSON is parsed a second time to read the attachment and link data.
            var jsonObj =
                JSONObject(message.forwardReplyDetails.toString())
            val content = jsonObj.getString("content")

            // Attachments are parsed from the quoted content, using the quoted conversation and
            // message ids as integers.
            var attachmentsArray = AttachmentsParser.getAttachmentsAfterParsing(
                content,
                jsonObj.getString("conversationId").toInt(),
                jsonObj.getString("messageID").toInt()
            )

            val giphyArray = AttachmentsParser.getGiphysAfterParsing(jsonObj.getString("messageType"), content)

            val youtubeArray = VideoContentParser.getParsedYoutubeVideos(jsonObj.getString("messageType"), content)
           val vimeoArray = VideoContentParser.getParsedVimeoLinks(jsonObj.getString("messageType"), content)

            // Only the first quoted attachment is shown.
            if (!attachmentsArray.isNullOrEmpty()) {

                var contentText = views.findViewById<TextView>(R.id.reply_message_content_text)

                // TextView.length() is the length of its text, so an empty quote body is hidden
                // and the attachment takes its place.
                if(contentText.length() == 0){
                    contentText.visibility = View.GONE
                }

                var attachLinearLayout = views.findViewById<LinearLayout>(R.id.attachment_linear_layout_id)
                attachLinearLayout.visibility = View.VISIBLE

                val fileName = attachmentsArray[0].fileName
                var fileNameParts = fileName.lastIndexOf(".") + 1
                val fileType = fileName.substring(fileNameParts)
                val fileBytes = attachmentsArray[0].fileBytes

                // Image attachments use the image frame, and other types use the file row with
                // icon, name and size.
                if(attachmentsArray[0].fileType.startsWith("image/")){

                    attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).visibility = View.VISIBLE
                    var fileSizes = arrayOf<String>()
                    // The cropped size is optional; with none, the default box is used.
                    if (attachmentsArray[0].fileCroppedWidthHeight != null) {
                       var fileWidthHeight = attachmentsArray[0].fileCroppedWidthHeight
                        fileSizes = fileWidthHeight!!.split("X".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }

                    var fileTypes = attachmentsArray[0].fileName
                    var fileNames = attachmentsArray[0].fileName.lastIndexOf(".") + 1
                    val type = fileTypes.substring(fileNames)

                    val url = attachmentsArray[0].fileId

                    val iv = attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_image_id)
                    if (url != "null") {
                        val defaultWidth = utils.setWidth(600)
                        val defaultHeight = utils.setHeight(337)
                        // The cropped size is used only when it lies strictly inside the default box.
                        if (fileSizes.isNotEmpty()) {
                           var width = fileSizes[0].replace(">", "").toInt()
                            // Trace with a default box of W by H: a raw width of 0 or at least W
                            // uses the default, and so does a width inside the box with a height
                            // of 0 or at least H. A size inside both bounds, say 300 by 200, loads
                            // at setWidth(300) by setHeight(200).
                            if (width < 1 || width >= defaultWidth) {
                                displyAttachmentPic(
                                    (Constants.mDisplayAttachmentUrl).toString() + url,
                                    defaultWidth,
                                    defaultHeight,
                                    iv
                                )
                            } else if (fileSizes[1].replace(">", "").toInt() <= 0 || fileSizes[1].replace(">", "").toInt() >= defaultHeight) {
                                displyAttachmentPic(
                                    (Constants.mDisplayAttachmentUrl).toString() + url,
                                    defaultWidth,
                                    defaultHeight,
                                    iv
                                )
                            } else {
                                var width1 = utils.setWidth(fileSizes[0].replace(">", "").toInt())
                                var height1 =
                                    utils.setHeight(fileSizes[1].replace(">", "").toInt())
                                displyAttachmentPic(
                                    (Constants.mDisplayAttachmentUrl).toString() + url,
                                    width1,
                                    height1,
                                    iv
                                )
                            }
                        } else {
                            displyAttachmentPic(
                                (Constants.mDisplayAttachmentUrl).toString() + url,
                                defaultWidth,
                                defaultHeight,
                                iv
                            )
                        }
                    }
                    // The play overlay shows only for a .gif name.
                    if (type == "gif") {
                        attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility = View.VISIBLE
                    } else {
                        attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility = View.GONE
                    }

                }else {
                    val fileName = attachmentsArray[0].fileName
                    val fileNameParts = fileName.lastIndexOf(".") + 1
                    val fileType = fileName.substring(fileNameParts)

                    attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_layout_id).visibility = View.VISIBLE
                    AttachmentsParser.loadImageToAttachment(attachLinearLayout.findViewById<ImageView>(R.id.attachment_file_type_image), fileType)
                    attachLinearLayout.findViewById<TextView>(R.id.attachment_file_type_name_text).text = fileName
                    val fileSize = attachLinearLayout.findViewById<TextView>(R.id.attachment_file_size_text)
                    // Same size rule as in the row: sizes above 1000 go through getAsString, and
                    // smaller ones show the raw count with " Bytes".
                    if (fileBytes.toLong() > 1000) {
                        val size = utils.getAsString(fileBytes.toLong())
                        fileSize.text = size
                    } else {
                        fileSize.text = "$fileBytes Bytes"
                    }

                }
            }

            // Only the first giphy is shown, always with the play overlay. A "null" URL leaves the
            // frame visible but empty.
            if ((giphyArray.length() > 0)) {
                var giphyType: String = giphyArray.getJSONObject(0).getString("giphytype")
                if (giphyType.startsWith("giphy")) {

                    var contentText = views.findViewById<TextView>(R.id.reply_message_content_text)

                    if(contentText.length() == 0){
                        contentText.visibility = View.GONE
                    }
                       var attachLinearLayout = views.findViewById<LinearLayout>(R.id.attachment_linear_layout_id)
                    attachLinearLayout.visibility = View.VISIBLE

                    var url = giphyArray.getJSONObject(0).getString("giphyUrl")
                    attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).visibility = View.VISIBLE
                    if (url != "null") {
                       var defaultWidth = utils.setWidth(600);
                       var defaultHeight = utils.setHeight(337);

                       var iv = attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_image_id);
                       displyAttachmentPic(url, defaultWidth, defaultHeight, iv);
                        attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility = View.VISIBLE
                    }
                }
            }

            // Every YouTube link writes into the same single preview layout, so with several links
            // the last one's cached values and thumbnail remain, apart from text that a pending
            // fetch sets later.
            if ((youtubeArray.length() > 0)) {
               var i = 0
               while ((i < youtubeArray.length())) {
                   val obj = youtubeArray.getJSONObject(i)
                   var attachLinearLayout = views.findViewById<LinearLayout>(R.id.attachment_linear_layout_id)
                   attachLinearLayout.visibility = View.VISIBLE

                   var constrainLayout = attachLinearLayout.findViewById<ConstraintLayout>(R.id.reply_view_YoutubeRootLayout)
                   constrainLayout.visibility = View.VISIBLE

                   if ((youtubeTitlesDetailsMap.get(obj.getString("youtubeId") + "title") != null))
                    {
                        var title = youtubeTitlesDetailsMap.get(obj.getString("youtubeId") + "title");
                        constrainLayout.findViewById<TextView>(R.id.tv_video_title_text).text = title;
                    } else {

                       var title = constrainLayout.findViewById<TextView>(R.id.tv_video_title_text);
                       var description = constrainLayout.findViewById<TextView>(R.id.tv_videos_description_text);
                       YoutubeDataDisplayTask(title, description, obj.getString("youtubeLinkOriginal"), obj.getString("youtubeId")).execute();
                    }
                    if ((youtubeAuthorTitlesDetailsMap.get(obj.getString("youtubeId") + "authTitle") != null))
                    {
                              var title = youtubeAuthorTitlesDetailsMap.get(obj.getString("youtubeId") + "authTitle");
                              constrainLayout.findViewById<TextView>(R.id.tv_videos_description_text).text = title;
                    } else {
                       var title = constrainLayout.findViewById<TextView>(R.id.tv_video_title_text);
                       var description = constrainLayout.findViewById<TextView>(R.id.tv_videos_description_text);
                       YoutubeDataDisplayTask(title, description, obj.getString("youtubeLinkOriginal"), obj.getString("youtubeId")).execute();
                    }

                   // The quoted thumbnail uses the same URL pattern and size as the row's YouTube
                   // cards.
                   var youtubePic = "https://img.youtube.com/vi/" + obj.getString("youtubeId") + "/0.jpg";
                    Picasso.get().load(youtubePic).resize(utils.setWidth(150), utils.setHeight(112)).centerInside().error(R.drawable.user_default).into(constrainLayout.findViewById<ImageView>(R.id.iv_videos_thumb));
                   i++
                }
            }

            // Vimeo links reuse one preview layout in the same way. Each cache miss starts its own
            // fetch, which also sets the thumbnail.
            if ((vimeoArray.length() > 0))
            {
               var i = 0
               while((i < vimeoArray.length()))
                {
                    var obj = vimeoArray.getJSONObject(i)
                    var attachLayout = views.findViewById<LinearLayout>(R.id.attachment_linear_layout_id)
                    attachLayout.visibility = View.VISIBLE
                    var constraintLayout = attachLayout.findViewById<ConstraintLayout>(R.id.reply_view_VimeoRootLayout)
                    constraintLayout.visibility = View.VISIBLE
                    if ((vimeoTitlesDetailsMap.get(obj.getString("vimeoId") + "title") != null))
                    {
                        var title = vimeoTitlesDetailsMap.get(obj.getString("vimeoId") + "title");
                        constraintLayout.findViewById<TextView>(R.id.vimeo_tv_video_title_text).text = title;
                    } else {
                        var title = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_video_title_text);
                        var description = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_videos_description_text);
                        var thumb = constraintLayout.findViewById<ImageView>(R.id.vimeo_iv_videos_thumb);
                        VimeoDataDisplayTask(title, description, thumb, obj.getString("vimeoId")).execute();
                    }
                    if ((vimeoAuthorTitlesDetailsMap.get(obj.getString("vimeoId") + "title") != null))
                    {
                        var title = vimeoAuthorTitlesDetailsMap.get(obj.getString("vimeoId") + "title")
                        constraintLayout.findViewById<TextView>(R.id.vimeo_tv_videos_description_text).text = title
                    } else {

                           var title = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_video_title_text);
                           var description = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_videos_description_text);
                           var thumb = constraintLayout.findViewById<ImageView>(R.id.vimeo_iv_videos_thumb);
                           VimeoDataDisplayTask(title, description, thumb, obj.getString("vimeoId")).execute();
                       }
                    if ((vimeoThumbUrlDetailsMap.get(obj.getString("vimeoId") + "title") != null))
                    {
                        var title = vimeoThumbUrlDetailsMap.get(obj.getString("vimeoId") + "title");
                        Picasso.get().load(title).resize(utils.setWidth(150), utils.setHeight(112)).centerInside().error(R.drawable.user_default).into(constraintLayout.findViewById<ImageView>(R.id.vimeo_iv_videos_thumb));
                    } else {

                           var title = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_video_title_text);
                           var description = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_videos_description_text);
                           var thumb = constraintLayout.findViewById<ImageView>(R.id.vimeo_iv_videos_thumb);
                           VimeoDataDisplayTask(title, description, thumb, obj.getString("vimeoId")).execute();
                       }
                    i++
                }
            }
        } else {
            // Other message types hide the quote block, so it never shows a quote from an earlier
            // bind.
            messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)
                .visibility = View.GONE
        }
    }


    /**
     * Returning the position gives every row its own view type. RecyclerView therefore only
     * rebinds a holder to the position it was created for and never shares holders across
     * positions, so each new position inflates a new row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Inner so it can read the adapter's context and utils.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the row's views, looked up once in init. The bind shows, hides and fills them.
         */
        internal var mMainLayout: RelativeLayout
        internal var mDummyLongPressLayout: View
        internal var mBottomLineLayoutDetail: RelativeLayout
        internal var mFrontLayout: RelativeLayout
        internal var mLettersImageTextL: RelativeLayout
        internal var iv_user_profile: ImageView
        internal var tv_sender_name: TextView
        internal var tv_edited_tag_text: TextView
        internal var tv_created_time: TextView
        internal var tv_message: TextView
        internal var tv_messages_youtube: TextView
        internal var tv_lettersText: TextView

        internal var mCardView: CardView

        internal var mAttachLayout: RelativeLayout
        internal var mGiphyAttachmentLayout: RelativeLayout

        internal var tv_likes_count: TextView
        internal var iv_likes_icon: ImageView
        internal var iv_flag_icon: ImageView

        internal var mEditedLayoutBox: RelativeLayout
        internal var mLikesLayoutBox: RelativeLayout
        internal var mFlagLayoutBox: RelativeLayout
        internal var mGroupRequestAcceptRejectLayout: RelativeLayout

        internal var expandableTextView: TextViewExpandableAnimation
        internal var iv_groupRequestAccept: ImageView
        internal var iv_groupRequestReject: ImageView
        internal var mBottomPaddingDummyView: View
        internal var mYoutubeLayout: LinearLayout
        internal var mVimeoLayout: LinearLayout
        internal var iv_voicevideocallIcon: ImageView

        /**
         * Finds each view once, applies the typefaces from Utils, adds the divider line and hides
         * every optional section, so a new row shows only what the bind turns on.
         */
        init {
            mMainLayout = itemView.findViewById(R.id.longpress_layout_detailpage)
            mDummyLongPressLayout = itemView.findViewById(R.id.DummyLongPressLayout)
            mBottomLineLayoutDetail = itemView.findViewById(R.id.BottomLineLayoutDetail)
            // One-pixel grey divider line at the bottom of the item
            val mViewLine = View(context)
            // Writes the adapter-level mLayoutParams rather than a local, then uses it right away
            // for this holder's line.
            mLayoutParams = utils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            mViewLine.layoutParams = mLayoutParams
            mViewLine.setBackgroundColor(Color.parseColor("#d3d3d3"))
            // The divider is added once per holder; the bind only toggles the visibility of its
            // container.
            mBottomLineLayoutDetail.addView(mViewLine)
            mFrontLayout = itemView.findViewById(R.id.front_layout)
            mLettersImageTextL = itemView.findViewById(R.id.LettersTextLayout)
            iv_user_profile = itemView.findViewById(R.id.iv_user_profile)
            // Clips the picture to the view's outline, so a rounded background shape also rounds
            // the image.
            iv_user_profile.setClipToOutline(true)
            tv_sender_name = itemView.findViewById(R.id.tv_sender_name)
            tv_sender_name.setTypeface(utils.mRobotoBold)
            tv_edited_tag_text = itemView.findViewById(R.id.tv_sender_name_edited)
            tv_edited_tag_text.setTypeface(utils.mRobotoRegular)
            tv_created_time = itemView.findViewById(R.id.tv_created_time)
            tv_created_time.setTypeface(utils.mRobotoRegular)
            tv_message = itemView.findViewById(R.id.tv_message)
            tv_message.setTypeface(utils.mRobotoRegular)
            tv_messages_youtube = itemView.findViewById(R.id.tv_message_youtube)
            tv_messages_youtube.setTypeface(utils.mRobotoRegular)
            // Hidden by default; the link stages decide when it replaces tv_message.
            tv_messages_youtube.visibility = View.GONE
            tv_lettersText = itemView.findViewById(R.id.tv_lettersText)
            tv_lettersText.setTypeface(utils.mRobotoRegular)
            mCardView = itemView.findViewById(R.id.card_view)

            mAttachLayout = itemView.findViewById(R.id.AttachmentsLayout)
            mAttachLayout.visibility = View.GONE
            mGiphyAttachmentLayout = itemView.findViewById(R.id.GiphyAttachmentsLayout)
            mGiphyAttachmentLayout.visibility = View.GONE

            tv_likes_count = itemView.findViewById(R.id.tv_likes_count)
            iv_likes_icon = itemView.findViewById(R.id.iv_like_icon)
            iv_flag_icon = itemView.findViewById(R.id.iv_flag_icon)

            mEditedLayoutBox = itemView.findViewById(R.id.EditLayoutBox)
            mLikesLayoutBox = itemView.findViewById(R.id.LikesLayoutBox)
            mFlagLayoutBox = itemView.findViewById(R.id.FlagLayoutBox)
            mGroupRequestAcceptRejectLayout = itemView.findViewById(R.id.AcceptRejectLayout)
            mGroupRequestAcceptRejectLayout.visibility = View.GONE
            //expandable TextView
            expandableTextView = itemView.findViewById(R.id.tv_expand)
            expandableTextView.visibility = View.GONE
            iv_groupRequestAccept = itemView.findViewById(R.id.GroupRequestAdd)
            iv_groupRequestReject = itemView.findViewById(R.id.GroupRequestReject)
            mBottomPaddingDummyView = itemView.findViewById(R.id.BottomPaddingView)
            mYoutubeLayout = itemView.findViewById(R.id.YoutubeLayout)
            mYoutubeLayout.visibility = View.GONE
            mVimeoLayout = itemView.findViewById(R.id.VimeoLayout)
            mVimeoLayout.visibility = View.GONE
            iv_voicevideocallIcon = itemView.findViewById(R.id.VoiceVideoCallIcon)
            iv_voicevideocallIcon.visibility = View.GONE
        }
    }


    /**
     * Runs one group or attachment action off the main thread. The single Int parameter selects
     * the action and is returned as the result. Its other inputs come from adapter fields staged
     * by click handlers, not from its parameters.
     */
    inner class GroupMemberActionsTask : AsyncTask<Int, Void, Int>() {
        /**
         * Server response for the action. The delete branch uses it in onPostExecute, while accept
         * and reject ignore it.
         */
        internal var json: JSONObject? = null
        internal var url: String? = null

        internal var Message = ""
        private var status: Int = 0

        /**
         * Sent as the message of a delete when no attachments are found in the database, so the
         * request still carries a non-empty value.
         */
        internal var finalMsg = " "
        /**
         * Shows a progress dialog on the main thread; onPostExecute hides it whatever the outcome.
         */
        override fun onPreExecute() {
            Progress.showProgress(context, "Please wait...")
        }

        /**
         * Dispatches on the action code. Each branch catches its own errors, so json stays null
         * when a request fails.
         */
        override fun doInBackground(vararg params: Int?): Int {
            try {
                when {
                    // The accept payload carries the admin, conversation, message, member and
                    // group ids plus the accepting user.
                    params[0] == GROUP_MEMBER_ACCEPT -> {
                        url = String.format("%s", Constants.ACCEPT_GRPUP_MEMBER_URL)
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("adminId", adminId)
                            jsonObject.put("conversationId", conversId)
                            jsonObject.put("messageId", msgId)
                            jsonObject.put("userId", memberId)
                            jsonObject.put("groupId", grpId)
                            jsonObject.put("acceptedBy", aceptId)
                            // The session's accessToken is passed along with the URL and payload.
                            // Exceptions are printed and json stays null.
                            json = JSONParser().makeHttpPostConnection1(url, jsonObject, mSessionManage.getString("accessToken"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The reject payload has no adminId and names the rejecting user as
                    // rejectedBy.
                    params[0] == GROUP_MEMBER_REJECT -> {
                        url = String.format("%s", Constants.REJECT_GRPUP_MEMBER_URL)
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("conversationId", conversId)
                            jsonObject.put("messageId", msgId)
                            jsonObject.put("userId", memberId)
                            jsonObject.put("groupId", grpId)
                            jsonObject.put("rejectedBy", aceptId)
                            json = JSONParser().makeHttpPostConnection1(url, jsonObject, mSessionManage.getString("accessToken"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Rebuilds the message's attachment markup from the database, so the server
                    // receives the content plus every attachment of the message.
                    params[0] == DELETE_ATTACHMENT -> {
                        var attachmentStatus = ""
                        // The query runs on this background thread, using the ids staged by the
                        // delete icon click.
                        val attachmentDetails = getDatabase(context).attachmentsDAO.getAttachmentsByMsgIdAndConversationId(attachment_conversId, attachment_msgId)

                        val listOfAttachments = attachmentDetails
                        if (listOfAttachments != null) {
                            if (listOfAttachments.isNotEmpty()) {
                                // Each attachment adds "<attachment:" followed by its id, name,
                                // type, random name, bytes, deleted flag, actual size and cropped
                                // size, all separated by colons. Two attachments give two such
                                // runs back to back.
                                for (i in listOfAttachments.indices) {
                                    val eachAttachment = listOfAttachments[i]
                                    attachmentStatus += String.format("<attachment:%s:%s:%s:%s:%s:%s:%s:%s"
                                            , eachAttachment.fileId
                                            , eachAttachment.fileName
                                            , eachAttachment.fileType
                                            , eachAttachment.fileRandomName
                                            , eachAttachment.fileBytes
                                            , eachAttachment.fileIsDeleted
                                            , eachAttachment.fileActualWidthHeight
                                            , eachAttachment.fileCroppedWidthHeight)
                                }
                                // finalMsg becomes the raw content, a space, and then the joined
                                // attachment runs.
                                finalMsg = String.format("%s %s", attachment_message_content, attachmentStatus)
                            }
                        }

                        // For message M and file F the URL is DELETE_ATTACHMENT_URL followed by
                        // "M/file/F/delete".
                        url = String.format("%s%s/%s/%s/%s", Constants.DELETE_ATTACHMENT_URL, attachment_msgId, "file", attachment_fileId, "delete")
                        try {
                            // Built from userFirstName and userLastName, which hold the names of
                            // the sender of the row bound last.
                            val fullName = "$userFirstName $userLastName"
                            val jsonObject = JSONObject()
                            jsonObject.put("user_id", loginId)
                            jsonObject.put("user_name", fullName)
                            jsonObject.put("message", finalMsg)
                            jsonObject.put("fileType", "attachment")
                            json = JSONParser().makeHttpPostConnection1(url, jsonObject, mSessionManage.getString("accessToken"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns the same code it was given, so onPostExecute can branch on it.
            return params[0]!!
        }

        /**
         * Runs on the main thread after doInBackground and hides the progress dialog first, so the
         * dialog disappears even when a branch fails.
         */
        override fun onPostExecute(result: Int?) {
            try {
                Progress.hideDialog()
                when {
                    // Accept and reject both remove the request message from the activity's list
                    // without inspecting json.
                    result == GROUP_MEMBER_ACCEPT -> context.deleteMessageFromTheList(conversId, msgId)

                    result == GROUP_MEMBER_REJECT -> context.deleteMessageFromTheList(conversId, msgId)

                    // Any response message other than the exact text "File deleted successfully"
                    // writes "is_deleted_0" for the file in the database; that exact text leaves
                    // the database as it is. A null response throws and is caught.
                    result == DELETE_ATTACHMENT -> {
                        if (json != null) {
                            if (json!!.getString("message") != "File deleted successfully") {
                                getDatabase(context).attachmentsDAO.updateAttachmentIsDeleteStatus(attachment_conversId, attachment_msgId, "is_deleted_0", attachment_fileId)
                            }
                        } else {
                            throw NullPointerException()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches a YouTube link's title and author through the public oEmbed endpoint. It writes them
     * into the two given text views and into the adapter caches.
     */
    private inner class YoutubeDataDisplayTask internal constructor(internal var subYTTitle: TextView, internal var subYTATitle: TextView, internal var youtubeLink: String, internal var youtId: String) : AsyncTask<String, Void, Void>() {

        /**
         * Parsed oEmbed response; null when the request or the parse failed.
         */
        internal var responseObj: JSONObject? = null

        override fun doInBackground(vararg params: String): Void? {
            try {
                // The original link is URL-encoded as the url parameter, and JSON format is
                // requested.
                val youtubeJsonURL = URL("https://www.youtube.com/oembed?url=" + URLEncoder.encode(youtubeLink, "UTF-8") + "&format=json")
                // Reads the whole response as text. JSON and IO failures leave responseObj null,
                // and onPostExecute then changes nothing.
                responseObj = JSONObject(IOUtils.toString(youtubeJsonURL.openStream()))
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            try {

                // A missing title or author field throws, and the rest of the update is skipped.
                if (responseObj != null) {
                    @Suppress("NAME_SHADOWING") val youtubeTitle = responseObj!!.getString("title")
                    subYTTitle.text = youtubeTitle
                    subYTTitle.typeface = utils.mRobotoBold
                    // The title is cached under the id with "title" appended.
                    youtubeTitlesDetailsMap[youtId+"title"] = youtubeTitle

                    @Suppress("NAME_SHADOWING") val youtubeAuthorTitle = responseObj!!.getString("author_name")
                    // The author is cached under the same "title" suffix as the title map, in its
                    // own map.
                    youtubeAuthorTitlesDetailsMap[youtId+"title"] = youtubeAuthorTitle
                    subYTATitle.text = youtubeAuthorTitle
                    subYTATitle.typeface = utils.mRobotoRegular
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches Vimeo metadata from the version 2 video JSON API and fills the title, author and
     * thumbnail views, caching all three.
     */
    private inner class VimeoDataDisplayTask internal constructor(internal var subVMTitle: TextView, internal var subVMATitle: TextView, internal var thumbImage: ImageView, internal var vimeoId: String) : AsyncTask<String, Void, Void>() {
        internal lateinit var url: URL

        /**
         * Stays "" unless the server answers 200; onPostExecute treats "" as nothing to show.
         */
        internal var server_response = ""

        override fun doInBackground(vararg params: String): Void? {
            var urlConnection: HttpURLConnection? = null
            try {
                // The video id is inserted directly into the path of the JSON endpoint.
                url = URL("https://vimeo.com/api/v2/video/$vimeoId.json")
                urlConnection = url.openConnection() as HttpURLConnection
                // Only a 200 response is read, and the connection is closed in finally either way.
                if (urlConnection.responseCode == 200) {
                    server_response = urlConnection.inputStream.bufferedReader().use { it.readText() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                urlConnection?.disconnect()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            try {
                // An empty response, from any failure or a non-200 answer, leaves the views as
                // they were.
                if (server_response != "") {
                    // The API returns an array, and only its first object is read, for title,
                    // user_name and thumbnail_medium.
                    val jsonObject = JSONArray(server_response).getJSONObject(0)

                    @Suppress("NAME_SHADOWING") val vimeoTitle = jsonObject.getString("title")
                    subVMTitle.text = vimeoTitle
                    vimeoTitlesDetailsMap[vimeoId+"title"] = vimeoTitle

                    @Suppress("NAME_SHADOWING") val vimeoAuthorTitle = jsonObject.getString("user_name")
                    vimeoAuthorTitlesDetailsMap[vimeoId+"title"] = vimeoAuthorTitle
                    subVMATitle.text = vimeoAuthorTitle

                    @Suppress("NAME_SHADOWING") var setThumbUrl: String = jsonObject.getString("thumbnail_medium")
                    // Every ".webp" in the thumbnail URL becomes ".png" before the URL is cached
                    // and loaded.
                    setThumbUrl = setThumbUrl.replace(".webp", ".png", false)
                    // The cached URL lets later binds load the thumbnail without a new request.
                    vimeoThumbUrlDetailsMap[vimeoId+"title"] = setThumbUrl

                    // The thumbnail is resized to setWidth(150) by setHeight(112) with no error
                    // image, unlike the YouTube cards.
                    Picasso.get().load(setThumbUrl).resize(utils.setWidth(150), utils.setHeight(112)).centerInside().into(thumbImage)

                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
