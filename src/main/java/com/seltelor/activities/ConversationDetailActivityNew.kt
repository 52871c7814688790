/*
 * The in-memory list conversationMessages is the one list the adapter draws, and every path that
 * changes it (a database reload, an API page, a live socket event, an edit, a delete) changes that
 * list in place. onCreate must build the adapter before loadMessagesFromDB runs, because that
 * method and most later ones dereference the adapter with !!. Every outgoing frame is built by
 * messageFrame and sent by sendStompFrame, and incoming service callbacks act only when they carry
 * this screen's conversation id. Two timers run beside the list: a typing timer started by the
 * text watcher, and a two-second read timer that reports the unread rows on screen. onPause stops
 * both of them.
 */
package com.seltelor.activities

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.emojione.tools.Client
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltelor.R
import com.seltelor.adapter.ConversationMessagesAdapter
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.constants.Constants
import com.seltelor.getClient
import com.seltelor.getDatabase
import com.seltelor.getGson
import com.seltelor.model.ConversationDetails
import com.seltelor.model.ConversationsList
import com.seltelor.model.Message
import com.seltelor.room.models.ComposeDetails
import com.seltelor.room.models.ExternalUsers
import com.seltelor.service.SocketServiceLatest
import com.seltelor.utils.CommitEditText
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.utils.externalparsers.MentionsParser

import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref
import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

/**
 * One conversation, opened with the extra "ConversationId" (and, from a share, the shared text or
 * stream). Its messages come from the local database and then from the messages API; live events
 * arrive from SocketServiceLatest through AwareBaseActivity. Chat, reply, edit, delete, typing and
 * read frames go out over STOMP to /app/message/{conversationId}; like, flag, mark and favourite go
 * through SeltelorModel.
 */
class ConversationDetailActivityNew : AwareBaseActivity() {

    lateinit var utils: Utils
    lateinit var seltelorModel: SeltelorModel
    /**
     * Built once in loadMoreOptionsLayout around customViewMoreOptions.
     */
    lateinit var popupWindow: PopupWindow
    /**
     * The options popup's content view; displayFavoriteImage writes into it, so
     * loadMoreOptionsLayout must have run before that method is called.
     */
    lateinit var customViewMoreOptions: View
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Nullable, but set in loadBodyLayout during onCreate; every later use dereferences it with
     * !!, so nothing that touches it may run before loadBodyLayout.
     */
    var conversationMessagesAdapter: ConversationMessagesAdapter? = null
    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    val conversationMessages: MutableList<Message> = ArrayList()

    /**
     * Stays "0" when the conversation has no stored row; otherwise it is copied from
     * conversationUserIsFavorite.
     */
    var conversationFavouriteStatus = "0"
    /**
     * "group" sends frames to the conversation id instead of the contact and triggers the
     * group-settings task on service connection; null when no row is stored.
     */
    var conversationtype: String? = null
    /**
     * The receiver of frames in a conversation that is not a group.
     */
    var conversationContactId: String? = null
    var isSeltelorUser = ""
    /**
     * The long-pressed message's index in the list, or -1 when indexOf does not find it.
     */
    var selectedValue = -1
    var firstVisibleItem = 0
    /**
     * Set from firstVisibleItem before an older page is requested and again in onPause.
     */
    var mLastFirstVisibleItem = 0
    /**
     * How many rows the last API reload added: 20 rows before and 45 after a page gives 25. Reset
     * to 0 in onPause.
     */
    var targetScrollPosition = 0
    /**
     * Set when a live message is added while a page request is still in flight.
     */
    var isDataChange = false
    /**
     * Copied from isScrollAtBottom on each resume after the first, before the list is reloaded.
     */
    var isScrollToBottom = false
    /**
     * Starts true, so the down arrow stays hidden until the first scroll event computes it.
     */
    var isScrollAtBottom = true
    /**
     * True after sending a new chat, reply or attachment; false after sending an edit.
     */
    var isSendMessage = false
    /**
     * Mirrors isScrollAtBottom on every scroll.
     */
    var isLayoutMoveUp = false
    /**
     * The byte length of the file being uploaded, set before the upload task starts.
     */
    var totalSize = 0L

    /**
     * Null means no read report is pending; the idle-scroll handler starts a timer only then.
     */
    var timerReadUnRead: Timer? = null
    var runnableReadUnRead: Runnable? = null
    val handlerTyping = Handler(Looper.getMainLooper())
    /**
     * Cleared each time a new typing timer starts.
     */
    var mTypingValue = ""

