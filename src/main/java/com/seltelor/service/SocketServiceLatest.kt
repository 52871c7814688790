/*
 * Runs as a sticky Android service that keeps a STOMP websocket client's topic subscriptions alive
 * and turns each incoming socket event into local database writes and event-bus notifications.
 * connectStomp puts a new client in Constants.mStompClient. callChatSubscriptions subscribes to
 * per-user presence topics and per-conversation chat topics, and callFavouriteSubscription
 * subscribes to the logged-in user's notify topic. Each subscription is recorded in a Constants
 * list and marked "yes" in a Constants map, so it is made only once until
 * callSocketDisconnectMethod clears them. Handlers branch on the payload's "type" and call helpers
 * that re-read a Message by conversation and message id, change it and write it back with
 * insertMessage. onStartCommand must run before any handler, because it creates the session and
 * database helpers they all use.
 */
package com.seltelor.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.AsyncTask
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Log

import com.seltelor.R
import com.seltelor.activities.NotificationView
import com.seltelor.constants.Constants
import com.seltelor.database
import com.seltelor.eventBus
import com.seltelor.firebase.formattedMessageForGroupAddRequest
import com.seltelor.getDatabase
import com.seltelor.getEventBus
import com.seltelor.model.ConversationsList
import com.seltelor.model.Message
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.room.models.ExternalUsers
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.JSONParser
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.utils.externalparsers.EmojiParser
import com.seltelor.utils.externalparsers.MentionsParser
import com.seltelor.utils.rxbus.RxBus
import java.lang.ref.WeakReference
import java.sql.Timestamp
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.apache.commons.text.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import rx.functions.Action1
import rx.schedulers.Schedulers
import ua.naiksoftware.stomp.LifecycleEvent
import ua.naiksoftware.stomp.Stomp
import ua.naiksoftware.stomp.client.StompMessage

/**
 * Bound clients get this instance through SocketServiceBinder. The repeating timer lives in the
 * companion object, so it is shared by every instance of the service.
 *
 * Service that turns socket events into conversation rows through DatabaseHelper. It uses the app
 * database to resolve user ids to display names.
 */
@SuppressLint("Registered")
class SocketServiceLatest : Service() {

    /**
     * The same binder object is returned for every bind, so every bound client reaches this one
     * service instance.
     */
    private val socketBinder = SocketServiceBinder()
    lateinit var mSessionManage: SessionManagement
    lateinit var mDatabaseHelper: DatabaseHelper

    /**
     * A Handler created with no Looper argument binds to the thread that builds the service, which
     * for a Service is the main thread.
     */
    internal val handlerTyping = Handler()
    /**
     * Maps a conversation id to the raw JSON of its first "typing" event. Entries are removed when
     * a "false" event arrives. It is a concurrent map because each chat-topic subscription
     * delivers its messages on its own RxJava thread, so several conversations can update it at
     * once.
     */
    internal val typingStatusMap = ConcurrentHashMap<String, String>()

    var tag = "STOMPWS"

    /**
     * Created anew by startTypingStatusTimer; stopTypingStatusTimer checks isInitialized before
     * cancelling, because this lateinit property is unset until the first typing event.
     */
    lateinit var timer: Timer
    lateinit var timerTask: TimerTask

    /**
     * TimeDisplay runs on the java.util.Timer thread and posts through this handler, so its
     * runnable executes on the main thread rather than the timer thread.
     */
    val mHandler = Handler()

    /**
     * Returns the shared binder; binding does not start the socket or the timer, which happens
     * only in onStartCommand.
     */
    override fun onBind(intent: Intent): IBinder {
        return socketBinder
    }

    /**
     * Lets a client bound to this service get the service instance itself.
     * Hands out the running service object itself, so it only works for clients in the same
     * process.
     */
    inner class SocketServiceBinder : Binder() {
        /**
         * Returns the enclosing service itself, so the caller can call its public methods such as
         * connectStomp directly.
         */
        val service: SocketServiceLatest
            get() = this@SocketServiceLatest

    }

