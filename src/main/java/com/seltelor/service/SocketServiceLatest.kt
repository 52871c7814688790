package com.seltelor.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Log

import com.seltelor.constants.Constants
import com.seltelor.getDatabase
import com.seltelor.model.Message
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.Utils
import com.seltelor.utils.externalparsers.MentionsParser
import java.sql.Timestamp
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.apache.commons.text.StringEscapeUtils
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup

/**
 * Bound clients get this instance through SocketServiceBinder. The repeating timer lives in the
 * companion object, so it is shared by every instance of the service.
 */
class SocketServiceLatest : Service() {

    private val socketBinder = SocketServiceBinder()
    lateinit var mSessionManage: SessionManagement
    lateinit var mDatabaseHelper: DatabaseHelper

    internal val handlerTyping = Handler()
    internal val typingStatusMap = ConcurrentHashMap<String, String>()

    var tag = "STOMPWS"

    lateinit var timer: Timer
    lateinit var timerTask: TimerTask

    val mHandler = Handler()

    override fun onBind(intent: Intent): IBinder {
        return socketBinder
    }

    /**
     * Hands out the running service object itself, so it only works for clients in the same
     * process.
     */
    inner class SocketServiceBinder : Binder() {
        fun getService(): SocketServiceLatest {
            return this@SocketServiceLatest
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        mDatabaseHelper = DatabaseHelper(this)

        try {
            // Cancels any earlier timer before making a new one, so repeated start commands leave
            // exactly one repeating task.
            if (mTimerForNeverEnd != null) {
                mTimerForNeverEnd!!.cancel()
            }

            mTimerForNeverEnd = Timer()
            // Fires TimeDisplay at once and then every `notify` ms (5000, i.e. every 5 seconds).
            mTimerForNeverEnd!!.scheduleAtFixedRate(TimeDisplay(), 0, notify)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again, possibly with a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        println("(((((((((((( &&&&& SERVICE ON DESTROED CALLED &&&&& )))))))")

        try {
            stopSelf()

            callSocketDisconnectMethod(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun callChatSubscriptions() {
        try {
            if (Constants.mStompClient != null) {
                val onNetConversations = mDatabaseHelper.conversationsListBySuspending

                val userId = mSessionManage.getString(USERID)

                if (onNetConversations.isNotEmpty()) {
                    val onNetConversationsIds = ArrayList<String>()
                    val onNetConversations1 = ArrayList<String>()

                    for (i in onNetConversations.indices) {
                        // Only on-net conversations get a receiver subscription. The user's own id
                        // and receivers already in subscribedMapsList are skipped, so no receiver
                        // is subscribed twice.
                        if (onNetConversations[i].conversationType == "on-net") {
                            if (onNetConversations[i].conversationReceiverId != userId) {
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

                    callConversationSubscription(onNetConversations1, onNetConversationsIds)

                    // This receives the full list, not just the filtered ids.
                    callChatConversationsSubscriptions(onNetConversations)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tears down the socket client and the timer when the app's task is removed. Nulling both
     * keeps later checks from reusing them.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        try {
            callSocketDisconnectMethod(1)

            if (Constants.mStompClient != null) {
                Constants.mStompClient.disconnect()
            }
            Constants.mStompClient = null

            if (mTimerForNeverEnd != null) {
                mTimerForNeverEnd!!.cancel()
                mTimerForNeverEnd = null
            }

            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onTaskRemoved(rootIntent)
    }

    companion object {
        const val CONTENT = "content"
        const val MESSAGEID = "messageId"
        const val CONVERSATIONID = "conversationId"
        const val POSTEDON = "postedOn"
        const val SENDER = "sender"
        const val USERID = "userId"
        const val notify: Long = 5000
        private var groupId = ""
        private var mTimerForNeverEnd: Timer? = null
        private var globalObj = ""
        private var globalMsgId = ""
        private var globalGpConId = ""
        private var globalParsedContent = ""

        private var mResponse = ""

        private var eachMessageAttachments: MutableList<AttachmentsDetails> = ArrayList()

        const val REACTIONCOUNT = 1
    }

    /**
     * TimerTask runs on the Timer's background thread. The work is posted to mHandler so it runs
     * on that Handler's thread instead.
     */
    inner class TimeDisplay : TimerTask() {
        override fun run() {

            // post to the service's handler
            mHandler.post(TimeDisplayRunnable(this))

        }
    }

    private fun insertRecordInDb(payload: String) {
        try {
            // eachMessageAttachments is shared at companion level, so it is emptied before each
            // payload.
            if (eachMessageAttachments.size > 0) {
                eachMessageAttachments.clear()
            }
            var jsonObject = JSONObject(payload)

            var parsedContent: String

            if (jsonObject.getString("type") == SocketTopics.EMAIL.name) {
                parsedContent = jsonObject.getString(CONTENT)
            } else if (jsonObject.getString("type") == SocketTopics.GROUPNAMECHANGED.name) {
                parsedContent = jsonObject.getString(CONTENT)
            } else if (jsonObject.getString("type") == SocketTopics.OFFNETEMAIL.name) {
                // OFFNETEMAIL and GROUPADDREQUEST take their text from globalParsedContent, not
                // from the payload's content field.
                parsedContent = globalParsedContent
            } else if (jsonObject.getString("type") == SocketTopics.GROUPADDREQUEST.name) {
                parsedContent = Jsoup.parse(globalParsedContent).text()
            } else {
                var mContent = jsonObject.getString(CONTENT)
                // Decodes HTML entities, for example "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;".
                parsedContent = StringEscapeUtils.unescapeHtml4(mContent)
            }

            var regex = "\\<attachment:(.*?)\\>"
            var p = Pattern.compile(regex)
            var m = p.matcher(parsedContent)
            while (m.find()) {

                // Splitting the whole match on ":" puts "<attachment" at index 0. Indexes 1 to 8
                // must then hold the eight attachment fields in this order.
                var listout = m.group(0).toString().split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()

                if (listout.isNotEmpty()) {

                    var attachmentUniqueId = listout[1]
                    var attachmentAddedOn = listout[2]
                    var attachmentLocalPath = listout[3]
                    var attachmentName = listout[4]
                    var attachmentType = listout[5]
                    var attachmentUUId = listout[6]
                    var attachmentIsUploaded = listout[7]
                    var attachmentExtension = listout[8]

                    var mConversationId = jsonObject.getString("conversationId")
                    var mMessageId = jsonObject.getString("messageId")

                    var mAttachmentsDetails = AttachmentsDetails(0,attachmentUniqueId,attachmentAddedOn,attachmentLocalPath,attachmentName,attachmentType,attachmentUUId,attachmentIsUploaded,attachmentExtension,mConversationId, mMessageId, 1,null)

                    // A result of 0 leads to an insert; any other value updates the existing row.
                    if (insertOrUpdateAttachment(mAttachmentsDetails) == 0) {
                        getDatabase().attachmentsDAO.insert(mAttachmentsDetails)
                    } else {
                        getDatabase().attachmentsDAO.update(mAttachmentsDetails)
                    }

                    eachMessageAttachments.add(mAttachmentsDetails)

                    // The matcher keeps scanning the string it was built on. Removing the tag from
                    // parsedContent therefore does not shift later matches.
                    parsedContent = parsedContent.replace((m.group(0).toString()), "")

                }
            }

            parsedContent = MentionsParser.getContentAfterMentionsParsing(parsedContent, this)

            val mMessage = Message()
            mMessage.id = jsonObject.getInt(MESSAGEID)
            mMessage.senderId = jsonObject.getInt(SENDER)
            mMessage.content = parsedContent
            Log.e("TAG", "CONT 111:" + parsedContent)
            mMessage.conversationId = jsonObject.getInt(CONVERSATIONID)
            mMessage.createdOn = jsonObject.getString(POSTEDON)
            mMessage.messageType = jsonObject.getString("type")
            mMessage.deleted = 0

            // Cancelled, rejected and ended call events are stored without senderName. Every other
            // type must carry it, or the JSONException aborts the whole insert.
            if (jsonObject.getString("type") == "VOICECALLCANCELLED" || jsonObject.getString("type") == "VOICECALLREJECTED" || jsonObject.getString("type") == "VOICECALLENDED") {

            } else if (jsonObject.getString("type") == "VIDEOCALLCANCELLED" || jsonObject.getString("type") == "VIDEOCALLREJECTED" || jsonObject.getString("type") == "VIDEOCALLENDED") {

            } else {
                mMessage.senderName = jsonObject.getString("senderName")
            }

            mMessage.attachmentsDetailsList = eachMessageAttachments

            mMessage.forwardReplyDetails = jsonObject.getString("forwardReplyDetails")

            var global_message_like = Message.Metric()
            var global_like_message = Message.Metric.Likes()

            global_like_message.count = 0
            global_like_message.loggedInUserLikedorNot = 0

            var global_flag_message = Message.Metric.Flags()

            global_flag_message.count = 0
            global_flag_message.loggedInUserLikedorNot = 0

            var global_read_message = Message.Metric.Read()

            val userId = mSessionManage.getString(USERID)
            // Messages sent by the logged-in user are stored as already read by that user; all
            // others as unread.
            if (userId.toInt() == jsonObject.getInt(SENDER)) {
                global_read_message.manual = 0
                global_read_message.loggedInUserReadorNot = 1
            } else {
                global_read_message.manual = 0
                global_read_message.loggedInUserReadorNot = 0
            }

            global_message_like.likes = global_like_message
            global_message_like.flags = global_flag_message
            global_message_like.read = global_read_message
            mMessage.metric = global_message_like

            // A message is stored only when its conversation already exists locally.
            if(mDatabaseHelper.checkIsConversationIdAlreadyExistsOrNot(jsonObject.getInt(CONVERSATIONID))) {
                var oldMessagesOfConversationList = mDatabaseHelper.fetchAllMessagesOfConversation(jsonObject.getInt(CONVERSATIONID))

                // group stacking: messages from the same sender within 5 minutes are stacked
                if (!oldMessagesOfConversationList.isNullOrEmpty()
                        && !jsonObject.getString("type").equals(SocketTopics.VOICECALLCANCELLED.name) && !jsonObject.getString("type").equals(SocketTopics.VOICECALLREJECTED.name) && !jsonObject.getString("type").equals(SocketTopics.VOICECALLENDED.name)
                        && !jsonObject.getString("type").equals(SocketTopics.VIDEOCALLCANCELLED.name) && !jsonObject.getString("type").equals(SocketTopics.VIDEOCALLREJECTED.name) && !jsonObject.getString("type").equals(SocketTopics.VIDEOCALLENDED.name)) {
                    // Compares against the last entry of the fetched list, which is taken as the
                    // most recent message.
                    val lastMessage = oldMessagesOfConversationList[oldMessagesOfConversationList.size - 1]
                    val lastSentMessagetime = lastMessage.createdOn
                    val lastSenderSender = mMessage.getSenderId()
                    val oldtimestamp = Timestamp(java.lang.Long.parseLong(lastSentMessagetime))
                    val newtimestamp = Timestamp(java.lang.Long.parseLong(mMessage.createdOn))
                    var timeDifferenceBetweenBoth = newtimestamp.time - oldtimestamp.time
                    // createdOn values are parsed as epoch milliseconds. toMinutes truncates, so a
                    // 299000 ms gap gives 4 (stacked) and 300000 ms gives 5 (not stacked).
                    var timeDifferenceBetweenBothInInt = TimeUnit.MILLISECONDS.toMinutes(timeDifferenceBetweenBoth)
                    val oldSenderSenderId = lastMessage.senderId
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
                    mMessage.subject = jsonObject.getString("subject")
                }
                if (jsonObject.has("toUsers")) {
                    mMessage.toUsers = jsonObject.getString("toUsers")
                }
                if (jsonObject.has("ccUsers")) {
                    mMessage.ccUsers = jsonObject.getString("ccUsers")
                }

                mDatabaseHelper.insertMessage(mMessage, mMessage.id, 0)

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