    private lateinit var sessionManage: SessionManagement
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var emojiClient: Client
    private var conversation: ConversationsList? = null
    /**
     * Stays "" when the extra is missing; toIntOrNull then yields null, and the database calls use
     * 0.
     */
    private var conversationId = ""
    private var conversationName = ""
    /**
     * Non-null exactly while typing is being tracked: afterTextChanged starts a timer only when
     * this is null, and stopTypingStatusTimer nulls it again.
     */
    private var typingTimer: Timer? = null
    /**
     * Non-null while an edit is pending; sendMessageFun then sends an edit instead of a reply or a
     * chat.
     */
    private var editMessage: Message? = null
    /**
     * The last page loaded successfully; it advances only in the success path of callMessagesAPI.
     */
    private var pageNumber = 1
    /**
     * The server's page count; older pages are requested only while pageNumber is below it.
     */
    private var totalPages = 1
    /**
     * Stops the scroll listener from requesting a second page while one is loading; it is cleared
     * on failure, on a parse error and after the UI update.
     */
    private var isLoading = false
    /**
     * The first onResume skips the reload, because onCreate has just loaded the list and requested
     * page 1.
     */
    private var isFirstResume = true
    /**
     * The result of bindService; onPause unbinds only when it is true, because unbinding a
     * connection that is not bound throws IllegalArgumentException.
     */
    private var isServiceBound = false
    /**
     * Adapter positions of the unread rows now on screen, each with the number of holders showing
     * it (a changed row is shown by its new holder before the old one leaves); the read timer
     * reports them read.
     */
    private val viewPositions = HashMap<Int, Int>()