    /**
     * Runs on every start request, rebuilding the session and database helpers and restarting the
     * shared 5-second timer. The intent is nullable because START_STICKY lets the system recreate
     * the service and call this method again with a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Every socket handler reads the logged-in user id and tokens through this object, so the
        // handlers can only run after this assignment.
        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        mDatabaseHelper = DatabaseHelper(this)

        // Because the timer is a companion field, a second start of the service cancels the timer
        // left by the first, so only one periodic TimeDisplay runs at a time.
        try {
            if (mTimerForNeverEnd != null) {
                mTimerForNeverEnd!!.cancel()
            }

            mTimerForNeverEnd = Timer()
            // A delay of 0 runs the first TimeDisplay at once, then every notify (5000) ms. With a
            // fixed rate, runs that fell behind are caught up rather than spaced out.
            mTimerForNeverEnd!!.scheduleAtFixedRate(TimeDisplay(), 0, notify)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // START_STICKY asks the system to recreate the service after it is killed for memory,
        // which is why onStartCommand is written to be safe to run again.
        return START_STICKY
    }

    /**
     * Tears down all socket subscriptions, disconnects a connected client and stops the shared
     * timer. The next onStartCommand then builds everything from scratch.
     */
    override fun onDestroy() {
        super.onDestroy()
        println("(((((((((((( &&&&& SERVICE ON DESTROED CALLED &&&&& )))))))")

        try {
            stopSelf()

            // Passing 1 unsubscribes and clears every subscription list and map, then disconnects
            // and clears Constants.mStompClient if it is connected.
            callSocketDisconnectMethod(1)

            // The timer is set to null as well as cancelled, so the null check in onStartCommand
            // sees no timer left to cancel.
            if (mTimerForNeverEnd != null) {
                mTimerForNeverEnd!!.cancel()
                mTimerForNeverEnd = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Subscribes to presence for the other party of each on-net conversation, then to the chat
     * topic of every stored conversation. Nothing happens when there is no client or no stored
     * conversation. Example: conversations A (on-net, receiver 7), B (group) and C (on-net,
     * receiver 7), with empty maps, put 7 into the presence list twice.
     * callConversationSubscription re-checks the map per id, so it subscribes 7 once, and chat
     * topics are opened for A, B and C.
     */
    internal fun callChatSubscriptions() {
        try {
            if (Constants.mStompClient != null) {
                // Loaded once per call; the same list drives both the presence filter and the
                // chat-topic subscriptions below.
                val onNetConversations = mDatabaseHelper.getConversationsListBySuspending()

                val userId = mSessionManage.getString(USERID)

                // An empty list skips both subscription passes, so with no stored conversations no
                // chat topic is opened here.
                if (onNetConversations.isNotEmpty()) {
                    val onNetConversationsIds = ArrayList<String>()
                    val onNetConversations1 = ArrayList<String>()

                    for (i in onNetConversations.indices) {
                        if (onNetConversations[i].conversationType == "on-net") {
                            // The logged-in user's own id is excluded, so the service does not
                            // subscribe to its own presence.
                            if (onNetConversations[i].conversationReceiverId != userId) {
                                // Receivers that already have a presence subscription in
                                // Constants.subscribedMapsList are skipped, which keeps repeated
                                // calls from stacking duplicate subscriptions.
                                if (Constants.subscribedMapsList[
                                        onNetConversations[i].conversationReceiverId
                                    ] == null
                                ) {
                                    onNetConversations1.add(onNetConversations[i].conversationReceiverId)
                                    onNetConversationsIds.add(onNetConversations[i].conversationId)
                                }
                            }
                        }
                    }

                    // Presence subscriptions for the collected receiver ids.
                    callConversationSubscription(onNetConversations1, onNetConversationsIds)

                    // Gets the full list, not just the filtered on-net ids, so group and off-net
                    // conversations also get their chat topic.
                    callChatConversationsSubscriptions(onNetConversations)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when the app's task is removed, for example when it is swiped away from recents. It
     * drops all subscriptions, disconnects and clears the client, stops the shared timer and then
     * stops the service.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        try {
            // With 1 this disconnects and clears the client only when it reports isConnected. A
            // client that is still connecting is left in place, which the next lines handle.
            callSocketDisconnectMethod(1)

            // Disconnects and clears the client whether or not it was connected, so a half-open
            // client is not left in Constants.
            if (Constants.mStompClient != null) {
                Constants.mStompClient.disconnect()
            }
            // Clearing the shared reference makes every later subscription helper skip its work,
            // because each checks Constants.mStompClient for null.
            Constants.mStompClient = null

            if (mTimerForNeverEnd != null) {
                mTimerForNeverEnd!!.cancel()
                mTimerForNeverEnd = null
            }

            // Stops the service after the socket and timer are gone; onDestroy will run the same
            // teardown again.
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The superclass call comes last, after the local teardown has finished.
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Shared static state read by SettingsTask; groupId, globalMsgId, globalGpConId and globalObj
     * must be set before the task is created. Each task copies globalObj and globalMsgId when
     * created, while tasks running at once see the same groupId and globalGpConId.
     */
    companion object {
        /**
         * JSON keys read from socket payloads by insertRecordInDb.
         */
        const val CONTENT = "content"
        const val MESSAGEID = "messageId"
        const val CONVERSATIONID = "conversationId"
        const val POSTEDON = "postedOn"
        const val SENDER = "sender"
        const val USERID = "userId"
        /**
         * Period in milliseconds of the shared TimeDisplay timer started in onStartCommand.
         */
        const val notify: Long = 5000
        /**
         * Group id for the next UPDATE_GROUP_SETTINGS task; the socket handler copies it from the
         * payload's "sender" field.
         */
        var groupId = ""
        /**
         * A Timer cannot be restarted after cancel, so onStartCommand replaces this field with a
         * new Timer each time.
         */
        var mTimerForNeverEnd: Timer? = null
        /**
         * Raw payload of the latest OFFNETEMAIL or GROUPADDREQUEST event. It is reset to an empty
         * string only after a GET_PARSED_HTML_CONTENT task has handled a non-null response.
         */
        var globalObj = ""
        var globalMsgId = ""
        var globalGpConId = ""
        /**
         * Content fetched by the last GET_PARSED_HTML_CONTENT task. insertRecordInDb and
         * insertOrUpdateRecordInConversation read it in place of the payload's own content for
         * OFFNETEMAIL, and insertRecordInDb also for GROUPADDREQUEST.
         */
        var globalParsedContent = ""

        var mResponse: String = ""

        /**
         * One list reused across calls: insertRecordInDb clears it at the start of each call,
         * fills it with that message's attachments and assigns this same list object to the
         * Message it builds.
         */
        var eachMessageAttachments = mutableListOf<AttachmentsDetails>()

        const val REACTIONCOUNT = 1
    }

    /**
     * Bridges the java.util.Timer thread to the main thread; each tick posts a new
     * TimeDisplayRunnable through mHandler.
     */
    inner class TimeDisplay : TimerTask() {
        /**
         * Gives the posted runnable access to the service that owns this task.
         */
        val service: SocketServiceLatest get() = this@SocketServiceLatest
        /**
         * Called by the Timer every notify milliseconds on the timer's own thread.
         */
        override fun run() {

            // post to the service's handler
            mHandler.post(TimeDisplayRunnable(this))

        }
    }

    /**
     * Builds a Message row from a socket payload and stores it only when its conversation already
     * exists locally. It extracts attachment tags, resolves mentions, sets default like, flag and
     * read metrics and decides whether the message stacks under the previous one. Callers run it
     * after the conversation row is updated, so the existence check sees a conversation created by
     * that update.
     */
    private fun insertRecordInDb(payload: String) {
        try {
            // The shared list is emptied first, so this message's attachments are not mixed with
            // those of the previous payload.
            if (eachMessageAttachments.size > 0) {
                eachMessageAttachments.clear()
            }
            // Parsing fails with JSONException on malformed payloads, which the catch at the end
            // handles, so nothing is stored.
            var jsonObject = JSONObject(payload)

            var parsedContent: String

            // EMAIL and GROUPNAMECHANGED content is kept as sent, OFFNETEMAIL uses the text
            // fetched by SettingsTask, GROUPADDREQUEST strips HTML tags from that fetched text,
            // and every other type is HTML-unescaped.
            if (jsonObject.getString("type") == SocketTopics.EMAIL.name) {
                parsedContent = jsonObject.getString(CONTENT)
            } else if (jsonObject.getString("type") == SocketTopics.GROUPNAMECHANGED.name) {
                parsedContent = jsonObject.getString(CONTENT)
            } else if (jsonObject.getString("type") == SocketTopics.OFFNETEMAIL.name) {
                // globalParsedContent is set by SettingsTask.onPostExecute just before it calls
                // this method, so this branch depends on that call order.
                parsedContent = globalParsedContent
            } else if (jsonObject.getString("type") == SocketTopics.GROUPADDREQUEST.name) {
                // Jsoup.parse(...).text() keeps only the text nodes, so "<b>Ann</b> asked" becomes
                // "Ann asked".
                parsedContent = Jsoup.parse(globalParsedContent).text()
            } else {
                var mContent = jsonObject.getString(CONTENT)
                // Decodes HTML entities, for example "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;".
                parsedContent = StringEscapeUtils.unescapeHtml4(mContent)
            }

            // The lazy group makes each match stop at the first '>', so two tags in one message
            // are found as two matches rather than one long span.
            var regex = "\\<attachment:(.*?)\\>"
            var p = Pattern.compile(regex)
            var m = p.matcher(parsedContent)
            // Each matched tag is turned into an AttachmentsDetails row and then cut out of the
            // message text.
            while (m.find()) {

                // The tag is split on ':' into parts, with part 0 being "<attachment". Indexes 1
                // to 8 are read below, so a tag needs at least nine parts.
                var listout = m.group(0).toString().split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()

                if (listout.isNotEmpty()) {

                    // Positions 1 to 8 map in order to unique id, added-on, local path, name,
                    // type, UUID, uploaded flag and extension.
                    var attachmentUniqueId = listout[1]
                    var attachmentAddedOn = listout[2]
                    var attachmentLocalPath = listout[3]
                    var attachmentName = listout[4]
                    var attachmentType = listout[5]
                    var attachmentUUId = listout[6]
                    var attachmentIsUploaded = listout[7]
                    var attachmentExtension = listout[8]

                    // Every attachment row is tied to the message and conversation of the payload
                    // it came in.
                    var mConversationId = jsonObject.getString("conversationId")
                    var mMessageId = jsonObject.getString("messageId")

                    var mAttachmentsDetails = AttachmentsDetails(0,attachmentUniqueId,attachmentAddedOn,attachmentLocalPath,attachmentName,attachmentType,attachmentUUId,attachmentIsUploaded,attachmentExtension,mConversationId, mMessageId)

                    // insertOrUpdateAttachment returns 0 when no row exists for this conversation,
                    // message and file id, so a repeated event updates the existing row instead of
                    // inserting a duplicate.
                    if (insertOrUpdateAttachment(mAttachmentsDetails) == 0) {
                        getDatabase().attachmentsDAO.insert(mAttachmentsDetails)
                    } else {
                        getDatabase().attachmentsDAO.update(mAttachmentsDetails)
                    }

                    // Added to the shared list that becomes mMessage.attachmentsDetailsList below.
                    eachMessageAttachments.add(mAttachmentsDetails)

                    // The Matcher keeps scanning the original string it was created on, so
                    // reassigning parsedContent here does not disturb the next find(). Every
                    // occurrence of the same tag text is removed at once.
                    parsedContent = parsedContent.replace((m.group(0).toString()), "")

                }
            }

            // Mentions are resolved after the attachment tags are removed, so the mentions parser
            // sees only the message text.
            parsedContent = MentionsParser.getContentAfterMentionsParsing(parsedContent, this)

            val mMessage = Message()
            // getInt throws JSONException for a missing or non-numeric messageId, sender or
            // conversationId, which ends the method without storing anything.
            mMessage.id = jsonObject.getInt(MESSAGEID)
            mMessage.senderId = jsonObject.getInt(SENDER)
            mMessage.content = parsedContent
            Log.e("TAG", "CONT 111:" + parsedContent)
            mMessage.conversationId = jsonObject.getInt(CONVERSATIONID)
            mMessage.createdOn = jsonObject.getString(POSTEDON)
            mMessage.messageType = jsonObject.getString("type")
            mMessage.isDeleted = 0

            // Call cancelled, rejected and ended types are stored without a sender name. Every
            // other type must carry "senderName", or getString throws and nothing is stored.
            if (jsonObject.getString("type") == "VOICECALLCANCELLED" || jsonObject.getString("type") == "VOICECALLREJECTED" || jsonObject.getString("type") == "VOICECALLENDED") {

            } else if (jsonObject.getString("type") == "VIDEOCALLCANCELLED" || jsonObject.getString("type") == "VIDEOCALLREJECTED" || jsonObject.getString("type") == "VIDEOCALLENDED") {

            } else {
                mMessage.senderName = jsonObject.getString("senderName")
            }

            // Empty when the content had no attachment tags, because the list was cleared at the
            // start.
            mMessage.attachmentsDetailsList = eachMessageAttachments

            // Required for every type; a payload without "forwardReplyDetails" is dropped by the
            // JSONException catch.
            mMessage.forwardReplyDetails = jsonObject.getString("forwardReplyDetails")

            // A new message starts with zero likes and zero flags, and the logged-in user has
            // neither liked nor flagged it.
            var global_message_like = Message.Metric()
            var global_like_message = Message.Metric.Likes()

            global_like_message.count = 0
            global_like_message.isLoggedInUserLikedorNot = 0

            var global_flag_message = Message.Metric.Flags()

            global_flag_message.count = 0
            global_flag_message.isLoggedInUserLikedorNot = 0

            var global_read_message = Message.Metric.Read()

            // toInt throws NumberFormatException if the stored user id is not numeric, and that
            // exception is not caught in this method.
            val userId = mSessionManage.getString(USERID)
            // The user's own messages are stored as already read, and messages from others as
            // unread. isManual is 0 in both cases, because no one has set the read state by hand.
            if (userId.toInt() == jsonObject.getInt(SENDER)) {
                global_read_message.isManual = 0
                global_read_message.isLoggedInUserReadorNot = 1
            } else {
                global_read_message.isManual = 0
                global_read_message.isLoggedInUserReadorNot = 0
            }

            global_message_like.likes = global_like_message
            global_message_like.flags = global_flag_message
            global_message_like.read = global_read_message
            mMessage.metric = global_message_like

            // Messages for conversations not yet in the local database are dropped here, after all
            // the parsing above.
            if(mDatabaseHelper.checkIsConversationIdAlreadyExistsOrNot(jsonObject.getInt(CONVERSATIONID))) {
                var oldMessagesOfConversationList = mDatabaseHelper.fetchAllMessagesOfConversation(jsonObject.getInt(CONVERSATIONID))

                // group stacking: messages from the same sender within 5 minutes are stacked
                if (!oldMessagesOfConversationList.isNullOrEmpty()
                        && !jsonObject.getString("type").equals(SocketTopics.VOICECALLCANCELLED.name) && !jsonObject.getString("type").equals(SocketTopics.VOICECALLREJECTED.name) && !jsonObject.getString("type").equals(SocketTopics.VOICECALLENDED.name)
                        && !jsonObject.getString("type").equals(SocketTopics.VIDEOCALLCANCELLED.name) && !jsonObject.getString("type").equals(SocketTopics.VIDEOCALLREJECTED.name) && !jsonObject.getString("type").equals(SocketTopics.VIDEOCALLENDED.name)) {
                    // The last element of the fetched list is treated as the previous message for
                    // stacking.
                    val lastMessage = oldMessagesOfConversationList[oldMessagesOfConversationList.size - 1]
                    val lastSentMessagetime = lastMessage.createdOn
                    val lastSenderSender = mMessage.senderId
                    // createdOn values are parsed as epoch milliseconds; a non-numeric value
                    // throws NumberFormatException, which this method does not catch.
                    val oldtimestamp = Timestamp(java.lang.Long.parseLong(lastSentMessagetime))
                    val newtimestamp = Timestamp(java.lang.Long.parseLong(mMessage.createdOn))
                    var timeDifferenceBetweenBoth = newtimestamp.time - oldtimestamp.time
                    // toMinutes truncates. Previous at 1,000,000 ms and new at 1,250,000 ms gives
                    // 250,000 ms, which is 4 minutes, so a message from the same sender stacks
                    // ("1"). At 300,000 ms the result is 5 and the flag is "0". A message older
                    // than the last one gives a negative value, which is also below 5.
                    var timeDifferenceBetweenBothInInt = TimeUnit.MILLISECONDS.toMinutes(timeDifferenceBetweenBoth)
                    val oldSenderSenderId = lastMessage.senderId
                    // Both conditions are needed: a gap under five minutes and the same sender id
                    // as the previous stored message.
                    if (timeDifferenceBetweenBothInInt < 5 && lastSenderSender == oldSenderSenderId) {
                        mMessage.mIsGroupStackEligible = "1"
                    } else {
                        mMessage.mIsGroupStackEligible = "0"
                    }
                } else {
                    mMessage.mIsGroupStackEligible = "0"
                }

                // email fields
                if (jsonObject.has("subject")) {
                    // subject, toUsers and ccUsers are optional and keep the Message defaults when
                    // the payload lacks them.
                    mMessage.subject = jsonObject.getString("subject")
                }
                if (jsonObject.has("toUsers")) {
                    mMessage.toUsers = jsonObject.getString("toUsers")
                }
                if (jsonObject.has("ccUsers")) {
                    mMessage.ccUsers = jsonObject.getString("ccUsers")
                }

                // The message's own id is passed as the second argument and 0 as the third. The
                // update helpers below pass the stored initialMessageId there instead.
                mDatabaseHelper.insertMessage(mMessage, mMessage.id, 0)

            }

        } catch (e: JSONException) {
            // Only JSONException is caught. NumberFormatException from the id or timestamp
            // parsing, and index errors from a short attachment tag, reach the caller, whose own
            // try/catch then skips its event-bus sends.
            e.printStackTrace()
        }
    }


    // Subscribes once to the chat topic of every conversation and routes each
    // incoming message by its type to the database and the event bus.
    fun callChatConversationsSubscriptions(onNetConversations1: List<ConversationsList>) {
        // Read once when the subscriptions are built and captured by every handler below. A later
        // change of logged-in user only shows up after the subscriptions are rebuilt.
        val loginUserId = mSessionManage.getString("userId")
        if (Constants.mStompClient != null) {
            try {
                if (onNetConversations1.isNotEmpty()) {

                    for (i in onNetConversations1.indices) {
                        val conversationId = onNetConversations1[i].conversationId
                        // A conversation already marked in subscribedMapsListCHAT is skipped, so
                        // calling this again only adds topics for new conversations.
                        if (Constants.subscribedMapsListCHAT[conversationId] == null) {
                            if (Constants.mStompClient != null) {
                                // One topic per conversation, for example "/topic/message/42" for
                                // conversation id 42.
                                val topic = "/topic/message/%s".format(conversationId)
                                // observeOn(newThread) gives each subscription its own worker
                                // thread. Messages of one conversation are handled one after
                                // another, while different conversations run in parallel.
                                val subscribe = Constants.mStompClient.topic(topic)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.newThread())
                                    .subscribe { topicMessage: StompMessage ->
                                        try {

                                            // The payload is parsed once into job, and the
                                            // branches read their fields from it; a few helpers
                                            // get the raw payload string and parse it again.
                                            val payload = topicMessage.payload
                                            val job = JSONObject(payload)
                                            val type = job.getString("type")
                                            // Chat, reply, forward and the six call-ending types
                                            // share one path: store any external users, update the
                                            // conversation row, store the message, then notify
                                            // listeners.
                                            if (type == SocketTopics.CHAT.name || type == SocketTopics.CHAT_REPLY.name || type == SocketTopics.CHAT_FORWARD.name || type == SocketTopics.VOICECALLCANCELLED.name || type == SocketTopics.VOICECALLREJECTED.name || type == SocketTopics.VOICECALLENDED.name || type == SocketTopics.VIDEOCALLCANCELLED.name || type == SocketTopics.VIDEOCALLREJECTED.name || type == SocketTopics.VIDEOCALLENDED.name) {
                                                try {
                                                    val conversationIdMsg = job.getString(
                                                        "conversationId"
                                                    )
                                                    val content =
                                                        job.getString("content")
                                                    val postedOn =
                                                        job.getString("postedOn")
                                                    val sender = job.getString("sender")
                                                    val messageId =
                                                        job.getString("messageId")
                                                    // External users are stored before the conversation
                                                    // and message rows, so later lookups by id in this
                                                    // event's handling can find them.
                                                    getAndStoreExternalUsers(job)
                                                    // The conversation row is written before
                                                    // insertRecordInDb, whose existence check then finds
                                                    // the conversation.
                                                    insertOrUpdateRecordInConversation(payload)
                                                    insertRecordInDb(payload)
                                                    // Sent only after both database writes succeed; an
                                                    // exception from either skips this and the
                                                    // unread-count event.
                                                    eventBus.send(
                                                        RxBus.UpdateUserChatDataFromService(
                                                            conversationIdMsg,
                                                            content,
                                                            postedOn,
                                                            sender,
                                                            messageId,
                                                            type,
                                                            topicMessage.payload
                                                        )
                                                    )
                                                    // Asks listeners to recompute unread counts after
                                                    // the new message is stored.
                                                    eventBus
                                                        .send(RxBus.UpdateUnreadCount())
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.INVITATIONACCEPT.name) {
                                                try {
                                                    val conversationId = job.getString(
                                                        "conversationId"
                                                    )
                                                    val postedOn =
                                                        job.getString("postedOn")
                                                    eventBus.send(
                                                        RxBus.UpdateInvitationAcceptFromService(
                                                            conversationId, postedOn
                                                        )
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.TYPING.name) {
                                                try {
                                                    val conversationIdTyping = job.getString(
                                                        "conversationId"
                                                    )
                                                    val content =
                                                        job.getString("content")
                                                    val sender = job.getString("sender")
                                                    // Typing events from the logged-in user are ignored,
                                                    // so the user never sees their own typing indicator.
                                                    if (loginUserId != sender) {

                                                        // 1 while the sender is typing, 0 once it stopped
                                                        var isTyping = 0
                                                        // Only the literal "false" ends typing; any other
                                                        // content, such as "true", counts as typing.
                                                        if (content == "false") {
                                                            if (typingStatusMap[conversationIdTyping] != null) {
                                                                typingStatusMap.remove(
                                                                    conversationIdTyping
                                                                )
                                                            }
                                                        } else {
                                                            isTyping = 1
                                                            // Only the first typing event's JSON is kept for a
                                                            // conversation until a "false" event removes it.
                                                            if (typingStatusMap[conversationIdTyping] == null) {
                                                                typingStatusMap[conversationIdTyping] =
                                                                    job.toString()
                                                            }
                                                            // Restarted on every typing event, so the six-second
                                                            // window counts from the latest event, not the
                                                            // first.
                                                            startTypingStatusTimer()
                                                        }
                                                        // The raw content string ("true" or "false") and the
                                                        // sender's name are written to the conversation row.
                                                        mDatabaseHelper.updateUsertypingStatus(
                                                            conversationIdTyping,
                                                            content,
                                                            job.getString("senderName")
                                                        )
                                                        // Two events are sent: one with the raw content
                                                        // string and one with the full JSON plus the 0/1
                                                        // flag computed above.
                                                        eventBus.send(
                                                            RxBus.UpdateTypingStatusFromServiceWithTypingStatus(
                                                                conversationIdTyping,
                                                                content
                                                            )
                                                        )
                                                        eventBus.send(
                                                            RxBus.UpdateTypingStatusFromService(
                                                                job, isTyping
                                                            )
                                                        )
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.INVITATIONREJECT.name) {
                                                try {
                                                    val conversationId = job.getString(
                                                        "conversationId"
                                                    )
                                                    // A rejected invitation removes the whole
                                                    // conversation locally before listeners are told.
                                                    mDatabaseHelper.deleteConversation(
                                                        job.getString(
                                                            "conversationId"
                                                        )
                                                    )
                                                    eventBus.send(
                                                        RxBus.UpdateInvitationRejectFromService(
                                                            conversationId
                                                        )
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.EDITMESSAGE.name) {
                                                try {
                                                    val conversationIdEdit = job.getString(
                                                        "conversationId"
                                                    )
                                                    val content =
                                                        job.getString("content")
                                                    val postedOn =
                                                        job.getString("postedOn")
                                                    val messageId =
                                                        job.getString("messageId")
                                                    val sender = job.getString("sender")

                                                    // Mentions are resolved on the edited text before it
                                                    // is split and stored.
                                                    val parsedContent =
                                                        MentionsParser.getContentAfterMentionsParsing(
                                                            content, this
                                                        )
                                                    getAndStoreExternalUsers(job)
                                                    // The text before the first "*_*" becomes the
                                                    // conversation preview. For example "hello*_*meta"
                                                    // gives "hello", while content without the separator
                                                    // is used whole.
                                                    val getMessage =
                                                        parsedContent.split("*_*").toTypedArray()
                                                    var message = parsedContent
                                                    // Two or more parts mean the separator was present;
                                                    // one part means it was not.
                                                    if (getMessage.isNotEmpty() && getMessage.size > 1) {
                                                        message = getMessage[0]
                                                    }
                                                    // Updates only the conversation's preview text for
                                                    // this message id.
                                                    mDatabaseHelper.updateEditMessage(
                                                        conversationIdEdit,
                                                        message,
                                                        messageId
                                                    )
                                                    // Returns null when the message is not stored
                                                    // locally, and the event below is then sent with
                                                    // null.
                                                    val msgObject = updateEditedMessageToDB(
                                                        conversationIdEdit,
                                                        parsedContent,
                                                        postedOn,
                                                        messageId,
                                                        sender,
                                                        type
                                                    )
                                                    // The full parsed content goes to listeners, not the
                                                    // preview cut at "*_*".
                                                    eventBus.send(
                                                        RxBus.UpdateEditedMessageConversation(
                                                            conversationIdEdit, parsedContent,
                                                            postedOn, messageId, msgObject
                                                        )
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.DELETEMESSAGE.name) {
                                                try {
                                                    val conversationId = job.getString(
                                                        "conversationId"
                                                    )
                                                    val content =
                                                        job.getString("content")
                                                    val postedOn =
                                                        job.getString("postedOn")
                                                    val messageId =
                                                        job.getString("messageId")

                                                    // Returns the message as it was before deletion, or
                                                    // null if it was not stored.
                                                    val msgObject = deleteMessageFromDB(
                                                        conversationId, messageId
                                                    )
                                                    eventBus.send(
                                                        RxBus.UpdateDeleteMessageStatusInConversation(
                                                            conversationId, content,
                                                            postedOn, messageId, msgObject, job.getString("type")
                                                        )
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.EMAIL.name) {
                                                try {
                                                    // The conversation row is updated from the email's
                                                    // mention-parsed content, then the message itself is
                                                    // stored through the EMAIL branch of
                                                    // insertRecordInDb.
                                                    inserUpdateEmailMessageToConversation(payload)
                                                    insertRecordInDb(payload)
                                                    eventBus.send(
                                                        RxBus.UpdateUserChatDataFromService(
                                                            job.getString("conversationId"),
                                                            job.getString("content"),
                                                            job.getString("postedOn"),
                                                            job.getString("sender"),
                                                            job.getString("messageId"),
                                                            "EMAIL",
                                                            payload
                                                        )
                                                    )
                                                    eventBus
                                                        .send(RxBus.UpdateUnreadCount())
                                                    // An extra event carries the raw payload for the
                                                    // invitation email view, after the chat and unread
                                                    // events.
                                                    eventBus
                                                        .send(RxBus.UpdateInvitationEmailFromService(payload))
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.LIKE.name || type == SocketTopics.DISLIKE.name || type == SocketTopics.FLAG.name || type == SocketTopics.UNFLAG.name) {
                                                try {

                                                    val conversationIdLike = job.getString(
                                                        "conversationId"
                                                    )
                                                    val sender = job.getString("sender")
                                                    val messageId =
                                                        job.getString("messageId")
                                                    // FLAG and UNFLAG are applied only when the
                                                    // logged-in user sent them; flags by others are not
                                                    // stored or forwarded.
                                                    if (type == SocketTopics.FLAG.name || type == SocketTopics.UNFLAG.name) {
                                                        if (sender == mSessionManage.getString(
                                                                "userId"
                                                            )
                                                        ) {
                                                            val msgModel = updateFlagStatus(
                                                                type, conversationIdLike,
                                                                messageId, sender
                                                            )
                                                            eventBus
                                                                .send(
                                                                    RxBus.UpdateLikesStatus(
                                                                        type, conversationIdLike,
                                                                        messageId, sender, msgModel
                                                                    )
                                                                )
                                                        }
                                                    } else {
                                                        // LIKE adds one to the stored count and DISLIKE
                                                        // subtracts one, whoever the sender is.
                                                        val msgObject = updateLikeStatus(
                                                            type,
                                                            conversationIdLike,
                                                            messageId,
                                                            sender
                                                        )
                                                        // When no stored message matches, updateLikeStatus
                                                        // returns null and !! throws; the catch below
                                                        // swallows it, so no event is sent.
                                                        eventBus.send(
                                                            RxBus.UpdateLikesStatus(
                                                                type,
                                                                conversationIdLike,
                                                                messageId,
                                                                sender,
                                                                msgObject!!
                                                            )
                                                        )
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.USERADDED.name) {
                                                // External users are stored first so the "Added ..."
                                                // text built later can resolve their names.
                                                getAndStoreExternalUsers(job)
                                                // Stores the conversation preview and message, then
                                                // sends one chat-data event.
                                                updateGroupMsgsActions(job, payload, "add")
                                            } else if (type == SocketTopics.GROUPLEFT.name || type == SocketTopics.USERREMOVED.name) {
                                                updateGroupMsgsActions(job, payload, "remove")
                                            } else if (type == SocketTopics.OFFNETEMAIL.name || type == SocketTopics.GROUPADDREQUEST.name) {
                                                // Locking on the task class makes writing both
                                                // companion fields and creating the task, which
                                                // copies them in its field initializers, happen as
                                                // one step. Another handler thread cannot swap in
                                                // its payload between them.
                                                synchronized(SettingsTask::class.java) {
                                                    globalObj = topicMessage.payload
                                                    globalMsgId =
                                                        job.getString("messageId")
                                                    // Task id 2 is GET_PARSED_HTML_CONTENT; storage and
                                                    // events for this message happen in its
                                                    // onPostExecute, not here.
                                                    SettingsTask(this).execute(2)
                                                }
                                            } else if (type == "UPDATE-GROUP-SETTINGS") {
                                                // For this type the group id arrives in the "sender"
                                                // field, and SettingsTask reads it when
                                                // doInBackground builds the URL.
                                                groupId = job.getString("sender")
                                                globalGpConId =
                                                    job.getString("conversationId")
                                                // Task id 1 is UPDATE_GROUP_SETTINGS.
                                                SettingsTask(this).execute(1)
                                            } else if (type == SocketTopics.AVTARADDED.name) {
                                                val conversationIdAv = job.getString(
                                                    "conversationId"
                                                )
                                                val content =
                                                    job.getString("content")
                                                val postedOn =
                                                    job.getString("postedOn")
                                                val sender = job.getString("sender")
                                                val messageId =
                                                    job.getString("messageId")
                                                // Only the message is stored; the conversation row
                                                // is not updated, and listeners get the event under
                                                // type "CHAT".
                                                insertRecordInDb(payload)
                                                eventBus.send(
                                                    RxBus.UpdateUserChatDataFromService(
                                                        conversationIdAv,
                                                        content,
                                                        postedOn,
                                                        sender,
                                                        messageId,
                                                        "CHAT",
                                                        topicMessage.payload
                                                    )
                                                )
                                            } else if (type == SocketTopics.GROUPNAMECHANGED.name) {
                                                // The new group name and a status line are written
                                                // to the conversation row before the message is
                                                // stored.
                                                mDatabaseHelper.updateGroupNameChanges(
                                                    job.getString("conversationId"),
                                                    job.getString("receiverName"),
                                                    job.getString("postedOn"),
                                                    job.getString("content"),
                                                    mSessionManage.getString("userId"),
                                                    job.getString("sender")
                                                )
                                                // The GROUPNAMECHANGED branch of insertRecordInDb
                                                // keeps the content as sent.
                                                insertRecordInDb(payload)
                                                eventBus.send(
                                                    RxBus.UpdateGroupNameChanges(
                                                        JSONObject(
                                                            topicMessage.payload
                                                        )
                                                    )
                                                )
                                            } else if (type == SocketTopics.DELETEFILE.name) {
                                                val conversationIdFile = job.getString(
                                                    "conversationId"
                                                )
                                                val content =
                                                    job.getString("content")
                                                val postedOn =
                                                    job.getString("postedOn")
                                                val messageId =
                                                    job.getString("messageId")
                                                val sender = job.getString("sender")
                                                // For DELETEFILE the payload's content carries the
                                                // file id of the attachment to remove.
                                                database
                                                    .attachmentsDAO
                                                    .deleteFileByFileId(
                                                        content,
                                                        messageId,
                                                        conversationIdFile
                                                    )

                                                // The parent message's modified time and modifier
                                                // are updated, and the returned message goes to
                                                // listeners.
                                                val msgObject = updateModifiedOnandByToDB(
                                                    conversationIdFile, postedOn,
                                                    messageId, sender
                                                )
                                                eventBus.send(
                                                    RxBus.UpdateDeleteMessageStatusInConversation(
                                                        conversationIdFile, content, postedOn,
                                                        messageId, msgObject, job.getString("type")
                                                    )
                                                )

                                            } else if (type == SocketTopics.GROUPDELETED.name) {
                                                val conversationId = job.getString(
                                                    "conversationId"
                                                )
                                                val sender = job.getString("sender")
                                                // Removes the conversation locally; the sender id is
                                                // passed but not used by that helper.
                                                deleteConversationFromDB(conversationId, sender)
                                                eventBus.send(
                                                    RxBus.UpdateConversationsWhenGroupDeleted(
                                                        conversationId
                                                    )
                                                )
                                            } else if (type == SocketTopics.OWNERREMOVED.name || type == SocketTopics.OWNERADDED.name) {
                                                // Owner changes reuse the group-action path, which
                                                // builds an "is now a group owner/member" text in
                                                // insertOrUpdateRecordInConversation.
                                                getAndStoreExternalUsers(job)
                                                updateGroupMsgsActions(job, payload, "add")
                                            } else if (type == SocketTopics.ADDREACTION.name) {
                                                // Toggles the sender's reaction; a null result makes
                                                // the !! below throw, which the outer catch
                                                // swallows.
                                                val msgObject = updateReactionsToMessage(job)
                                                eventBus
                                                    .send(
                                                        RxBus.UpdateReactions(
                                                            type,
                                                            job.getString("conversationId"),
                                                            job.getString("messageId"),
                                                            job.getString("sender"),
                                                            msgObject!!
                                                        )
                                                    )
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                // Kept so callSocketDisconnectMethod can unsubscribe it later.
                                Constants.subscriptionsListCHAT.add(subscribe)
                                // Marked only after subscribing, so a failure in topic() leaves
                                // the conversation unmarked for the next call.
                                Constants.subscribedMapsListCHAT[conversationId] = "yes"
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    // This part of the class sets up the
    // presence and favourite topic subscriptions and holds the helpers that update messages in the database.
    fun connectStomp() {
        // Creates a new client over OkHttp for Constants.mSocketsUrl, clears every earlier
        // subscription record and then connects. Subscriptions made later start against the new
        // client with empty maps.
        try {
            // The new client replaces the shared reference that every subscription helper and
            // handler uses.
            Constants.mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, Constants.mSocketsUrl)
            // Passing 0 unsubscribes and clears all lists and maps but leaves the newly created
            // client connected state alone.
            callSocketDisconnectMethod(0)
            /** SOCKET HEART BEAT**/
            Constants.mStompClient.setHeartbeat(2000)

            // In RxJava 1, retry(5000L) is a count, not a delay: the lifecycle stream is
            // resubscribed up to 5000 times after an error. Each opening subscribes the notify
            // topic and sends the login status; an error or a close drops the client for the timer.
            Constants.mStompClient.lifecycle()
                    .retry(5000L)
                    .subscribe(ConnectStompLifecycleAction<LifecycleEvent>(this))
            // The heartbeat is set and the lifecycle subscribed before connect(), so that both
            // apply to this connection and its opening is not missed.
            Constants.mStompClient.connect()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Subscribes to "/topic/user/<id>/presence" once for each user id in the first list and
     * forwards login, logout and Away changes of other users to the event bus. Ids already in
     * Constants.subscribedMapsList are skipped.
     */
    @SuppressLint("CheckResult")
    fun callConversationSubscription(onNetConversations1: List<String>, onNetConversationsIds1: List<String>) {
        try {
            if (Constants.mStompClient != null) {
                with(Constants.mStompClient) {
                    if (onNetConversations1.isNotEmpty()) {

                        // Looping by index means duplicate ids in the list are handled by the map
                        // check, as the first copy marks the id before the second is reached.
                        for (u in onNetConversations1.indices) {
                            if (Constants.subscribedMapsList.get(onNetConversations1[u]) == null) {
                                if (Constants.mStompClient != null) {
                                    // Like the chat topics, each presence subscription gets its
                                    // own RxJava worker thread for delivery.
                                    val subscription = Constants.mStompClient.topic(
                                            String.format("/topic/user/%s/presence",
                                                    onNetConversations1.get(u))).subscribeOn(Schedulers.io()).observeOn(
                                            Schedulers.newThread()).subscribe(
                                            Action1<StompMessage> { message ->
                                                val payload = message.payload

                                                try {

                                                    val jsonObject = JSONObject(payload)

                                                    val type = jsonObject.getString("type")

                                                    // Presence types other than these three are ignored.
                                                    if(type=="login" || type=="logout" ||type=="Away" ){

                                                        val fromId = jsonObject.getString("userId")
                                                        val statusPresence  = jsonObject.getString("statusPresence")
                                                        // Changes to the logged-in user's own presence are
                                                        // not forwarded.
                                                        if (fromId != mSessionManage.getString("userId")) {
                                                            getEventBus(this@SocketServiceLatest)
                                                                    .send(RxBus.UpdateUserPresenceDataFromService(fromId,statusPresence))
                                                        }
                                                    }



                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            })
                                    // The id is marked right after the subscription is created, so
                                    // later calls skip it.
                                    Constants.subscribedMapsList.put(onNetConversations1.get(u), "yes")
                                    Constants.subscriptionsList.add(subscription)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Subscribes once per logged-in user to "/topic/notify/user/<id>" and handles account-level
     * events: favourites, unread resets, invitations, do-not-disturb, profile picture,
     * mark-unread, global logout and conversation list updates. No schedulers are set, so handlers
     * run on the thread where the client delivers messages.
     */
    @SuppressLint("CheckResult")
    fun callFavouriteSubscription() {
        val loginUserId = mSessionManage.getString("userId")
        // The map is keyed by user id, so a different logged-in user gets a subscription of their
        // own.
        if (Constants.subscribedMapsListFAVOURITE.get(loginUserId) == null) {
            val productId = String.format(
                    "/topic/notify/user/%s", loginUserId)

            if (Constants.mStompClient != null) {
                // Nothing is subscribed or recorded when there is no client; a later call can then
                // try again.
                val subscription = Constants.mStompClient.topic(productId)
                        .subscribe(Action1<StompMessage> { topicMessage ->
                            val payload = topicMessage.payload
                            val json: JSONObject
                            try {
                                json = JSONObject(payload)
                                val type = json.getString("type")
                                // Any sender's favourite change is forwarded, but only the
                                // logged-in user's own change is written to the local
                                // conversation.
                                if (type == SocketTopics.SAVEFAVORITE.name) {
                                    if (json.getString("sender") == mSessionManage.getString("userId")) {
                                        mDatabaseHelper.updateUserFavouriteStatus(json.getString("conversationId"), json.getString("content"))
                                    }
                                    getEventBus(this@SocketServiceLatest)
                                            .send(RxBus.UpdateFavouriteDataFromService(topicMessage.payload))
                                } else if (type == SocketTopics.RESETUNREADMESSAGE.name) { // Reset unread count
                                    try {
                                        val userId = json.getString("sender")
                                        val conversationId = json.getString("conversationId")
                                        val msgId = json.getString("messageId")
                                        val ctx = this@SocketServiceLatest
                                        val mContent = json.getString("content")
                                        // The message's read state is updated first, then the
                                        // conversation's unread count for this user.
                                        ctx.updateReadUnreadStatusToDb(conversationId, msgId, mContent)

                                        // Passes both the event sender and the logged-in user so
                                        // the helper can decide whose count to reset.
                                        mDatabaseHelper.updateUserUnreadCountStatus(conversationId, userId, loginUserId)


                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateResetUnreadCountDataFromService(conversationId, json))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                } else if (type == SocketTopics.INVITATIONREJECT.name) { // Invitation REJECT notification
                                    // The same rejection handling as on the chat topic, here for
                                    // invitations that arrive on the notify topic.
                                    mDatabaseHelper.deleteConversation(json.getString("conversationId"))
                                    getEventBus(this@SocketServiceLatest)
                                            .send(RxBus.UpdateInvitationRejectFromService(json.getString("conversationId")))
                                } else if (type == SocketTopics.INVITATION.name) { // Invitation notification
                                    // External users are stored even when the conversation id is
                                    // empty and no conversation is created.
                                    val conversationIdJson = json.getString("conversationId")
                                    getAndStoreExternalUsers(json)
                                    // An empty conversation id creates no conversation row and
                                    // sends no event.
                                    if (conversationIdJson != "") {
                                        insertNewInvitationToConversations(json)
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateInvitationRequestFromService(json))
                                    }

                                } else if (type == SocketTopics.DNDSETTINGS.name) { // Status notification
                                    // Silent and dnd Notification
                                    val senderId = json.getString("sender")
                                    // The content field holds a nested JSON string with the keys
                                    // "dnd", "dndFrom" and "dndTo".
                                    val mSettingSender = json.getString("content")
                                    // A missing key throws after the earlier keys are already
                                    // saved to the session, and the outer catch then skips the
                                    // event.
                                    val jContent = JSONObject(mSettingSender)
                                    val dndSettings = jContent.getString("dnd")
                                    // The settings are saved whoever the sender is; only the event
                                    // below is limited to the logged-in user.
                                    mSessionManage.putString("dnd", dndSettings)
                                    val dndFrom = jContent.getString("dndFrom")
                                    mSessionManage.putString("dndFrom", dndFrom)
                                    val dndTo = jContent.getString("dndTo")
                                    mSessionManage.putString("dndTo", dndTo)
                                    // The notifications screen, while open, shows the new window.
                                    if (NotificationView.isNotificationsPageActive) NotificationView.mNotificationContext?.updateDNDSettings(json)
                                    // Check sender is currently loggedinId or Not
                                    if (senderId == loginUserId) {
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateDndNotificationFromService(json))
                                    }
                                } else if (type == SocketTopics.PROFILEPICTUREUPDATE.name) { // UpdateProfile Picture

                                    val modifiedByID = json.getString("sender")
                                    val profilePicId = json.getString("content")
                                    // Only the logged-in user's own picture change is stored in
                                    // the session and announced.
                                    if (modifiedByID == loginUserId) {
                                        mSessionManage.putString("profilePicId",
                                                profilePicId)
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UserProfileUpdate(json))
                                    }
                                } else if (type == SocketTopics.MARKUNREADMESSAGE.name) { // MarkUnread notification
                                    val database = mDatabaseHelper

                                    // Loaded before the count changes, so it can be updated and
                                    // written back below.
                                    val msg = database.getMessageDetailsByMessageId(Integer.parseInt(
                                            json.getString("conversationId")), Integer.parseInt(
                                            json.getString("messageId")))

                                    // Content "1" adds one to the unread count. Any other value
                                    // resets the count and marks the message read, as in "0"
                                    // giving read 1 and isManual 0.
                                    if (json.getString("content") == "1") {
                                        database.updateUserUnreadCountStatusInc(json.getString("conversationId"))
                                    } else {
                                        // Empty strings are passed for the user ids in this reset.
                                        database.updateUserUnreadCountStatus(json.getString("conversationId"), "", "")
                                        if (msg == null) throw NullPointerException()
                                        msg.metric.read.isLoggedInUserReadorNot = 1
                                    }
                                    // A missing message throws after the unread count has already
                                    // changed; the outer catch then skips the write and the event.
                                    if (msg == null) throw NullPointerException()
                                    // The content doubles as the manual flag, so it must be
                                    // numeric: "1" stores isManual 1 and "0" stores 0.
                                    msg.metric.read.isManual = Integer.parseInt(json.getString("content"))
                                    mDatabaseHelper.insertMessage(msg, msg.lastMessageID, msg.initialMessageId)


                                    getEventBus(this@SocketServiceLatest)
                                            .send(RxBus.UpdateReadUnReadStatus(json, msg))
                                } else if (type == SocketTopics.GLOBALLOGOUT.name) { // Global logout notification

                                    // Applies only to the logged-in user's own logout, and only
                                    // when the content is empty or equals the stored login access
                                    // token. Empty content matches every session of that user.
                                    if ((json.getString("sender") == loginUserId) && (json.getString("content") == "" || json.getString("content") == mSessionManage.getString("accessTokenLogin"))) {
                                        mSessionManage.putString("isGlobalLogout", "yes")
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateGlobalLogoutSettings(json))
                                    }

                                } else if (type == SocketTopics.UPDATECONVERSATIONLIST.name) { // Conversation list update
                                    // Only conversations already stored locally get a new
                                    // last-message time and an update event.
                                    val conversationExistOrNot = mDatabaseHelper.checkConversationExistsOrNot(json.getString("conversationId"))
                                    if (conversationExistOrNot > 0) {
                                        mDatabaseHelper.updateConversationLastMessageOn(json.getString("conversationId"), json.getString("postedOn"))
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateConversations(json))
                                    }

                                }


                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        })
                // Recorded for callSocketDisconnectMethod, which unsubscribes it and clears the
                // user's mark.
                Constants.subscriptionsListFAVOURITE.add(subscription)
                Constants.subscribedMapsListFAVOURITE.put(loginUserId, "yes")
            }
        }
    }


    /**
     * Deletes a message locally, replaces the conversation preview with a fixed text and returns
     * the message as it was before the delete. It returns null when the message is unknown or the
     * ids are not numeric.
     */
    private fun deleteMessageFromDB(conversationId: String, msgId: String): Message? {
        var mAllMessage: Message? = null
        try {
            val database = mDatabaseHelper
            mAllMessage = database.getMessageDetailsByMessageId(Integer.parseInt(conversationId), Integer.parseInt(msgId))
            if(mAllMessage != null) {
                // Stacking is adjusted only when the deleted message has group-stack flag "0".
                if (mAllMessage.mIsGroupStackEligible == "0") {
                    try {
                        // The index of this message within the conversation; an index of 0 or less
                        // skips the adjustment.
                        val msgIdIndex =
                                mDatabaseHelper.getColumnIndexByConversationAndMsgId(conversationId, mAllMessage.id)
                        // The message found at this index is changed only when it has the same
                        // sender and is stacked ("1").
                        if (msgIdIndex > 0) {
                            val prevMessage = mDatabaseHelper.getMessageDetailsByMessageIndexId(
                                    Integer.parseInt(conversationId), msgIdIndex)
                            if (prevMessage != null) {
                                // Passes that message's id to updateGroupStacking.
                                if (mAllMessage.senderId == prevMessage.senderId && prevMessage.mIsGroupStackEligible == "1")
                                    mDatabaseHelper.updateGroupStacking(conversationId, prevMessage.id)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // The row is deleted only after the stacking check, which still needs it.
                mDatabaseHelper.deleteMessage(Integer.parseInt(conversationId), Integer.parseInt(msgId))
                val toDbMessage = "This message was deleted."
                // The preview text replaces this message's content in the conversation list.
                mDatabaseHelper.updateDeleteMessage(conversationId, toDbMessage, msgId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns the row read before the delete, so listeners still get its details.
        return mAllMessage
    }

    /**
     * Updates the content and modification details of a stored message
     * when the type is EDITMESSAGE.
     * @param editedContent
     * @param editedConversId
     * @param editedPostOn
     */

    private fun updateEditedMessageToDB(editedConversId: String, editedContent: String?,
                                editedPostOn: String, msgId: String, sId: String, type: String):Message? {
        // Stays null when the message is unknown, and the caller then sends its event with null.
        var msg: Message? = null
        try {
            val database = mDatabaseHelper
            msg = database.getMessageDetailsByMessageId(Integer.parseInt(editedConversId), Integer.parseInt(msgId))
            if (msg != null) {
                if (type == SocketTopics.EDITMESSAGE.name) {
                    val initMsgId = msg.initialMessageId
                    // A null editedContent throws before the assignment; the catch swallows it, so
                    // nothing is written and the unchanged message is returned.
                    msg.content = editedContent ?: throw NullPointerException()
                    msg.modifiedOn = editedPostOn
                    msg.modifiedBy = sId
                    // Written back under the same message id and stored initial id.
                    mDatabaseHelper.insertMessage(msg, Integer.parseInt(msgId), initMsgId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return msg
    }

    /**
     * Sets only modifiedOn and modifiedBy and leaves the content as stored. It is used when a file
     * of the message is deleted.
     */
    private fun updateModifiedOnandByToDB(editedConversId: String, editedPostOn: String, msgId: String, sId: String):Message? {
        var msg: Message? = null
        try {
            val database = mDatabaseHelper
            msg = database.getMessageDetailsByMessageId(Integer.parseInt(editedConversId), Integer.parseInt(msgId))
            if (msg != null) {
                val initMsgID = msg.initialMessageId
                msg.modifiedOn = editedPostOn
                msg.modifiedBy = sId
                mDatabaseHelper.insertMessage(msg, Integer.parseInt(msgId), initMsgID)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return msg
    }


    /**
     * Adds or removes one like on a stored message and returns the updated message, or null when
     * it is unknown or parsing fails. For example, count 3 and DISLIKE from another user gives 2,
     * with the logged-in user's like flag unchanged.
     */
    private fun updateLikeStatus(type: String?, cId: String, mId: String,
                                 sId: String?): Message? {
        try {
            val msgDetailsALl: Message? = mDatabaseHelper.getMessageDetailsByMessageId(cId.toInt(), mId.toInt())
            if (msgDetailsALl != null) {
                val msgOneDetails: Message = msgDetailsALl
                val initialMessageId = msgOneDetails.initialMessageId
                val metric = msgOneDetails.metric
                val likes = metric.likes
                val count = likes.count
                // Only LIKE counts as an increase; any other type, including DISLIKE, is a
                // decrease.
                likes.count = if (type.equals(SocketTopics.LIKE.name)) {
                    if (sId.equals(mSessionManage.getString("userId"))) {
                        likes.isLoggedInUserLikedorNot = 1
                    }
                    count + 1
                } else {
                    if (sId.equals(mSessionManage.getString("userId"))) {
                        likes.isLoggedInUserLikedorNot = 0
                    }
                    count - 1
                }
                metric.likes = likes
                msgOneDetails.metric = metric
                // The whole message is rewritten with the new metric under its stored initial id.
                mDatabaseHelper.insertMessage(msgOneDetails, mId.toInt(), initialMessageId)
                return msgOneDetails
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Reached when the message is missing or an id is not numeric.
        return null
    }

    /**
     * Same scheme as updateLikeStatus but for flags: FLAG adds one and any other type subtracts
     * one, and the own-flag marker follows the logged-in user.
     */
    private fun updateFlagStatus(type: String?, cId: String, mId: String,
                                 sId: String?): Message? {
        try {
            val msgDetailsALl: Message? = mDatabaseHelper.getMessageDetailsByMessageId(cId.toInt(), mId.toInt())
            if (msgDetailsALl != null) {
                val msgOneDetails: Message = msgDetailsALl
                val initialMessageId = msgOneDetails.initialMessageId
                val metric = msgOneDetails.metric
                val flags = metric.flags
                val count = flags.count
                // Example: count 0 and FLAG from the logged-in user gives count 1 with
                // isLoggedInUserLikedorNot 1.
                flags.count = if (type.equals(SocketTopics.FLAG.name)) {
                    if (sId.equals(mSessionManage.getString("userId"))) {
                        flags.isLoggedInUserLikedorNot = 1
                    }
                    count + 1
                } else {
                    if (sId.equals(mSessionManage.getString("userId"))) {
                        flags.isLoggedInUserLikedorNot = 0
                    }
                    count - 1
                }
                metric.flags = flags
                msgOneDetails.metric = metric
                mDatabaseHelper.insertMessage(msgOneDetails, mId.toInt(), initialMessageId)
                return msgOneDetails
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Shared by member add, remove and ownership events: the conversation preview, then the
     * message, then one event carrying the payload's own type. The actionType argument is not read
     * here.
     */
    private fun updateGroupMsgsActions(jsonObject: JSONObject, data: String, actionType: String) {

        insertOrUpdateRecordInConversation(data)
        insertRecordInDb(data)
        getEventBus(this)
            .send(
                RxBus.UpdateUserChatDataFromService(
                    jsonObject.getString("conversationId"),
                    jsonObject.getString("content"),
                    jsonObject.getString("postedOn"),
                    jsonObject.getString("sender"),
                    jsonObject.getString("messageId"),
                    jsonObject.getString("type"),
                    data
                )
            )
    }


    /**
     * With 0 it clears every subscription list and map, and with 1 it also disconnects and clears
     * a connected client. connectStomp uses 0 on its new client; onDestroy and onTaskRemoved use
     * 1.
     */
    private fun callSocketDisconnectMethod(data: Int) {
        try {
            println("(((((((((((( &&&&& IFFFFFFFFFFFFF &&&&& )))))))")


            // Each list is walked on its own, so every presence, CHAT and favourite subscription
            // is unsubscribed whatever the list sizes.
            for (i in 0 until Constants.subscriptionsList.size) {
                Constants.subscriptionsList[i].unsubscribe()
            }
            for (i in 0 until Constants.subscriptionsListCHAT.size) {
                Constants.subscriptionsListCHAT[i].unsubscribe()
            }
            for (i in 0 until Constants.subscriptionsListFAVOURITE.size) {
                Constants.subscriptionsListFAVOURITE[i].unsubscribe()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            println("(((((((((((( &&&&& IFFFFFFFFFFFF 1111111 &&&&& )))))))")
            // This runs in finally, so the maps are emptied even if an unsubscribe threw. The next
            // subscription calls then start from nothing.
            Constants.subscriptionsList.clear()
            Constants.subscriptionsListFAVOURITE.clear()
            Constants.subscriptionsListCHAT.clear()
            Constants.subscribedMapsList.clear()
            Constants.subscribedMapsListCHAT.clear()
            Constants.subscribedMapsListFAVOURITE.clear()

            // When the client exists but is not connected, it is kept; a null client stays null.
            if(data == 1){
                if (null != Constants.mStompClient) {
                    if (Constants.mStompClient.isConnected) {
                        Constants.mStompClient.disconnect()
                        Constants.mStompClient = null
                    }
                }else{
                    Constants.mStompClient = null
                }
            }
        }
    }

    /**
     * Returns 0 when no external user with this id is stored. Otherwise it copies the stored row's
     * id into the object and returns -1, so the caller's update targets that row.
     */
    private fun insertOrUpdate(externalUsers: ExternalUsers): Int {
        val data = getDatabase(this).externalUsersDAO.getExternalUserDetailsById(externalUsers.external_user_id)
        if (data == null) {
            //person object is not present in database, you want to insert in this case
            return 0
        }
        // Room updates the row by its own id, which the new object doesn't have
        externalUsers.id = data.id
        // The id copied above is what lets externalUsersDAO.update find the row.
        return -1
    }

    /**
     * Returns 0 when no attachment is stored for this conversation, message and file id, and -1
     * otherwise.
     */
    private fun insertOrUpdateAttachment(attachmentsDetails: AttachmentsDetails): Int {
         getDatabase(this).attachmentsDAO.getAttachmentByMsgIdAndConversationIdFileId(
             attachmentsDetails.conversationId,
             attachmentsDetails.messageId,
             attachmentsDetails.fileId
        )?: return 0
        return -1
    }

    /**
     * Upserts each entry of the payload's "userIDMap" array into the external users table. Fields
     * missing from an entry keep the ExternalUsers defaults.
     */
    private fun getAndStoreExternalUsers(jsonObject: JSONObject) {
        try {
            // Payloads without the key are ignored.
            if (!jsonObject.has("userIDMap")) return
            val data = jsonObject.getString("userIDMap")
            // The key may hold the literal text "null", which is not an array and is skipped.
            if (data == "null") return
            val externalUsersArray = JSONArray(data)
            val length = externalUsersArray.length()
            // An empty array stores nothing.
            if (length <= 0) return
            for (index in 0 until length) {
                val item = externalUsersArray.getJSONObject(index)
                val externalUsers = ExternalUsers()
                if (item.has("name")) externalUsers.external_user_name = item.getString("name")
                if (item.has("id")) externalUsers.external_user_id = item.getString("id")
                if (item.has("type")) externalUsers.external_user_type = item.getString("type")
                if (item.has("email")) externalUsers.external_user_email = item.getString("email")
                // An exception on one entry exits the loop through the catch, so the entries after
                // it are not stored.
                if (insertOrUpdate(externalUsers) == 0) getDatabase(this).externalUsersDAO.insert(
                    externalUsers
                )
                else getDatabase(this).externalUsersDAO.update(externalUsers)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Wraps deleteConversation so a failure is logged instead of ending the socket handler; the
     * sender id is unused.
     */
    private fun deleteConversationFromDB(conveId: String, sId: String) {
        try {
            mDatabaseHelper.deleteConversation(conveId)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Synchronized with stopTypingStatusTimer because typing events from different conversations
     * arrive on different threads.
     */
    @Synchronized
    private fun startTypingStatusTimer() {
        stopTypingStatusTimer()
        // A cancelled java.util.Timer cannot schedule again, so each restart creates a new one.
        timer = Timer()
        initializeTimerTask()
        // Six seconds after the last start the task ends the typing shown, and on its next run
        // it cancels the timer.
        timer.schedule(timerTask, 6000, 6000)
    }

    @Synchronized
    fun stopTypingStatusTimer() {
        // Before the first typing event the lateinit timer is unset, and cancel is skipped.
        if (this::timer.isInitialized) {
            timer.cancel()
        }
    }

    /**
     * A TimerTask can be scheduled only once, so a new task is made for each restart and the old
     * one is cancelled.
     */
    private fun initializeTimerTask() {
        if (this::timerTask.isInitialized) {
            timerTask.cancel()
        }
        // Created with the service so it can reach the typing state it clears.
        timerTask = TypingStatusTimerTask(this)
    }


    /**
     * Sets a message's read state from the content: "1" gives read 1 and isManual 0, and "0" gives
     * read 0 and isManual 1. Empty content or an unknown message changes nothing, and non-numeric
     * content throws to the caller.
     */
    private fun updateReadUnreadStatusToDb(conversationId: String, msgId: String, content: String){
        val data = mDatabaseHelper.getMessageDetailsByMessageId(conversationId.toInt(), msgId.toInt())
        if(data!=null){
            // Empty content is treated as no change.
            if(content.length > 0){
                data.metric.read.isLoggedInUserReadorNot = content.toInt()
                // a read state of 0 marks the message as manually set to unread
                data.metric.read.isManual = if(content.toInt() == 0) 1 else 0
                mDatabaseHelper.insertMessage(data, data.lastMessageID, data.initialMessageId)
            }
        }
    }


    /**
     * Builds the conversation-list preview text for a socket event and writes it with
     * updateUserChatFromSocket. When the logged-in user is the one removed or leaving, the
     * conversation is deleted instead. Names are looked up among connection users first and then
     * external users. Exceptions are not caught here.
     */
    private fun insertOrUpdateRecordInConversation(jsondata: String) {

        val loginId = mSessionManage.getString(
            "userId"
        )


        val jsonObj = JSONObject(jsondata)
        // For member and ownership events the content is a user id, which the branches below look
        // up.
        val content = jsonObj.getString("content")

        // The content may hold several comma-separated ids; parseAndAddNamesToGroupUsers turns
        // them into one "Added ... into group" text.
        if (jsonObj.getString("type") == SocketTopics.USERADDED.name) {
            // The mention flag passed below is false for this type.
            val finalContent1 = parseAndAddNamesToGroupUsers(jsonObj.getString("content"))


            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                finalContent1,
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                false, ""
            )
        } else if (jsonObj.getString("type") == SocketTopics.USERREMOVED.name) {
            // The removed user's id is in the content; if it is the logged-in user, the
            // conversation disappears locally and no preview is written.
            if (loginId == jsonObj.getString("content")) {
                val conversationId = jsonObj.getString("conversationId")
                mDatabaseHelper.deleteConversation(conversationId)

            } else {
                // A matching connection user provides first and last name; otherwise the external
                // users table is tried.
                val connectionUser =
                    getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(content)
                var finalContent2 = ""

                if (connectionUser != null) {
                    val lastName =
                        getLastNameDisp(connectionUser.connectionUserLastName)


                    if (connectionUser.connectionUserIsSeltelorUser == "1") {
                        finalContent2 =
                            "Removed <b><font color='#2e008b'>" + connectionUser.connectionUserFirstName + " " + lastName + "</font></b> from group"
                    } else {
                        finalContent2 =
                            "Removed <b><font color='#2C303E'>" + connectionUser.connectionUserFirstName + " " + lastName + "</font></b> from group"
                    }


                } else {
                    // When neither table knows the id, the name becomes an empty string and the
                    // second colour is used.
                    val externalUser =
                        getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                            jsonObj.getString("content")
                        )


                    // The first colour is used only for external type "1".
                    if (externalUser?.external_user_type == "1") {
                        finalContent2 =
                            "Removed <b><font color='#2e008b'>" + (externalUser?.external_user_name
                                ?: "") + "</font></b> from group"
                    } else {
                        finalContent2 =
                            "Removed <b><font color='#2C303E'>" + (externalUser?.external_user_name
                                ?: "") + "</font></b> from group"
                    }
                }

                mDatabaseHelper.updateUserChatFromSocket(
                    jsonObj.getString("conversationId"),
                    finalContent2,
                    jsonObj.getString("postedOn"),
                    jsonObj.getString("sender"),
                    jsonObj.getString(
                        "messageId"
                    ), loginId, jsonObj.getString("type"), false, ""
                )
            }
        }

        else if (jsonObj.getString("type") == SocketTopics.GROUPLEFT.name) {
            // Leaving works like removal: the user's own departure deletes the conversation, and
            // anyone else's produces a "Left the group" preview.
            if (loginId == jsonObj.getString("content")) {
                val conversationId = jsonObj.getString("conversationId")
                mDatabaseHelper.deleteConversation(conversationId)

            } else {
                val connectionUser =
                    getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(content)
                var finalContent2 = ""

                if (connectionUser != null) {
                    if (connectionUser.connectionUserIsSeltelorUser == "1") {
                        finalContent2 =
                            "<b><font color='#2e008b'>" + connectionUser.connectionUserFirstName + " " + connectionUser.connectionUserLastName + "</font></b> Left the group"
                    } else {
                        finalContent2 =
                            "<b><font color='#2C303E'>" + connectionUser.connectionUserFirstName + " " + connectionUser.connectionUserLastName + "</font></b> Left the group"
                    }
                } else {
                    val externalUser =
                        getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                            jsonObj.getString("content")
                        )


                    if (externalUser?.external_user_type == "1") {
                        finalContent2 =
                            "<b><font color='#2e008b'>" + (externalUser?.external_user_name
                                ?: "") + "</font></b> Left the group"
                    } else {
                        finalContent2 =
                            "<b><font color='#2C303E'>" + (externalUser?.external_user_name
                                ?: "") + "</font></b> Left the group"
                    }
                }


                mDatabaseHelper.updateUserChatFromSocket(
                    jsonObj.getString("conversationId"),
                    finalContent2,
                    jsonObj.getString("postedOn"),
                    jsonObj.getString("sender"),
                    jsonObj.getString("messageId"),
                    loginId,
                    jsonObj.getString("type"),
                    false,
                    ""
                )
            }
        }

        else if (jsonObj.getString("type") == com.seltelor.utils.SocketTopics.GROUPADDREQUEST.name) {

            // The preview text for a group add request is built from the sender id by
            // formattedMessageForGroupAddRequest.
            val appDatabase = getDatabase(this@SocketServiceLatest)

            val finalContent2 = formattedMessageForGroupAddRequest(
                appDatabase, jsonObj.getString("sender")
            )

            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                finalContent2,
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                false,
                ""
            );

        } else if (jsonObj.getString("type") == com.seltelor.utils.SocketTopics.OFFNETEMAIL.name) {


            // Uses the tag-stripped text of the content fetched by SettingsTask, which must be set
            // before this runs.
            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                Jsoup.parse(globalParsedContent).text(),
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                false,
                ""
            );
        } else if (jsonObj.getString("type") == SocketTopics.OWNERREMOVED.name || jsonObj.getString("type") == SocketTopics.OWNERADDED.name) {
            // OWNERREMOVED produces "is now a group member" and OWNERADDED produces "is now a
            // group owner".
            val notificationType =
                if (jsonObj.getString("type") == SocketTopics.OWNERREMOVED.name) "member" else "owner"

            val connectionUser =
                getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(content)

            val content123: String

            // The member's name comes from connection users when known, else from external users,
            // else it is empty.
            if (connectionUser != null) {


                val lastName =
                    getLastNameDisp(connectionUser.connectionUserLastName)


                if (connectionUser.connectionUserIsSeltelorUser == "1") {
                    content123 = "<b><font color='#2e008b'>" + connectionUser.connectionUserFirstName + " " + lastName +
                            "</font></b> is now a group $notificationType"
                } else {
                    content123 = "<b><font color='#2C303E'>" + connectionUser.connectionUserFirstName + " " + lastName +
                            "</font></b> is now a group $notificationType"
                }
            } else {
                val externalUser =
                    getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                        content
                    )


                if (externalUser?.external_user_type == "1") {
                    content123 =
                        "<b><font color='#2e008b'>" + (externalUser?.external_user_name ?: "") + "</font></b> is now a group $notificationType"
                } else {
                    content123 =
                        "<b><font color='#2C303E'>" + (externalUser?.external_user_name ?: "") + "</font></b> is now a group $notificationType"
                }
            }


            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                content123,
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                false,
                ""
            );
        } else {
            // Becomes true when the mention parser reports that the logged-in user is mentioned,
            // and is passed to the database so it can count mentions.
            var isMe = false


            // Returns the parsed text and a true/false mention flag joined by "_-_", for example
            // "Hi Ann_-_true".
            var contentAfterMentionsParsing =
                MentionsParser.getContentAfterMentionsParsingForMentionsCount(
                    jsonObj.getString("content"), this, loginId
                )


            // The parsed content and the mention flag are joined by "_-_"
            val list = contentAfterMentionsParsing.split(
                "_-_"
            )

            // With "Hi Ann_-_true", the preview becomes "Hi Ann" and isMe becomes true.
            if (list.isNotEmpty()) {
                contentAfterMentionsParsing = list[0]
                isMe = list[1].toBoolean()
            }


            // Emoji parsing runs on the text without the flag part.
            var contentAfterAllParsing =
                EmojiParser.getContentAfterOnlyEmojiParsing(contentAfterMentionsParsing)

            // A forward with no text after parsing gets a fixed label from the string resources,
            // so the conversation list does not show an empty preview.
            if (jsonObj.getString("type") == SocketTopics.CHAT_FORWARD.name) {

                if (contentAfterAllParsing.isEmpty()) {
                    contentAfterAllParsing = resources.getString(
                        R.string.forwarded_a_message
                    )

                }

            }

            if (jsonObj.getString("type") == SocketTopics.CHAT_REPLY.name) {
                if (contentAfterAllParsing.isEmpty()) {
                    contentAfterAllParsing = resources.getString(
                        R.string.reply_message_dashboard
                    )
                }
            }


            // The default path for chat, reply, forward, call and other types passes the mention
            // flag through to the database helper.
            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                contentAfterAllParsing,
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                isMe,
                ""
            )
        }


    }


    // Builds the "Added ... into group" text for the comma-separated user ids in content.
    private fun parseAndAddNamesToGroupUsers(content: String): String {
        // Starts as the raw content and is replaced once a name text has been built.
        var test = content
        var finalContent2 = ""

        // Trailing empty parts are dropped, so "5,9," gives two ids. An empty content gives no ids
        // and falls into the single-id branch.
        val temp = content.split(
            ",".toRegex()
        ).dropLastWhile { it.isEmpty() }

        // Two or more ids build a joined text. For ids "5,9" naming connection users Ann Lee and
        // Bo Kim, the result is "Added <b> <font ...>Ann Lee</font> </b> and <b> <font ...>Bo
        // Kim</font> </b> into group".
        if (temp.size > 1) {
            for (i in temp.indices) {
                val connectionUser =
                    getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(
                        temp[i]
                    )
                if (connectionUser != null) {

                    // A stored first or last name of literal "null" is shown as empty.
                    val realName =
                        if (connectionUser.connectionUserFirstName == "null") "" else connectionUser.connectionUserFirstName
                    val realLastName =
                        if (connectionUser.connectionUserLastName == "null") "" else connectionUser.connectionUserLastName

                    val realNameFull = "$realName $realLastName"

                    // Only the first id starts the text with "Added"; later ids are appended after
                    // " and ".
                    if (i == 0) {
                        finalContent2 = if (connectionUser.connectionUserIsSeltelorUser == "1") {
                            ("Added <b> <font color='#2e008b'>"
                                    + realNameFull + "</font> </b>")
                        } else {
                            ("Added <b> <font color='#2C303E'>"
                                    + realNameFull + "</font> </b>")
                        }
                    } else {
                        // Each later connection user is added with " and " before its name.
                        finalContent2 = if (connectionUser.connectionUserIsSeltelorUser == "1") {
                            ("$finalContent2 and <b> <font color='#2e008b'>"
                                    + realNameFull)
                        } else {
                            ("$finalContent2 and <b> <font color='#2C303E'>"
                                    + realNameFull)
                        }
                    }
                    // Later entries are closed here; the suffix follows the last entry.
                    if (i > 0) finalContent2 += "</font> </b>"

                } else {


                    val externalUser =
                        getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                            temp[i]
                        )

                    // External users in the list get their own opening and closing tags.
                    if (i == 0) {

                        finalContent2 = if (externalUser?.external_user_type == "1") {
                            ("Added <b> <font color='#2e008b'>" + (externalUser?.external_user_name
                                ?: "") + "</font> </b>")
                        } else {
                            ("Added <b> <font color='#2C303E'>" + (externalUser?.external_user_name
                                ?: "") + "</font> </b>")
                        }
                    } else {

                        finalContent2 = if (externalUser?.external_user_type == "1") {
                            ("$finalContent2 and <b> <font color='#2e008b'>" + (externalUser?.external_user_name
                                ?: "") + "</font> </b>")
                        } else {
                            ("$finalContent2 and <b> <font color='#2C303E'>" + (externalUser?.external_user_name
                                ?: "") + "</font> </b>")
                        }
                    }
                }

            }
            // Appended once, after the last entry.
            finalContent2 += " into group"
            test = finalContent2

        } else {


            // A single id gets one lookup and a complete "Added ... into group" text.
            val connectionUser =
                getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(
                    content
                )

            val temp1: String
            if (connectionUser != null) {

                val realName =
                    if (connectionUser.connectionUserFirstName == "null") "" else connectionUser.connectionUserFirstName
                val realLastName =
                    if (connectionUser.connectionUserLastName == "null") "" else connectionUser.connectionUserLastName

                val realName_n_LastName = "$realName $realLastName"


                temp1 = if (connectionUser.connectionUserIsSeltelorUser == "1") {
                    ("Added <b> <font color='#2e008b'>"
                            + realName_n_LastName + "</font> </b> into group")

                } else {
                    ("Added <b> <font color='#2C303E'>"
                            + realName_n_LastName + "</font> </b> into group")
                }


                test = temp1
            } else {


                val externalUser =
                    getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                        content
                    )


                temp1 = if (externalUser?.external_user_type == "1") {
                    ("Added <b> <font color='#2e008b'>" + (externalUser?.external_user_name
                        ?: "") + "</font> </b> into group")

                } else {
                    ("Added <b> <font color='#2C303E'>" + (externalUser?.external_user_name
                        ?: "") + "</font> </b> into group")
                }

                test = temp1


            }


        }
        return test
    }


    // The next member is the private
    // helper that builds the "Added ... into group" HTML text for a list of member ids,
    // looking up each id's name in the database and falling back to email or a constructed name.
    /**
     * Builds the HTML text "Added <names> into group" from a comma-separated list of member ids.
     * Each id is looked up among external users first and, only if absent there, among connection
     * users. The '#2e008b' colour is used when the external type or the connection IsSeltelorUser
     * flag is "1"; every other member gets '#2C303E'.
     */
    private fun parseAndAddNamesToGroupUsers1(content: String, senderId: String, loginId: String): String {

        // On any failure the text built so far (initially the raw content) is returned
        var addedText = content

        // For one id a single "Added <name> into group" text is built. For several ids, middle
        // names are joined with " , " and the last with " and ". Each pass appends "into group",
        // and the two replace calls at the end remove the extra ones.
        val addedNames = content.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        try {
            // Zero or one id goes through the single-member branch using the whole content as the
            // id.
            if(addedNames.size<=1){
                val externalUserDetails = getDatabase(this).externalUsersDAO.getExternalUserDetailsById(content)
                val connectionUserDetails = getDatabase(this).connectionUsersDAO.getConnectionById(content)

                // An external user takes priority even when a connection user with the same id
                // exists.
                if(externalUserDetails!=null){
                    val names:String = externalUserDetails.external_user_name ?: ""

                    addedText = if(externalUserDetails.external_user_type == "1"){
                        "Added  <b> <font color='#2e008b'>" + names + "</font> </b> into group"

                    }else{
                        "Added <b> <font color='#2C303E'>" + names+ "</font> </b> into group"

                    }

                }else{

                    // When neither table knows the id, the !! throws, and the catch returns the
                    // raw content.
                    var names = ""
                    val firstName = connectionUserDetails!!.connectionUserFirstName
                    val lastName = connectionUserDetails.connectionUserLastName

                    // First "Ann" and last "null" give "Ann " with a trailing space, while both
                    // present give "Ann Lee".
                    names = if (firstName == "null") {
                        ""
                    } else {
                        "$firstName"
                    }


                    // The last name is joined with one space after the first name.
                    names = if (lastName == "null") {
                        "$names "
                    } else {
                        "$names $lastName"
                    }

                    addedText = if(connectionUserDetails.connectionUserIsSeltelorUser == "1"){
                        "Added <b> <font color='#2e008b'>" + names+ "</font> </b> into group"

                    }else{
                        "Added <b> <font color='#2C303E'>" + names+ "</font> </b> into group"
                    }


                }
            }else{

                // Each id is looked up in both tables; ids found in neither add nothing to the
                // text.
                for (i in addedNames.indices) {
                    val externalUserDetails = getDatabase(this).externalUsersDAO.getExternalUserDetailsById(addedNames[i])
                    val connectionUserDetails = getDatabase(this).connectionUsersDAO.getConnectionById(addedNames[i])

                    var names = ""

                    // For external users not of type "1", the name comes from the local compose
                    // contacts by email, then from offnetNameConstruction, then from the raw
                    // email.
                    if(externalUserDetails!=null){
                        names = externalUserDetails!!.external_user_name
                            ?: ""

                        // The first entry opens with "Added" and closes its own tags.
                        if(i == 0){
                            addedText =
                                if(externalUserDetails.external_user_type == "1"){
                                    "Added <b> <font color='#2e008b'>" + names+ "</font> </b>"
                                }else{
                                    var personUserFirstName2: String? = ""
                                    var personUserLastName2: String? = ""
                                    var fetchContactLocalName = externalUserDetails.external_user_email
                                        ?: ""

                                    // A valid email in the external user's record is first looked
                                    // up among compose contacts.
                                    if(ValidateData.isValidEmail(fetchContactLocalName)){
                                        val contactFromLocalDatabase = getDatabase(this).contactComposeDAO.getComposeContactByEmailId(externalUserDetails.external_user_email
                                            ?: "")
                                        if(contactFromLocalDatabase != null)
                                        {
                                            personUserFirstName2 = contactFromLocalDatabase.firstName
                                            personUserLastName2 = contactFromLocalDatabase.lastName

                                            if(personUserFirstName2 != null){
                                                if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                    personUserFirstName2 = ""
                                                }
                                            }

                                            if(personUserLastName2 != null){
                                                if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                    personUserLastName2 = ""
                                                }
                                            }

                                            // A contact with no usable first or last name falls
                                            // back to offnetNameConstruction.
                                            fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                            }else{
                                                "$personUserFirstName2 $personUserLastName2"
                                            }

                                            "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"
                                        }else{
                                            // No matching contact leaves the email as the
                                            // displayed name.
                                            fetchContactLocalName = externalUserDetails.external_user_email
                                                ?: ""

                                            "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"

                                        }
                                    }else{
                                        // When the email is not valid, the stored name is tried
                                        // the same way, since it may itself be an email address.
                                        fetchContactLocalName = externalUserDetails.external_user_name
                                            ?: ""

                                        if(ValidateData.isValidEmail(fetchContactLocalName)){
                                            val contactFromLocalDatabase = getDatabase(this).contactComposeDAO.getComposeContactByEmailId(externalUserDetails.external_user_name
                                                ?: "")
                                            if(contactFromLocalDatabase != null)
                                            {
                                                personUserFirstName2 = contactFromLocalDatabase.firstName
                                                personUserLastName2 = contactFromLocalDatabase.lastName

                                                if(personUserFirstName2 != null){
                                                    if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                        personUserFirstName2 = ""
                                                    }
                                                }

                                                if(personUserLastName2 != null){
                                                    if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                        personUserLastName2 = ""
                                                    }
                                                }

                                                fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                    offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                                }else{
                                                    "$personUserFirstName2 $personUserLastName2"
                                                }

                                                "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"
                                            }else{
                                                fetchContactLocalName = externalUserDetails.external_user_email
                                                    ?: ""

                                                "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"

                                            }
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_name
                                                ?: ""

                                            "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"
                                        }
                                    }
                                }
                        }else{
                            // The last id is joined with " and " and middle ids with " , ", so
                            // three ids read "A , B and C".
                            addedText =  if(i == addedNames.size - 1){
                                if(externalUserDetails.external_user_type == "1"){
                                    "$addedText and <b> <font color='#2e008b'>" + names
                                }else{
                                    var fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                    if(ValidateData.isValidEmail(fetchContactLocalName)){
                                        val contactFromLocalDatabase = getDatabase(this).contactComposeDAO.getComposeContactByEmailId(externalUserDetails.external_user_email
                                            ?: "")
                                        if(contactFromLocalDatabase != null)
                                        {
                                            var personUserFirstName2 = contactFromLocalDatabase.firstName
                                            var personUserLastName2 = contactFromLocalDatabase.lastName

                                            if(personUserFirstName2 != null){
                                                if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                    personUserFirstName2 = ""
                                                }
                                            }

                                            if(personUserLastName2 != null){
                                                if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                    personUserLastName2 = ""
                                                }
                                            }

                                            fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                            }else{
                                                "$personUserFirstName2 $personUserLastName2"
                                            }

                                            "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                            "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"

                                        }
                                    }else{

                                        fetchContactLocalName = externalUserDetails.external_user_name ?: ""

                                        if(ValidateData.isValidEmail(fetchContactLocalName)){
                                            val contactFromLocalDatabase = getDatabase(this).contactComposeDAO.getComposeContactByEmailId(externalUserDetails.external_user_name
                                                ?: "")
                                            if(contactFromLocalDatabase != null)
                                            {
                                                var personUserFirstName2 = contactFromLocalDatabase.firstName
                                                var personUserLastName2 = contactFromLocalDatabase.lastName

                                                if(personUserFirstName2 != null){
                                                    if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                        personUserFirstName2 = ""
                                                    }
                                                }

                                                if(personUserLastName2 != null){
                                                    if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                        personUserLastName2 = ""
                                                    }
                                                }

                                                fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                    offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                                }else{
                                                    "$personUserFirstName2 $personUserLastName2"
                                                }

                                                "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"
                                            }else{
                                                fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                                "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"

                                            }
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_name ?: ""

                                            "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"
                                        }
                                    }
                                }
                            } else{
                                // Middle entries use " , " before the name, with the same name
                                // lookup as the last entry.
                                if(externalUserDetails.external_user_type == "1"){
                                    "$addedText , <b> <font color='#2e008b'>" + names
                                }else{
                                    var fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                    if(ValidateData.isValidEmail(fetchContactLocalName)){
                                        val contactFromLocalDatabase = getDatabase(this).contactComposeDAO.getComposeContactByEmailId(externalUserDetails.external_user_email
                                            ?: "")
                                        if(contactFromLocalDatabase != null)
                                        {
                                            var personUserFirstName2 = contactFromLocalDatabase.firstName
                                            var personUserLastName2 = contactFromLocalDatabase.lastName

                                            if(personUserFirstName2 != null){
                                                if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                    personUserFirstName2 = ""
                                                }
                                            }

                                            if(personUserLastName2 != null){
                                                if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                    personUserLastName2 = ""
                                                }
                                            }

                                            fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                            }else{
                                                "$personUserFirstName2 $personUserLastName2"
                                            }

                                            "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                            "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"

                                        }
                                    }else{

                                        fetchContactLocalName = externalUserDetails.external_user_name ?: ""

                                        if(ValidateData.isValidEmail(fetchContactLocalName)){
                                            val contactFromLocalDatabase = getDatabase(this).contactComposeDAO.getComposeContactByEmailId(externalUserDetails.external_user_name
                                                ?: "")
                                            if(contactFromLocalDatabase != null)
                                            {
                                                var personUserFirstName2 = contactFromLocalDatabase.firstName
                                                var personUserLastName2 = contactFromLocalDatabase.lastName

                                                if(personUserFirstName2 != null){
                                                    if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                        personUserFirstName2 = ""
                                                    }
                                                }

                                                if(personUserLastName2 != null){
                                                    if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                        personUserLastName2 = ""
                                                    }
                                                }

                                                fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                    offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                                }else{
                                                    "$personUserFirstName2 $personUserLastName2"
                                                }

                                                "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"
                                            }else{
                                                fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                                "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"

                                            }
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_name ?: ""

                                            "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"
                                        }
                                    }
                                }
                            }
                        }
                        // Every external entry ends with "into group"; the replace calls after the
                        // loop remove all but the last.
                        addedText = "$addedText</font> </b> into group"
                    }else if(connectionUserDetails != null){
                        // Connection users use their stored first and last names, with literal
                        // "null" treated as empty.
                        val firstName = connectionUserDetails.connectionUserFirstName
                        val lastName = connectionUserDetails.connectionUserLastName

                        names = if (firstName == "null") {
                            ""
                        } else {
                            "$firstName"
                        }


                        names = if (lastName == "null") {
                            "$names "
                        } else {
                            "$names $lastName"
                        }

                        if(i == 0){

                            addedText =
                                if(connectionUserDetails.connectionUserIsSeltelorUser == "1"){
                                    "Added <b> <font color='#2e008b'>" + names+ "</font> </b>"

                                }else{
                                    "Added <b> <font color='#2C303E'>" + names+ "</font> </b>"

                                }
                        }else{

                            // The last connection user is joined with " and ", the others with " ,
                            // ".
                            if(i == addedNames.size - 1){

                                addedText =  if(connectionUserDetails.connectionUserIsSeltelorUser == "1"){

                                    "$addedText and <b> <font color='#2e008b'>" + names


                                }else{

                                    "$addedText and <b> <font color='#2C303E'>" + names


                                }


                            }else{

                                addedText =  if(connectionUserDetails.connectionUserIsSeltelorUser == "1"){

                                    "$addedText , <b> <font color='#2e008b'>" + names


                                }else{

                                    "$addedText , <b> <font color='#2C303E'>" + names

                                }

                            }
                        }
                        // As for external users, each pass ends the text with "into group", to be
                        // trimmed after the loop.
                        addedText = "$addedText</font> </b> into group"
                    }
                }
            }


            // "into group , X" becomes ", X" and "into group and X" becomes "and X", so the text
            // for three ids ends with a single "into group".
            addedText = addedText.replace("into group ,",",")
            addedText = addedText.replace("into group and","and")


        }catch (e: Exception) {
            e.printStackTrace()
        }

        return addedText

    }


    /**
     * Returns an empty string for a null last name or the literal "null", and the name itself
     * otherwise.
     */
    private fun getLastNameDisp(lna: String?): String {
        val dummyLN: String
        if (lna == null) {
            dummyLN = ""
        } else {
            if (lna == "null") {
                dummyLN = ""
            } else {
                dummyLN = lna
            }
        }
        return dummyLN
    }

    /**
     * Picks the display name for an external user: when the logged-in user sent the event, the
     * stored name if it is neither empty nor a single space, else the email. For any other sender
     * it returns the email, or empty when there is none.
     */
    private fun offnetNameConstruction(et: ExternalUsers, loginId: String, senderId: String): String {
        var localconNam = ""
        if (loginId == senderId) {
            if ((et.external_user_name ?: "") != "" && (et.external_user_name ?: "") != " ") {
                localconNam = et.external_user_name ?: ""
            } else {
                localconNam = et.external_user_email ?: ""
            }
        } else {
            localconNam = et.external_user_email ?: ""
        }
        return localconNam
    }


    /**
     * Builds a ConversationsList row for an invitation and inserts it. Fields are filled per
     * conversation type, and the receiver and sender ids are arranged so that
     * conversationReceiverId holds the other party.
     */
    private fun insertNewInvitationToConversations(job: JSONObject) {
        var content = ""
        // Group invitations turn the member id list into "Added ... into group" text, using the
        // sender to choose between name and email.
        if (job.getString("conversationType") == "group") {
            content = job.getString("content")
            val sender = job.getString("sender")
            val loginId = mSessionManage!!.getString("userId")
            content = parseAndAddNamesToGroupUsers1(content, sender, loginId)
        } else {
            content = job.getString("content")
        }
// create custom list
        val list = ConversationsList()
        list.conversationId = job.getString("conversationId")
        // On-net and off-net invitations are shown under the other party's name: the receiver's
        // when the logged-in user sent it, otherwise the sender's.
        if (job.getString("conversationType") == "on-net" || job.getString("conversationType") == "off-net") {
            // The same sender check decides the unread count and the id order below.
            if (mSessionManage!!.getString("userId").equals(job.getString("sender"))) {
                list.conversationFName = job.getString("receiverName")!!
            } else {
                list.conversationFName = job.getString("senderName")!!
            }
            list.conversationLName = ""
            list.groupName = ""
            list.conversationInvitation = "1"
            list.conversationMessageType = job.getString("type")
            list.conversationType = job.getString("conversationType")
        } else if (job.getString("conversationType") == "group") {
            list.conversationFName = job.getString("receiverName")
            list.conversationLName = ""
            list.conversationName = ""
            list.conversationMessageType = job.getString("type")
            list.groupName = job.getString("receiverName")
            list.conversationInvitation = "0"
            list.conversationGroupId = job.getString("receiver")
            list.conversationType = job.getString("conversationType")
        } else {
            // Any other conversation type is stored as "off-net" and named after the sender.
            list.conversationFName = job.getString("senderName")
            list.conversationLName = ""
            list.groupName = ""
            list.conversationName = ""
            list.conversationInvitation = "1"
            list.conversationGroupId = ""
            list.conversationType = "off-net"
        }
        list.conversationPicId = "null"
        list.conversationContent = content
        list.conversationEmailId = ""
        list.conversationLastMsgOn = job.getString("postedOn")
        list.conversationLastMsgCreatedOn = job.getString("postedOn")
        // Invitations the user sent start with no unread messages, and others start with one.
        if (job.getString("sender") != mSessionManage!!.getString("userId")) {
            list.conversationUnReadCount = "1"
        } else {
            list.conversationUnReadCount = "0"
        }
        list.conversationUnReadMentionsCount = "0"
        list.conversationGroupProfilePicId = "0"
        list.conversationUserIsActive = "Inactive"
        list.conversationUserIsFavorite = "0"
        list.conversationCreatedBy = job.getString("sender")
        // When the logged-in user sent the invitation, the receiver is the other party; otherwise
        // the sender is. Either way conversationReceiverId names the other party.
        if (mSessionManage!!.getString("userId").equals(job.getString("sender"))) {
            list.conversationReceiverId = job.getString("receiver")
            list.conversationSenderId = job.getString("sender")
        } else {
            list.conversationReceiverId = job.getString("sender")
            list.conversationSenderId = job.getString("receiver")
        }
        list.conversationTypingStatus = "false"
        // Written as a new conversation row through the database helper.
        mDatabaseHelper!!.insertConversationsData(list)
    }

    /**
     * Writes an email event to its conversation row: mentions are parsed and split from their
     * "_-_" flag, emoji are parsed, and the text with the mention flag goes to
     * updateUserInvitationEmailStatus.
     */
    private fun inserUpdateEmailMessageToConversation(obj: String) {
        val `object` = JSONObject(obj)
        var mentionsCont = MentionsParser.getContentAfterMentionsParsingForMentionsCount(`object`.getString("content"), this, mSessionManage!!.getString("userId"))
        // The part after "_-_" becomes the mention flag, for example "Hi_-_true" gives true, and
        // the part before is the text.
        var mentionsCount: Boolean? = mentionsCont.split("_-_")[1].toBoolean()
        mentionsCont = mentionsCont.split("_-_")[0]
        val mentionsSplitPositions = EmojiParser.getContentAfterOnlyEmojiParsing(mentionsCont)

        // Passes the logged-in user and the sender so the helper can update the conversation for
        // that user.
        mDatabaseHelper!!.updateUserInvitationEmailStatus(
                `object`.getString("conversationId"),
                `object`.getString("messageId"), mentionsSplitPositions, `object`.getString("postedOn"),
                mSessionManage!!.getString("userId"),
                `object`.getString("sender"), mentionsCount!!)
    }

    /**
     * Toggles the sender's reaction on a stored message and writes it back, returning the updated
     * message or null when the message is unknown. An emoji the sender already used is removed,
     * and otherwise the sender is added.
     */
    private fun updateReactionsToMessage(job: JSONObject): Message? {
        val rec = mDatabaseHelper!!.getMessageDetailsByMessageId(
                job.getString("conversationId").toInt(), job.getString("messageId").toInt())
        if (rec != null) {
            val metricData = rec!!.metric
            val reactions = rec!!.metric.reactions
            // A message with no reactions gets one entry with count 1 for this emoji and sender.
            if (reactions.isEmpty()) {
                val usrLst = Message.Metric.UserList(job.getString("sender"), job.getString("postedOn"))
                val list2 = java.util.ArrayList<Message.Metric.UserList>()
                val list3 = java.util.ArrayList<Message.Metric.Reactions>()
                list2.add(usrLst)
                list3.add(Message.Metric.Reactions(
                        1,
                        job.getString("content"),
                        job.getString("postedOn"),
                        list2
                ))
                metricData!!.reactions = list3
                rec!!.metric = metricData
                mDatabaseHelper!!.insertMessage(rec, job.getString("messageId").toInt(), rec!!.initialMessageId)
                return rec
            }
            // In the loop below, rf marks that the emoji exists at index rfc, and k marks that the
            // sender is already in its user list at index ik.
            val list = reactions as java.util.ArrayList<Message.Metric.Reactions>
            var rf = false
            var k = false
            var ik = 0
            var rfc = 0

            // Example: list [x: count 2, users A, B]. An event "x" from A removes A and leaves
            // count 1. From C it adds C with count 3. A new emoji "y" appends an entry with count
            // 1.
            for (i in 0 until list.size) {
                if (list[i].unicode == job.getString("content")) {
                    rfc = i
                    val len = list[i].userList.size
                    rf = true
                    for (j in 0 until len) {
                        if (list[i].userList[j].userId == job.getString("sender")) {
                            k = true
                            ik = j
                            break
                        }
                    }
                }
            }
            // A reaction whose only user takes it back is removed from the list entirely.
            if (rf && k) {
                val llt = list[rfc].userList as java.util.ArrayList<Message.Metric.UserList>
                // With more than one user the entry stays, with one fewer user and a count reduced
                // by one.
                if (llt.size > 1) {
                    // if in a rf area and k area, and len>1, do this -->( for unreact on +1)
                    val lt = list[rfc].count - 1
                    llt.removeAt(ik)
                    list[rfc] = Message.Metric.Reactions(
                            lt,
                            list[rfc].unicode,
                            list[rfc].actionOn,
                            llt
                    )
                } else {
                    // if in a rf area and k area, and len<=1, do this -->( for unreact on +1)
                    list.removeAt(rfc)
                }
            } else if (rf) {
                // no in a k but rf area, do this -->( for react on +1 )
                val lt = list[rfc].count + 1
                val llt = list[rfc].userList as java.util.ArrayList<Message.Metric.UserList>
                llt.add(Message.Metric.UserList(job.getString("sender"), job.getString("postedOn")))
                list[rfc] = Message.Metric.Reactions(
                        lt,
                        list[rfc].unicode,
                        list[rfc].actionOn,
                        llt
                )
            } else {
                // do this, -->( for new react on +1)
                val llt = java.util.ArrayList<Message.Metric.UserList>()
                llt.add(
                        Message.Metric.UserList(
                                job.getString("sender"),
                                job.getString("postedOn")
                        )
                )
                // Its time is this event's postedOn, and it is appended only when an equal entry
                // is not already present.
                val nlt = Message.Metric.Reactions(
                        1,
                        job.getString("content"),
                        job.getString("postedOn"),
                        llt
                )
                if (!list.contains(nlt)) {
                    list.add(nlt)
                }
            }
            // The changed list is stored back in the metric, and the message is rewritten under
            // its stored initial id.
            metricData!!.reactions = list
            rec!!.metric = metricData
            mDatabaseHelper!!.insertMessage(rec, job.getString("messageId").toInt(), rec!!.initialMessageId)
            return rec
        }
        return null
    }


    // The SettingsTask background task fetches group
    // settings and parsed HTML content and then pushes the results to the event bus.
    class SettingsTask(serviceInstance: SocketServiceLatest) :
        AsyncTask<Int?, Void, Int>() {
        /**
         * onPostExecute reads the service through this reference rather than holding the
         * Activity-like context directly.
         */
        private val serviceReference: WeakReference<SocketServiceLatest>
        var json: JSONObject? = null
        var url: String? = null
        private var status = 0
        var Message = ""
        val socketService: SocketServiceLatest?
        // Copied when the task is created, so a later message does not change what this task
        // handles.
        private val taskObj = globalObj
        /**
         * The message id used in the parsed-content URL is this copy, so a later event cannot
         * change which message this task fetches.
         */
        private val taskMsgId = globalMsgId

        /**
         * Runs on a background thread and only fetches data. Task 1 GETs group details for
         * groupId, and task 2 GETs parsed content for the copied message id and the user id, both
         * with the stored access token. Errors leave json null.
         */
        override fun doInBackground(vararg taskIds: Int?): Int {
            try {
                // The task id is the first execute argument: 1 or 2 in this file.
                val taskId = taskIds[0]!!
                // Without a service there is no session for the token, so nothing is fetched and
                // onPostExecute returns early.
                if (socketService == null) return taskId
                when (taskId) {
                    UPDATE_GROUP_SETTINGS -> {
                        // groupId is read now, not when the task was created, so it holds whatever
                        // the last UPDATE-GROUP-SETTINGS event wrote.
                        url =
                            String.format("%s/%s", Constants.GET_GROUP_DETAILS_URL, groupId)
                        try {
                            json = JSONParser().makeHttpGetConnection1(
                                url,
                                socketService.mSessionManage.getString("accessToken")
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    GET_PARSED_HTML_CONTENT -> {
                        // The message id is appended directly to GET_PARSED_HTML_CONTENT_URL with
                        // no separator, followed by "/" and the user id.
                        url = String.format(
                            "%s%s/%s",
                            Constants.GET_PARSED_HTML_CONTENT_URL,
                            taskMsgId,
                            socketService.mSessionManage.getString("userId")
                        )
                        try {
                            json = JSONParser().makeHttpGetConnection1(
                                url,
                                socketService.mSessionManage.getString("accessToken")
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The task id is returned so onPostExecute knows which result it is handling.
            return taskIds[0]!!
        }

        /**
         * Runs on the main thread after doInBackground. Task 1 stores group permissions and sends
         * avatar and settings events. Task 2 stores the fetched content in globalParsedContent and
         * then stores and announces the message from the copied payload. A null json skips both.
         */
        override fun onPostExecute(taskId: Int) {
            try {
                // A null service means the events and writes below have nowhere to go, so the
                // result is dropped.
                if (socketService == null) return
                when (taskId) {
                    UPDATE_GROUP_SETTINGS -> {
                        if (json != null) {
                            // Each setting is saved to the session only when the response contains
                            // it.
                            if (json!!.has("addUsersToGroup")) {
                                socketService.mSessionManage.putString(
                                    "addUsersPermission",
                                    json!!.getString("addUsersToGroup")
                                )
                            }
                            if (json!!.has("createdBy")) {
                                socketService.mSessionManage.putString(
                                    "groupCreatedBy",
                                    json!!.getString("createdBy")
                                )
                            }
                            var groupImage = ""
                            if (json!!.has("groupImage")) {
                                groupImage = json!!.getString("groupImage")
                            }
                            // An empty string is sent as the image when the response has no
                            // "groupImage".
                            val tempUrl = groupImage
                            socketService?.run {
                                val eventBus = getEventBus()
                                // globalGpConId is read now, so it is the conversation of the
                                // latest settings event.
                                eventBus.send(
                                    RxBus.UpdateGroupAvatarStatus(
                                        globalGpConId,
                                        tempUrl
                                    )
                                )
                                eventBus.send(
                                    RxBus.UpdateGroupSettingsStatus(
                                        json!!
                                    )
                                )
                            }
                        }
                    }

                    // The order below matters: globalParsedContent is set first, then the external
                    // users, conversation row and message are stored, and only then are events
                    // sent.
                    GET_PARSED_HTML_CONTENT -> {
                        if (json != null) {
                            // Reset before reading, so a response without "content" leaves an
                            // empty string instead of a previous message's text.
                            globalParsedContent = ""
                            if (json!!.has("content")) {
                                globalParsedContent =
                                    json!!.getString("content")
                            }
                            // If the payload is not valid JSON, this throws and the outer catch
                            // skips storage and events.
                            val obj = JSONObject(taskObj)
                            // Names in the payload are stored before the conversation text is
                            // built from them.
                            socketService?.getAndStoreExternalUsers(obj)
                            socketService?.insertOrUpdateRecordInConversation(
                                taskObj
                            )
                            socketService?.insertRecordInDb(
                                taskObj
                            )
                            // These fields come from the copied payload, so they match the message
                            // fetched by this task.
                            val conversationId = obj.getString("conversationId")
                            val sentOn = obj.getString("postedOn")
                            val serverInboxId = obj.getString("sender")
                            val mMessageId = obj.getString("messageId")
                            socketService?.run {
                                val eventBus = getEventBus()
                                eventBus.send(
                                    RxBus.UpdateUserChatDataFromService(
                                        conversationId,
                                        globalParsedContent,
                                        sentOn,
                                        serverInboxId,
                                        mMessageId,
                                        SocketTopics.OFFNETEMAIL.name,
                                        taskObj
                                    )
                                )
                                eventBus.send(RxBus.UpdateUnreadCount())
                            }
                            // Reset only after a non-null response has been handled; on failure
                            // the previous payload stays in globalObj.
                            globalObj = ""
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        companion object {
            /**
             * The same numbers are passed by the socket handlers: 1 for UPDATE-GROUP-SETTINGS and
             * 2 for OFFNETEMAIL and GROUPADDREQUEST.
             */
            const val UPDATE_GROUP_SETTINGS = 1
            const val GET_PARSED_HTML_CONTENT = 2
        }

        init {
            // The service is taken from the reference once, at creation; the !! throws if it is
            // already gone.
            serviceReference = WeakReference(serviceInstance)
            socketService = serviceReference.get()!!
        }
    }
}