    /**
     * Bound in onResume with flags 0, so binding never creates the service; onResume starts the
     * service first when it is not running.
     */
    private val socketServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A conversation opened before the list knew it is subscribed here, so its live
            // messages reach this screen.
            val socketService = (service as SocketServiceLatest.SocketServiceBinder).service
            // Nothing is subscribed when loadConversationDetails found no stored row.
            conversation?.let { socketService.callChatConversationsSubscriptions(listOf(it)) }
            // A group's settings (who may add users, its owner), which its join requests' rows
            // read from the session, come as the service's group-settings event does.
            if (conversationtype == "group") {
                // updateGroupSettingsStatus compares the session's groupId with conversationId, so
                // the id must be stored before the settings task runs.
                sessionManage.putString("groupId", conversationId)
                SocketServiceLatest.groupId = conversationId
                SocketServiceLatest.globalGpConId = conversationId
                SocketServiceLatest.SettingsTask(socketService).execute(SocketServiceLatest.SettingsTask.UPDATE_GROUP_SETTINGS)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation_detail_new)
        utils = Utils(this)
        sessionManage = SessionManagement(this, Utils.SHARED_PREF)
        dbHelper = DatabaseHelper(this)
        seltelorModel = SeltelorModel(this, this, Constants.RequestFrom.CONVERSATION_DETAIL_PAGE)
        emojiClient = Client(this)
        conversationId = intent.getStringExtra("ConversationId") ?: ""
        // The stored row must be read before the adapter is built, because the adapter takes the
        // conversation's name and picture id.
        loadConversationDetails()
        loadBodyLayout()
        loadMoreOptionsLayout()
        loadMessagesFromDB()
        // Run directly on the main thread with true, as page 1 of the API runs it, but only when
        // the database already held messages.
        if (conversationMessages.isNotEmpty()) UpdateDBFetchedMessagesRunnable(this, true, conversationMessages).run()
        callMessagesAPI(1)
        // Text shared into the app is placed in the input for the user to send.
        intent.getStringExtra(Intent.EXTRA_TEXT)?.let { findViewById<CommitEditText>(R.id.messageSend).setText(it) }
        // A shared file is uploaded and sent at once, without further confirmation.
        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { uploadAttachment(it) }
    }

    /**
     * With no stored row, conversation stays null and the name, type, contact and flags keep their
     * defaults.
     */
    private fun loadConversationDetails() {
        conversation = dbHelper.getConversationDetailsByConversationId(conversationId).firstOrNull()
        conversation?.let {
            // the list's rows keep the server's title when no names are stored
            conversationName = Utils.findConversationName(it).trim().ifEmpty { it.conversationName.orEmpty() }
            conversationtype = it.conversationType
            conversationContactId = it.conversationReceiverId
            isSeltelorUser = it.conversationIsSeltelorUser
            conversationFavouriteStatus = it.conversationUserIsFavorite
        }
        // The title is set even when the name is still empty.
        findViewById<TextView>(R.id.thread_title_text).text = conversationName
    }

    private fun loadBodyLayout() {
        // Not reversed, so position 0 sits at the top; reaching it is what requests an older page.
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val recyclerView = findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
        recyclerView.layoutManager = linearLayoutManager
        conversationMessagesAdapter = ConversationMessagesAdapter(this, sessionManage, conversationName,
            conversation?.conversationPicId ?: "", utils)
        conversationMessagesAdapter!!.setMessages(conversationMessages)
        recyclerView.adapter = conversationMessagesAdapter
        recyclerView.addOnLayoutChangeListener(LayoutChangeScrollListener(this))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                // An empty list gives size - 1 = -1, and findLastVisibleItemPosition returns
                // NO_POSITION (-1), so an empty list counts as being at the bottom. With 30 rows,
                // a last visible position of 29 also counts as the bottom.
                isScrollAtBottom = linearLayoutManager.findLastVisibleItemPosition() >= conversationMessages.size - 1
                isLayoutMoveUp = isScrollAtBottom
                findViewById<View>(R.id.down_arrow_view).visibility = if (isScrollAtBottom) View.GONE else View.VISIBLE
                // Reaching the top asks for the next older page.
                if (dy < 0 && firstVisibleItem == 0 && pageNumber < totalPages && !isLoading) {
                    // Saves the current top position before the next page changes the list.
                    mLastFirstVisibleItem = firstVisibleItem
                    callMessagesAPI(pageNumber + 1)
                }
            }

            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                // While a read timer is pending, further idle states do not restart it; the
                // pending one reports the rows on screen when it fires.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && timerReadUnRead == null) startReadUnReadTimer()
            }
        })
        findViewById<View>(R.id.thread_back_view).setOnClickListener { finish() }
        findViewById<View>(R.id.down_arrow_view).setOnClickListener(DownArrowClickListener(this))
        findViewById<View>(R.id.more_icon).setOnClickListener(MoreOptionsClickListener(this))
        findViewById<View>(R.id.task_list_right_nav_arrow).setOnClickListener(SendButtonClickListener(this))
        findViewById<View>(R.id.thread_edit_text).setOnClickListener {
            // Clearing editMessage makes the next send an ordinary chat or reply again.
            editMessage = null
            it.visibility = View.GONE
            findViewById<CommitEditText>(R.id.messageSend).setText("")
        }
        findViewById<View>(R.id.thread_attach_view).setOnClickListener {
            // The picker's result reaches onActivityResult under ATTACH_FILE_REQUEST.
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, ATTACH_FILE_REQUEST)
        }
        findViewById<CommitEditText>(R.id.messageSend).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // TypingTimerTask checks the text every 3 s and stops the timer once it stops
                // changing.
                if (typingTimer == null && !s.isNullOrBlank()) {
                    // Blank text never starts a timer, and a running timer is left alone.
                    mTypingValue = ""
                    typingTimer = Timer()
                    // Delay 0, so the first tick runs at once and then every 3000 ms on the
                    // Timer's own thread.
                    typingTimer!!.schedule(TypingTimerTask(this@ConversationDetailActivityNew), 0, 3000)
                }
            }
        })
    }

    private fun loadMoreOptionsLayout() {
        customViewMoreOptions = layoutInflater.inflate(R.layout.conversation_more_options_popup, null)
        popupWindow = PopupWindow(customViewMoreOptions, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true)
    }

    /**
     * Refilled in place, so the adapter keeps the same list; a conversation id that is not numeric
     * reads messages for id 0.
     */
    private fun loadMessagesFromDB() {
        conversationMessages.clear()
        conversationMessages.addAll(dbHelper.fetchAllMessagesOfConversation(conversationId.toIntOrNull() ?: 0))
        conversationMessagesAdapter!!.notifyDataSetChanged()
    }

    /**
     * GET messages/v1/conversation/{id}/messages, page 1 being the newest. The page's messages are
     * stored like socket messages (attachment tags into Room, mentions parsed), then the list is
     * read again from the database.
     */
    private fun callMessagesAPI(page: Int) {
        // Set before the request goes out, so the scroll listener cannot request the same page
        // twice.
        isLoading = true
        // For conversationId "42" and page 2 this becomes mSendMessageURL +
        // "42/messages?userId=<userId>&pgNo=2".
        val url = Constants.mSendMessageURL + conversationId + "/messages?userId=" +
                sessionManage.getString("userId") + "&pgNo=" + page
        val request = Request.Builder().url(url).get()
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", sessionManage.getString("accessToken"))
            .build()
        // OkHttp runs these callbacks on its own thread, so every list and view change below goes
        // through runOnUiThread.
        getClient(this).newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                isLoading = false
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val details = getGson(this@ConversationDetailActivityNew)
                        .fromJson(response.body!!.string(), ConversationDetails::class.java)
                    // A page without a messages field is treated as empty; it still advances
                    // pageNumber and reloads the list.
                    val fetched: List<Message> = details.messages ?: emptyList()
                    var previous: Message? = null
                    // Each message is compared with the one before it in this page, so the first
                    // message of a page is always "0". For example, a previous message from the
                    // same sender at 1000000 and this one at 1200000 differ by 200000 ms, below
                    // 300000, giving "1"; at 1400000 the gap is 400000 and gives "0".
                    for (message in fetched) {
                        // stacked as the socket service stacks live messages: same sender within 5 minutes, calls never
                        message.mIsGroupStackEligible = if (previous != null && previous.senderId == message.senderId &&
                            !message.messageType.contains("CALL") &&
                            message.createdOn.toLong() - previous.createdOn.toLong() < 300000) "1" else "0"
                        // Storing happens here on the callback thread, before the UI thread
                        // reloads the list from the database.
                        storeMessage(message, details)
                        previous = message
                    }
                    runOnUiThread {
                        pageNumber = page
                        totalPages = details.totalPages
                        // The size before the reload is kept so that targetScrollPosition can
                        // count the rows added.
                        val oldSize = conversationMessages.size
                        loadMessagesFromDB()
                        targetScrollPosition = conversationMessages.size - oldSize
                        isLoading = false
                        if (conversationMessages.isNotEmpty()) {
                            // true only for page 1, the same flag onCreate passes for stored rows.
                            UpdateDBFetchedMessagesRunnable(this@ConversationDetailActivityNew, page == 1, conversationMessages).run()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any parse or store failure only ends the load; pageNumber stays unchanged,
                    // so scrolling to the top again retries the same page.
                    isLoading = false
                }
            }
        })
    }

    /**
     * Runs on OkHttp's thread. An attachment is inserted only when no row with the same
     * conversation, message and file ids exists, so reloading a page does not duplicate
     * attachments.
     */
    private fun storeMessage(message: Message, details: ConversationDetails) {
        val attachmentsDAO = getDatabase(this).attachmentsDAO
        for (attachment in AttachmentsParser.getAttachmentsAfterParsing(message.content, message.conversationId, message.id)) {
            if (attachmentsDAO.getAttachmentByMsgIdAndConversationIdFileId(attachment.conversationId,
                    attachment.messageId, attachment.fileId) == null) attachmentsDAO.insert(attachment.copy(id = 0))
        }
        // the users its userIDMap names, stored as the socket service stores those of a live message
        val externalUsersDAO = getDatabase(this).externalUsersDAO
        // An existing user row keeps its own id, so update rewrites that row; a new user is
        // inserted with id 0.
        for (user in message.userIdMapsList) {
            val stored = externalUsersDAO.getExternalUserDetailsById(user.id)
            val row = ExternalUsers(stored?.id ?: 0, user.id, user.name, user.type, user.email)
            if (stored == null) externalUsersDAO.insert(row) else externalUsersDAO.update(row)
        }
        // The non-greedy pattern removes each tag from "<attachment:" up to its first ">", before
        // mentions are parsed.
        message.content = MentionsParser.getContentAfterMentionsParsing(
            message.content.replace(Regex("<attachment:.*?>"), ""), this)
        dbHelper.insertMessage(message, details.lastMessageID, details.initialMessageId)
    }

    /**
     * Every frame gets a random messageId, which edit, delete and read frames then overwrite
     * through put; the receiver is the conversation id for a group and the contact id otherwise.
     */
    private fun messageFrame(type: String, content: String): JSONObject {
        val json = JSONObject()
        json.put("type", type)
        json.put("messageId", Random.nextInt())
        json.put("userIDMap", JSONArray().toString())
        json.put("conversationId", conversationId)
        json.put("sender", sessionManage.getString("userId"))
        json.put("senderName", utils.getLoggedInUserFullName(sessionManage.getString("firstName"), sessionManage.getString("lastName")))
        json.put("receiver", if (conversationtype == "group") conversationId else conversationContactId)
        json.put("receiverName", conversationName)
        json.put("content", content)
        json.put("conversationType", conversationtype)
        return json
    }

    /**
     * The destination for conversation "42" is "/app/message/42"; with no STOMP client the frame
     * is dropped without error.
     */
    private fun sendStompFrame(frame: JSONObject) {
        Constants.mStompClient?.send(String.format("/app/message/%s", conversationId), frame.toString())
            ?.subscribe(TypingStatusSubscriber())
    }

    /**
     * Sends the typed text as a chat message, as a reply when the reply preview shows, or as the
     * new text of the message being edited.
     */
    fun sendMessageFun() {
        val sendArrow = findViewById<ImageView>(R.id.task_list_right_nav_arrow)
        // The send arrow is re-enabled on every call, including the early returns below.
        sendArrow.alpha = 1f
        sendArrow.isEnabled = true
        val editText = findViewById<CommitEditText>(R.id.messageSend)
        val text = editText.text.toString().trim()
        // Empty text or a disconnected client returns at once and leaves the typed text in place.
        if (text.isEmpty() || Constants.mStompClient?.isConnected != true) return
        // A running typing timer is stopped, which sends "false" before the message itself.
        if (typingTimer != null) stopTypingStatusTimer()
        // Angle brackets are escaped before line breaks become "<br>", so only the inserted breaks
        // stay markup: "a<b" then a newline then "c" becomes "a&lt;b<br>c", and emoji are then
        // turned into shortnames.
        val content = emojiClient.toShortname(text.replace("<", "&lt;").replace(">", "&gt;")
            .replace(Regex("(\r\n|\n)"), "<br>"))
        val replyLayout = findViewById<ConstraintLayout>(R.id.thread_reply_layout)
        // The reply target is the message whose id equals the reply layout's tag; with no match
        // the text goes out as plain chat.
        val quoted = if (replyLayout.visibility == View.VISIBLE) conversationMessages.find { it.id == replyLayout.tag } else null
        val edited = editMessage
        // An edit wins over a reply, and a reply over a plain chat, so an open reply preview is
        // ignored while a message is being edited.
        val frame = when {
            edited != null -> messageFrame(SocketTopics.EDITMESSAGE.name, content).put("messageId", edited.id)
            quoted != null -> messageFrame(SocketTopics.CHAT_REPLY.name, content).put("forwardReplyDetails",
                JSONObject().put("messageID", quoted.id).put("conversationId", quoted.conversationId)
                    .put("senderID", quoted.senderId).put("content", quoted.content + quoted.attachmentsDetailsList.joinToString("") {
                        // the quoted message's attachments, as its tags held them before they were stored apart; the last field keeps the tag's ">"
                        "<attachment:${it.fileId}:${it.fileName}:${it.fileType}:${it.fileRandomName}:${it.fileBytes}:" +
                            "${it.fileIsDeleted}:${it.fileActualWidthHeight}:${it.fileCroppedWidthHeight}"
                    })
                    .put("messageType", quoted.messageType).put("subject", quoted.subject ?: "").toString())
            else -> messageFrame(SocketTopics.CHAT.name, content)
        }
        editMessage = null
        findViewById<View>(R.id.thread_edit_text).visibility = View.GONE
        replyLayout.visibility = View.GONE
        // Only a new message sets this; an edit clears it.
        isSendMessage = edited == null
        // Clearing the input runs afterTextChanged with blank text, which starts no typing timer.
        editText.setText("")
        sendStompFrame(frame)
    }

    fun sendDeleteMessageStatus(message: Message) {
        // This only sends the frame; the row leaves the list in deleteMessageFromTheList.
        sendStompFrame(messageFrame(SocketTopics.DELETEMESSAGE.name, "").put("messageId", message.id))
    }

    fun loadEditMessageLayout(message: Message) {
        editMessage = message
        // The reply preview is hidden, so the next send goes out as an edit.
        findViewById<View>(R.id.thread_reply_layout).visibility = View.GONE
        findViewById<View>(R.id.thread_edit_text).visibility = View.VISIBLE
        val editText = findViewById<CommitEditText>(R.id.messageSend)
        // Html.fromHtml turns stored "<br>" and entities such as "&lt;" back into plain text for
        // editing.
        editText.setText(Html.fromHtml(message.content).toString())
        editText.setSelection(editText.length())
        editText.requestFocus()
    }

    fun sendTypingStatus(status: String) {
        sendStompFrame(messageFrame(SocketTopics.TYPING.name, status))
    }

    fun stopTypingStatusTimer() {
        typingTimer?.cancel()
        typingTimer = null
        // "false" is sent whether or not a timer was running.
        sendTypingStatus("false")
    }

    /**
     * Two seconds after the list settles, the unread rows on screen that were not marked unread by
     * hand are reported read.
     */
    fun startReadUnReadTimer() {
        timerReadUnRead?.cancel()
        runnableReadUnRead = Runnable {
            // The timer that fired is cleared, so the next idle scroll may start a new one.
            timerReadUnRead?.cancel()
            timerReadUnRead = null
            // Iterates over a copy of the keys, so changes to viewPositions during the loop do not
            // disturb it.
            for (position in viewPositions.keys.toList()) {
                // Positions past the end of the list are skipped.
                val message = conversationMessages.getOrNull(position) ?: continue
                // Rows whose read state was set by hand (isManual not 0) keep it.
                if (message.metric.read.isManual == 0) readUnReadStompCall(message, 0)
            }
        }
        timerReadUnRead = Timer()
        timerReadUnRead!!.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's thread, and the runnable touches the list
                // and adapter, so it is posted to the UI thread.
                runnableReadUnRead?.let { runOnUiThread(it) }
            }
        }, 2000)
    }

    /**
     * Sends RESETUNREADMESSAGE (content "1", read) with the given manual flag, and stores the
     * message as read.
     */
    fun readUnReadStompCall(message: Message, manual: Int) {
        // Already read: nothing is sent and nothing is stored.
        if (message.metric.read.isLoggedInUserReadorNot == 1) return
        sendStompFrame(messageFrame(SocketTopics.RESETUNREADMESSAGE.name, "1").put("messageId", message.id).put("manual", manual))
        message.metric.read.isLoggedInUserReadorNot = 1
        message.metric.read.isManual = manual
        // The changed read flags are saved back with the message's own last and initial message
        // ids.
        dbHelper.insertMessage(message, message.lastMessageID, message.initialMessageId)
        // A message that is not in the list is still stored, but no row is redrawn.
        val position = conversationMessages.indexOf(message)
        if (position != -1) conversationMessagesAdapter!!.notifyItemChanged(position)
    }

    fun addViewPosition(position: Int) {
        // Counts holders per position: a rebound row at position 5 goes from 1 to 2 and back to 1
        // when its old holder leaves, so it stays in the map.
        viewPositions[position] = (viewPositions[position] ?: 0) + 1
    }

    fun removeViewPosition(position: Int) {
        // A position that is not in the map returns at once; it leaves the map when its count
        // reaches 0.
        val holders = (viewPositions[position] ?: return) - 1
        if (holders > 0) viewPositions[position] = holders else viewPositions.remove(position)
    }

    fun getComposeDetails(id: String): ComposeDetails? = getDatabase(this).contactComposeDAO.getComposeContactById(id)

    fun displayFavoriteImage(image: Int, text: String) {
        customViewMoreOptions.findViewById<ImageView>(R.id.favorite_image_thread_options).setImageResource(image)
        customViewMoreOptions.findViewById<TextView>(R.id.favorite_text_thread_options).text = text
    }

    /**
     * The options sheet of a long-pressed message. Edit and delete are offered on the user's own
     * messages only.
     */
    fun loadMoreButtonlayout(message: Message) {
        // -1 when the message is not in the list.
        selectedValue = conversationMessages.indexOf(message)
        val view = layoutInflater.inflate(R.layout.conversation_message_options_sheet, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        val replyLayout = findViewById<ConstraintLayout>(R.id.thread_reply_layout)
        val isOwn = message.senderId.toString() == sessionManage.getString("userId")
        val sender = getComposeDetails(message.senderId.toString())
        val picId = Ref.ObjectRef<String?>()
        // The user's own picture comes from the session, anyone else's from the compose table; it
        // is null when the sender has no row there.
        picId.element = if (isOwn) sessionManage.getString("profilePicId") else sender?.profilePicture
        // Other users fall back to the name carried by the message when the compose table has no
        // row for them.
        val fname = if (isOwn) sessionManage.getString("firstName") else sender?.firstName ?: message.senderName
        val lname = if (isOwn) sessionManage.getString("lastName") else sender?.lastName ?: ""
        view.findViewById<View>(R.id.thread_option_reply)
            .setOnClickListener(ReplyOptionClickListener(dialog, picId, fname, lname, this, message, replyLayout))
        view.findViewById<View>(R.id.thread_option_edit).visibility = if (isOwn) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.thread_option_edit).setOnClickListener(EditOptionClickListener(dialog, this, message, replyLayout))
        view.findViewById<View>(R.id.thread_option_delete).visibility = if (isOwn) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.thread_option_delete).setOnClickListener(DeleteOptionClickListener(dialog, this, message, replyLayout))
        utils.setLikeFlagReadIcons(message.metric.likes.count, message.metric.likes.isLoggedInUserLikedorNot,
            view.findViewById(R.id.thread_option_like_text), view.findViewById(R.id.thread_option_like_image),
            getString(R.string.thread_option_unlike), R.drawable.checkicon, getString(R.string.thread_option_like), R.drawable.checkicon)
        view.findViewById<View>(R.id.thread_option_like).setOnClickListener(LikeToggleListener(dialog, this, message, replyLayout))
        utils.setLikeFlagReadIcons(message.metric.flags.count, message.metric.flags.isLoggedInUserLikedorNot,
            view.findViewById(R.id.thread_option_flag_text), view.findViewById(R.id.thread_option_flag_image),
            getString(R.string.thread_option_unflag), R.drawable.exclamation, getString(R.string.thread_option_flag), R.drawable.exclamation)
        view.findViewById<View>(R.id.thread_option_flag).setOnClickListener(FlagOptionClickListener(dialog, this, message, replyLayout))
        utils.setLikeFlagReadIcons(message.metric.read.isManual, 0,
            view.findViewById(R.id.thread_option_mark_text), view.findViewById(R.id.thread_option_mark_image),
            getString(R.string.thread_option_mark_unread), R.drawable.off_icon, getString(R.string.thread_option_mark_read), R.drawable.on_icon)
        view.findViewById<View>(R.id.thread_option_mark).setOnClickListener(MarkReadClickListener(dialog, this, message, replyLayout))
        view.findViewById<View>(R.id.thread_option_close).setOnClickListener(ClearSelectionListener(dialog, this, message, replyLayout))
        dialog.show()
    }

    /**
     * The reply preview of a message without giphys: its first image attachment, or nothing.
     */
    fun checkAndDisplayImageAttachemntsInReply(message: Message, view: View) {
        // The first attachment whose MIME type starts with "image/"; other files are never
        // previewed.
        val image = message.attachmentsDetailsList.firstOrNull { it.fileType.startsWith("image/") }
        if (image == null) {
            view.visibility = View.GONE
            return
        }
        val replyLayout = findViewById<ConstraintLayout>(R.id.thread_reply_layout)
        // The text row of the preview is hidden while an image attachment is shown.
        replyLayout.findViewById<View>(R.id.reply_message_list_row_layout_id).visibility = View.GONE
        view.findViewById<View>(R.id.reply_function_message_sender_name).visibility = View.VISIBLE
        view.findViewById<View>(R.id.reply_function_attachment_image_layout_id).visibility = View.VISIBLE
        view.findViewById<View>(R.id.reply_function_view_cross_image).setOnClickListener { replyLayout.visibility = View.GONE }
        Glide.with(this).load(Constants.mDisplayAttachmentUrl + image.fileId)
            .into(view.findViewById<ImageView>(R.id.reply_function_attachment_image))
    }

    /**
     * A full-screen view of an image or giphy; "giphy" plays it as a gif.
     */
    fun loadImageGiphyPopUplayout(type: String, url: String, name: String, size: String) {
        val dialog = Dialog(this, R.style.full_screen_dialog)
        dialog.setContentView(R.layout.image_giphy_popup_layout)
        dialog.findViewById<TextView>(R.id.popup_file_name_text).text = name
        val imageView = dialog.findViewById<ImageView>(R.id.popup_image_view)
        // "giphy" loads the url as an animated gif; any other type loads it as a still image.
        if (type == "giphy") Glide.with(this).asGif().load(url).into(imageView) else Glide.with(this).load(url).into(imageView)
        dialog.findViewById<View>(R.id.popup_close_image).setOnClickListener(GiphyPopUpCloseListener(dialog))
        dialog.findViewById<View>(R.id.popup_root_layout).setOnClickListener(GiphyPopUpDismissListener(dialog))
        dialog.show()
    }

    /**
     * Jumps to the message that a reply quotes and highlights it.
     */
    fun moveToSelectedItem(message: Message) {
        // A missing "messageID" reads as 0; with no list row matching the quoted id, nothing
        // scrolls.
        val quotedId = JSONObject(message.forwardReplyDetails).optInt("messageID")
        val position = conversationMessages.indexOfFirst { it.id == quotedId }
        if (position == -1) return
        findViewById<RecyclerView>(R.id.thread_messages_recyclerview).smoothScrollToPosition(position)
        GlobalScope.launch(Dispatchers.Main) { scrollToSelectedItem(position) }
    }

    fun deleteMessageFromTheList(converseId: String?, messageId: String?) {
        // Ids that are not numeric delete with 0; the in-memory row is matched by comparing the id
        // as a string.
        dbHelper.deleteMessage(converseId?.toIntOrNull() ?: 0, messageId?.toIntOrNull() ?: 0)
        val position = conversationMessages.indexOfFirst { it.id.toString() == messageId }
        if (position != -1) {
            conversationMessages.removeAt(position)
            conversationMessagesAdapter!!.notifyItemRemoved(position)
        }
    }

    private fun replaceMessage(message: Message) {
        // A message that is not in the loaded list is ignored, so edits to unloaded pages change
        // nothing here.
        val position = conversationMessages.indexOfFirst { it.id == message.id }
        if (position != -1) {
            conversationMessages[position] = message
            conversationMessagesAdapter!!.notifyItemChanged(position)
        }
    }

    private fun uploadAttachment(uri: Uri) {
        // When the copy fails nothing is uploaded and no progress bar appears.
        val file = copyToCache(this, uri) ?: return
        totalSize = file.length()
        UploadAsyncTask().execute(file)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result without data does nothing.
        if (requestCode == ATTACH_FILE_REQUEST && resultCode == RESULT_OK) data?.data?.let { uploadAttachment(it) }
    }

    /**
     * Socket events reach this screen only while it is resumed, so on coming back the list is read
     * again from the database that the socket service kept up.
     */
    override fun onResume() {
        super.onResume()
        // The service is started first, because binding with flags 0 does not create it.
        if (!Utils.isMyServiceRunning(this, SocketServiceLatest::class.java)) {
            startService(Intent(this, SocketServiceLatest::class.java))
        }
        isServiceBound = bindService(Intent(this, SocketServiceLatest::class.java), socketServiceConnection, 0)
        if (!isFirstResume) {
            // Records whether the user was at the bottom before the reload changes the list.
            isScrollToBottom = isScrollAtBottom
            loadMessagesFromDB()
            UpdateDBFetchedMessagesRunnable(this, false, conversationMessages).run()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // Stopping typing sends "false", so other users do not keep seeing this user typing after
        // they leave.
        if (typingTimer != null) stopTypingStatusTimer()
        timerReadUnRead?.cancel()
        timerReadUnRead = null
        mLastFirstVisibleItem = firstVisibleItem
        targetScrollPosition = 0
        // Unbinding happens on every pause, and onResume binds again, so the connection follows
        // the resumed state.
        if (isServiceBound) unbindService(socketServiceConnection)
        isServiceBound = false
    }

    override fun updateUserChatDataFromService(conversid: String, contentt: String, postedOn: String, senderid: String,
                                               msgId: String, type: String, payload: String) {
        super.updateUserChatDataFromService(conversid, contentt, postedOn, senderid, msgId, type, payload)
        // Events for other conversations are ignored; the message is read from the database where
        // the service stored it, and ids that are not numeric end the call.
        if (conversid != conversationId) return
        val message = dbHelper.getMessageDetailsByMessageId(conversid.toIntOrNull() ?: return, msgId.toIntOrNull() ?: return) ?: return
        runOnUiThread {
            // A message that is already listed (for example one loaded from a page) is not added
            // twice.
            if (conversationMessages.none { it.id == message.id }) {
                // Marks that a live message arrived while a page was loading.
                if (isLoading) isDataChange = true
                conversationMessages.add(message)
                val ref = Ref.ObjectRef<Message>()
                ref.element = message
                InsertMessageRunnable(this, ref).run()
            }
        }
    }

    override fun updateTypingStatusFromService(obj: JSONObject, va: Int) {
        super.updateTypingStatusFromService(obj, va)
        if (obj.optString("conversationId") != conversationId) return
        runOnUiThread {
            val typingText = findViewById<TextView>(R.id.thread_typing_text)
            typingText.text = getString(R.string.thread_typing_status, obj.optString("senderName"))
            // va 1 shows the sender's typing text; any other value hides it.
            typingText.visibility = if (va == 1) View.VISIBLE else View.GONE
        }
    }

    override fun updateEditedmessageCoversation(converseId: String, contentMsg: String, contentpostedOn: String, mid: String, message: Message?) {
        super.updateEditedmessageCoversation(converseId, contentMsg, contentpostedOn, mid, message)
        if (converseId == conversationId && message != null) runOnUiThread { replaceMessage(message) }
    }

    override fun updateDeletemessageStatusInCoversation(converseId: String, contentpostedOn: String, msgIdDelete: String, message: Message?, type: String) {
        super.updateDeletemessageStatusInCoversation(converseId, contentpostedOn, msgIdDelete, message, type)
        if (converseId != conversationId) return
        runOnUiThread {
            if (type == SocketTopics.DELETEMESSAGE.name) deleteMessageFromTheList(converseId, msgIdDelete)
            else if (message != null) replaceMessage(message)
        }
    }

    override fun updateGroupSettingsStatus(payload: JSONObject) {
        super.updateGroupSettingsStatus(payload)
        // The session's groupId is set when the service connects for a group; settings for any
        // other group are ignored.
        if (sessionManage.getString("groupId") != conversationId) return
        // The user counts as owner when the group's createdBy equals their userId.
        sessionManage.putString("isGroupOwner", if (payload.optString("createdBy") == sessionManage.getString("userId")) "1" else "0")
        runOnUiThread { conversationMessagesAdapter!!.notifyDataSetChanged() }
    }

    override fun updateLikesStatus(type: String, converseId: String, msgId: String, sendid: String, message: Message?) {
        super.updateLikesStatus(type, converseId, msgId, sendid, message)
        if (converseId == conversationId && message != null) runOnUiThread { replaceMessage(message) }
    }

    override fun updateReactions(type: String, converseId: String, msgId: String, sendid: String, message: Message?) {
        super.updateReactions(type, converseId, msgId, sendid, message)
        if (converseId == conversationId && message != null) runOnUiThread { replaceMessage(message) }
    }

    override fun updateReadUnReadStatus(payload: JSONObject, message: Message?) {
        super.updateReadUnReadStatus(payload, message)
        if (payload.optString("conversationId") == conversationId && message != null) runOnUiThread {
            // The progress dialog is hidden on any read update for this conversation that carries
            // a message.
            Progress.hideDialog()
            replaceMessage(message)
        }
    }

    /**
     * Uploads the picked or shared file, then sends it as a chat message holding its attachment
     * tag.
     */
    inner class UploadAsyncTask : AsyncTask<File, Int, String>() {
        val activity = this@ConversationDetailActivityNew
        private lateinit var file: File

        override fun onPreExecute() {
            findViewById<ProgressBar>(R.id.thread_upload_progress).progress = 0
            findViewById<View>(R.id.thread_upload_progress).visibility = View.VISIBLE
        }

        override fun doInBackground(vararg params: File?): String {
            // Kept so that onPostExecute can describe the sent file.
            file = params[0]!!
            return try {
                // Any exception yields an empty result, which onPostExecute still passes to
                // composeAttachmentOf.
                uploadAttachmentFile(activity, file, UploadProgressListener(this))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * AsyncTask.publishProgress is protected, so this public wrapper lets
         * UploadProgressListener report progress.
         */
        fun publishProgress(progress: Int) {
            super.publishProgress(progress)
        }

        override fun onProgressUpdate(vararg values: Int?) {
            findViewById<ProgressBar>(R.id.thread_upload_progress).progress = values[0] ?: 0
        }

        override fun onPostExecute(result: String) {
            // The bar is hidden first, so it is gone even when sending fails below.
            findViewById<View>(R.id.thread_upload_progress).visibility = View.GONE
            try {
                val a = composeAttachmentOf(utils, result, file)
                isSendMessage = true
                // The content is one attachment tag with eight fields; for an image 1920 wide and
                // 1080 high, the seventh field is "1920X1080".
                sendStompFrame(messageFrame(SocketTopics.CHAT.name, String.format("<attachment:%s:%s:%s:%s:%s:%s:%s:%s>",
                    a.fileId, a.fileName, a.fileType, a.fileRandomName, a.fileSize, a.fileIsDeleted,
                    a.fileOriginalWidth + "X" + a.fileOriginalHeight, a.fileAspectWidth)))
            } catch (e: Exception) {
                // Any failure in building or sending the tag ends in this alert, and nothing is
                // sent.
                ValidateData.showCustomValidationAlertWithoutFocusField(activity, getString(R.string.something_went_wrong))
            }
        }
    }

    companion object {
        /**
         * Matches the check in onActivityResult; only picks made under this code are uploaded.
         */
        private const val ATTACH_FILE_REQUEST = 103
    }
}
