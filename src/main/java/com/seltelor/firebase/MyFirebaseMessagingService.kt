/*
 * Turns Firebase Cloud Messaging data pushes into local database changes and, for the event types
 * it shows, system notifications. onMessageReceived rebuilds the emoji map and reads the session
 * settings. Only when notifications are enabled does it pass the payload to
 * parseAndSendNotification, and it skips that when the app is in front on the dashboard or
 * conversation screen. That method fills the shared fields and notificationData, then branches on
 * the payload type. Chat, mail, invitation and group events go through createMsgObj and
 * sendNotification, while like, flag, delete and profile events edit stored data. Top-level
 * helpers build plain and HTML "Added … into group" sentences from comma-separated user ids.
 */
package com.seltelor.firebase

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.util.Log
import androidx.core.app.NotificationCompat
import com.emojione.tools.Client
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.seltelor.BaseApplication
import com.seltelor.getDatabase
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.interfaces.NotificationAble
import com.seltelor.interfaces.NotificationData
import com.seltelor.model.Message
import com.seltelor.room.AppDatabase
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.room.models.ConnectionsToDisplayMentionedNamesRDB
import com.seltelor.room.models.ExternalUsers
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.NotificationUtils
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.ValidateData
import com.seltelor.utils.externalparsers.MentionsParser
import org.apache.http.client.utils.URIBuilder
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import rx.subscriptions.CompositeSubscription
import java.sql.Timestamp
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * A FirebaseMessagingService that also implements NotificationAble. The helpers below read values
 * that parseAndSendNotification stores in instance fields for the current push, instead of taking
 * them as arguments, so that method must run first.
 */
class MyFirebaseMessagingService : FirebaseMessagingService(), NotificationAble {

    /**
     * Cleared in onDestroy, so whatever is held here is released with the service.
     */
    override val subscriptions = CompositeSubscription()

    // stored data for showing in notification

    override var notificationData: NotificationData = NotificationData("", "","", "", "", 0, "", "", "", "",)


    /**
     * Assigned from the session in parseAndSendNotification and read by createMsgObjAndStore.
     * Reading it before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var loginId: String
    private var conversationType: String? = null
    private var conversationId: String? = null
    private  var contentData: String? = ""

    private var receiverName: String? = null
    /**
     * The notification's display name: the sender for direct conversations, or "group : sender"
     * for groups, with each part cut to 16 characters.
     */
    internal  var name: String? = ""
    private var groupName: String? = ""
    private var senderName: String? = null
    private var mSenderId: String? = ""

    /**
     * Assigned only on the notifications-enabled path of onMessageReceived. sendNotification can
     * rely on it because parseAndSendNotification is reached only from that path.
     */
    private lateinit var notificationManager: NotificationManager
    /**
     * pm and isScreenOn are captured in onMessageReceived and read later by wakeDevice, so the
     * screen state is the one at the moment the push arrived.
     */
    private var pm: PowerManager? = null

    private var isScreenOn = false
    internal  var players: MediaPlayer? = null
    private var emailFlag: Boolean = false
    private lateinit var mDBHelper: DatabaseHelper
    private lateinit var emojiClient: Client
    private lateinit var mSessionManage: SessionManagement
    private var mSoundIncomingMessage: String? = null
    private var isVibrationModeEnable: Boolean = false
    private var mIncomingNotificationEnable: String = ""
    private var isForeground: Boolean = false
    internal var id: String = "seltelor_channel"
    private val tonesListArray = ArrayList<String>()


    companion object {
        private var TAG = "MyFirebaseMsgService"
        // Shared by every instance through the companion. onMessageReceived clears and refills it
        // from the emoji asset on each push, so a failed load leaves it empty or partly filled.
        var emojisMapList: HashMap<String, String> = hashMapOf()
        // One shared list. createMsgObj clears it at its start and hands this same object to
        // message.attachmentsDetailsList, so a later createMsgObj call empties and refills the
        // list an earlier Message still refers to.
        var eachMessageAttachments: MutableList<AttachmentsDetails> = arrayListOf()

        // Role words for owner-change sentences: OWNERREMOVED uses MEMBER, and every other type
        // uses OWNER.
        const val MEMBER = "member"
        const val OWNER = "owner"

        const val CONVERSATIONTYPE = "conversationType"

        // Payload keys and type values compared against the push data. LIKE, DISLIKE, FLAG and
        // UNFLAG must equal the type strings that reach updateLikeStatus and updateFlagStatus.
        const val TYPE = "type"
        const val LIKE = "LIKE"
        const val DISLIKE = "DISLIKE"
        const val FLAG = "FLAG"
        const val UNFLAG = "UNFLAG"

        const val CONTENT = "content"

        const val GROUP = "group"

        // Creates the high-importance channel for incoming messages on API 26 and later; on older
        // versions it does nothing. On Android, creating a channel again under an existing id does
        // not change its sound or vibration, so edits here only reach installs that lack the
        // channel.
        fun createNotificationChannels(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val id = "seltelor_channel_id" // The id of the channel.
                val name: CharSequence = "Incoming Messages" // The user-visible name of the channel.
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(id, name, importance)
                // Configure the notification channel.
                mChannel.enableVibration(true)
                mChannel.enableLights(true)
                mChannel.setShowBadge(true)


                val uri = URIBuilder()
                    .setScheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .setHost(context.packageName)
                    .setPath("/" + R.raw.intuition.toString())
                    .toUri()

                // Channel sounds take AudioAttributes; the instant-communication usage marks the
                // sound as a message alert.
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .build()

                mChannel.setSound(uri, audioAttributes)
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(mChannel)
            }
        }
    }


    /**
     * Reads the whole emoji asset as text and returns it re-serialized through JSONObject. A
     * missing asset or invalid JSON throws here, and the caller in onMessageReceived catches it.
     * Despite the nullable type, it never returns null.
     */
    private fun loadEmojiJSONFromAsset(): String? {
        val `is` = assets.open("emojione.json")
        val json = `is`.bufferedReader().use { it.readText() }
        return JSONObject(json).toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.clear()
    }

    override fun onNewToken(token: String) {}

    /**
     * Runs for each push. The session, database helper and emoji client are created before
     * parseAndSendNotification, which uses them. A data payload is processed only when the
     * enableNotifications setting is "1", so turning notifications off also skips likes, deletions
     * and storage.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        BaseApplication.setBypassSocketForNotificationActive(true)

        tonesListArray.add("filling_your_inbox")
        tonesListArray.add("intuition")
        tonesListArray.add("open_ended")
        tonesListArray.add("to_the_point")

        try {
            // Cleared first so entries from an earlier push don't linger. A parse failure is only
            // printed, and handling goes on with whatever was loaded.
            emojisMapList.clear()
            val json = loadEmojiJSONFromAsset()!!

            val obj = JSONObject(json)

            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next() as String
                val value = obj.getString(key)
                emojisMapList[key] = value
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }


        Log.d(TAG, "From: " + remoteMessage.from!!)


        // Recreated on every push; all three must exist before parseAndSendNotification runs.
        mSessionManage = SessionManagement(this, "appsharedpref")
        mDBHelper = DatabaseHelper(this)
        emojiClient = Client(this)

        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            // Settings are stored as strings, and only the exact value "1" counts as on.
            isVibrationModeEnable =
                mSessionManage.getString("vibrationIncomingMessage") == "1"

            mIncomingNotificationEnable = mSessionManage.getString("enableNotifications")

            mSoundIncomingMessage = mSessionManage.getString("incomingMessage")

             if (mIncomingNotificationEnable == "1") {
                pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // isInteractive is true while the screen is on, and wakeDevice uses this value to
                // decide whether to wake it.
                isScreenOn = pm!!.isInteractive
                val activityManager =
                    getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // No task (the app has none open) leaves the top activity unknown.
                val runningTask = activityManager.getRunningTasks(1)
                val runningTaskInfo = runningTask.firstOrNull()
                val currentActivity =
                    runningTaskInfo?.topActivity?.className

                // In the background every push is handled. In the foreground a push is handled
                // only when the top activity is known and is neither the dashboard nor the
                // conversation detail screen. Otherwise it is dropped here, with no storage and no
                // notification.
                if (NotificationUtils.isAppIsInBackground(applicationContext)) {
                    isForeground = false
                    parseAndSendNotification(remoteMessage.data)
                } else {
                    if (currentActivity != null) {
                        if (currentActivity == "com.seltelor.activities.DashboardView"
                            || currentActivity == "com.seltelor.activities.ConversationDetailActivityNew"
                        ) {
                        } else {
                            isForeground = true
                            parseAndSendNotification(remoteMessage.data)
                        }
                    }
                }
            }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            // A notification payload is only logged; all processing above depends on the data map.
            Log.d(
                TAG,
                "Message Notification Body: " + remoteMessage.notification!!.body!!
            )
        }

    }

    override fun onMessageSendComplete(success: Boolean) {
    }

    /**
     * Picks a builder by message type: the messaging style for chat and mail, the actionable style
     * for invitations and group add requests, and the simple style for membership events and any
     * other type. The conversation id is the notification id, so a new message in conversation 42
     * replaces the notification already shown for 42. A non-numeric id throws
     * NumberFormatException, which the try in parseAndSendNotification catches.
     */
    private fun sendNotification(message: Message) {
        val mBuilder: NotificationCompat.Builder
        if (message.messageType == SocketTopics.CHAT.name ||
            message.messageType == SocketTopics.CHAT_REPLY.name ||
            message.messageType == SocketTopics.CHAT_FORWARD.name ||
            message.messageType == SocketTopics.EMAIL.name ||
            message.messageType == SocketTopics.OFFNETEMAIL.name
        ) {
            mBuilder = builderWithMessagingStyle(applicationContext, message)
        } else if (message.messageType == SocketTopics.USERADDED.name ||
            message.messageType == SocketTopics.USERREMOVED.name ||
            message.messageType == SocketTopics.GROUPCREATED.name ||
            message.messageType == SocketTopics.GROUPLEFT.name ||
            message.messageType == SocketTopics.OWNERREMOVED.name ||
            message.messageType == SocketTopics.OWNERADDED.name
        ) {

            mBuilder = builderWithSimpleStyle(applicationContext)
        } else if (message.messageType == SocketTopics.INVITATION.name ||
            message.messageType == SocketTopics.GROUPADDREQUEST.name ||
            message.messageType == SocketTopics.EMAILINVITATION.name
        ) {

            mBuilder = builderWithActionableStyle(applicationContext, message)
        } else {
            mBuilder = builderWithSimpleStyle(applicationContext)
        }

        notificationManager.notify(
            notificationData.conversationId.toInt(),
            mBuilder.build()
        )
    }

    /**
     * Copies the payload into the shared fields, builds notificationData, then branches on the
     * "type" value. All branches sit inside one try, so an exception ends handling for this push
     * and is printed; causes include a key missing for getValue, a non-numeric id or a null name.
     * A type that matches no branch does nothing.
     */
    private fun parseAndSendNotification(remoteMessage: Map<String, String>) {
        conversationId = remoteMessage["conversationId"]
        loginId = mSessionManage.getString("userId")
        conversationType = remoteMessage["conversationType"]
        receiverName = remoteMessage["receiverName"]
        senderName = remoteMessage["senderName"]
        mSenderId = remoteMessage["sender"]
        contentData = remoteMessage["content"]

        val type: String? = remoteMessage["type"]

        // This runs before the try below. A missing "sender" or a non-numeric stored userId ends
        // handling here.
        val loginIdNumber = loginId.toIntOrNull()
        val pushSenderId = mSenderId
        if (loginIdNumber == null || pushSenderId == null) return
        // The fourth argument is the name field as it stands before the try below updates it for
        // this push.
        notificationData =
        NotificationData(
            conversationType ?:"",
            type?: "",
            contentData.orEmpty(),
            name.orEmpty(),
            (conversationId.orEmpty()),
            loginIdNumber,
            pushSenderId,
            senderName.orEmpty(),
            "",
            receiverName.orEmpty(),
        )
        try {
            // Update notification details with group names
            if (remoteMessage["conversationType"] == GROUP) {
                // For group conversations, receiverName supplies the group part of the name.
                groupName = notificationData.receiverName

                name = senderName

                // Each part is capped at 16 characters. Group "Weekend Planning Team" (21) becomes
                // "Weekend Planning", and with sender "Red Fox" the name ends as "Weekend Planning
                // : Red Fox". A group push without senderName makes name!! throw, and the outer
                // catch ends handling.
                if (groupName!!.length > 16) {
                    groupName = groupName!!.substring(0, 16)
                }
                if (name!!.length > 16) {
                    name = name!!.substring(0, 16)
                }
                name = "$groupName : $name"
            } else {
                groupName = ""
                name = senderName
            }

            val messageType = remoteMessage["type"]
            // Invitations first store the external users listed in userIDMap, then set the
            // invitation title. The notification is skipped when the sender is the logged-in user.
            if (messageType == SocketTopics.INVITATION.name ||
                messageType == SocketTopics.EMAILINVITATION.name
            ) {
                getAndStoreExternalUsers(remoteMessage)
                emailFlag = false
                notificationData.title =
                    resources.getString(R.string.seltelor_invitatinon_title)
                // The numeric login id, turned back into a string, is compared with the raw sender
                // text, so the sender must arrive in the same plain digit form to count as the
                // user.
                if (notificationData.loginId.toString() != mSenderId) {
                    sendNotification(createMsgObj(remoteMessage))
                    wakeDevice()
                }
            } else if (messageType == SocketTopics.CHAT.name ||
                       messageType == SocketTopics.CHAT_REPLY.name ||
                       messageType == SocketTopics.CHAT_FORWARD.name) {
                // Chat is stored locally when the app was removed from recents or no STOMP client
                // exists. The two tests together amount to "removed or client null".
                if (mSessionManage.getString("removedappFromRecents") == "true") {
                    createMsgObjAndStore(remoteMessage)
                } else if (mSessionManage.getString("removedappFromRecents") != "true" && Constants.mStompClient == null) {
                        createMsgObjAndStore(remoteMessage)
                }
                emailFlag = false
                notificationData.title =
                    resources.getString(R.string.seltelor_invitatinon_message)

                if (notificationData.loginId.toString() != mSenderId) {
                     // createMsgObj itself inserts the message when the conversation is known and
                     // the id isn't stored, so a chat can reach the database here even when the
                     // storage test above was false.
                     sendNotification(createMsgObj(remoteMessage))

                    wakeDevice()
                }
            } else
                if (messageType == SocketTopics.EMAIL.name ||
                    messageType == SocketTopics.OFFNETEMAIL.name
                ) {
                    emailFlag = true
                    notificationData.title =
                        resources.getString(R.string.seltelor_invitatinon_message)

                    val messageId: String? = remoteMessage["messageId"]
                    val postedOn = remoteMessage["postedOn"]

                    // Jsoup turns the HTML mail body into plain text. Text longer than 70
                    // characters after trimming keeps only its first 70, so a 90-character body is
                    // stored as 70.
                    var contentText: String = Jsoup.parse(notificationData.content).text()


                    if (contentText.trim { it <= ' ' }.length > 70) {
                        contentText = contentText.substring(0, 70)
                    }

                    // Mail is stored as chat is: when removed from recents or with no socket client.
                    if (mSessionManage.getString("removedappFromRecents") == "true" || Constants.mStompClient == null) {
                        // storeMailtypeMsgObj asserts that conversationId, messageId and postedOn
                        // are present. A missing one throws, and the outer catch then skips the
                        // notification below too.
                        storeMailtypeMsgObj(
                            notificationData.conversationId,
                            messageId,
                            contentText,
                            postedOn
                        )
                        createMsgObjAndStore(remoteMessage)

                    }

                        if (notificationData.loginId.toString() != mSenderId) {
                            sendNotification(createMsgObj(remoteMessage))
                                wakeDevice()
                            }

                } else if (messageType == SocketTopics.DELETEMESSAGE.name) {

                    try {
                        if (mSessionManage.getString("removedappFromRecents") == "true" ||
                            (mSessionManage.getString("removedappFromRecents") != "true" && Constants.mStompClient == null)
                        ) {

                            // Deletion edits only the local store, under the same condition used
                            // for chat. The payload content goes into the parameter
                            // deleteMessageFromDB names messageIdFile.
                            deleteMessageFromDB(
                                notificationData.conversationId,
                            notificationData.content,
                            remoteMessage["postedOn"],
                            remoteMessage["messageId"]
                        )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (messageType == SocketTopics.LIKE.name ||
                        messageType == SocketTopics.DISLIKE.name
                ) {

                    try {
                        if (mSessionManage.getString("removedappFromRecents") == "true" ||
                            (mSessionManage.getString("removedappFromRecents") != "true" && Constants.mStompClient == null)
                        ) {

                            // Likes are applied to the stored copy only under the storage
                            // condition. The sender id decides whether the logged-in user's own
                            // liked marker changes.
                            val senderId = mSenderId
                            val messageId: String? = remoteMessage["messageId"]

                            updateLikeStatus(
                                messageType,
                                notificationData.conversationId,
                                messageId,
                                senderId
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (messageType == SocketTopics.FLAG.name ||
                        messageType == SocketTopics.UNFLAG.name
                    ) {
                    try {
                        if (mSessionManage.getString("removedappFromRecents") == "true" ||
                            (mSessionManage.getString("removedappFromRecents") != "true" && Constants.mStompClient == null)
                            ) {

                            val senderId = mSenderId
                            val messageId: String? = remoteMessage["messageId"]

                            // Flag changes apply only when the flagging user is the logged-in
                            // user; flags sent by others leave the stored counts unchanged.
                            if (senderId == mSessionManage.getString("userId")) {
                                updateFlagStatus(
                                    messageType,
                                    notificationData.conversationId,
                                    messageId, senderId!!
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (messageType == SocketTopics.PROFILEPICTUREUPDATE.name) {

                    val senderId = mSenderId
                    // Only the logged-in user's own update is kept: the payload content is saved
                    // as profilePicId.
                    if (notificationData.loginId.toString() ==
                        senderId) {

                            val content: String? = notificationData.content
                        mSessionManage.putString("profilePicId", content)

                    }

                } else if (messageType == SocketTopics.USERADDED.name ||
                        messageType == SocketTopics.USERREMOVED.name ||
                        messageType == SocketTopics.GROUPCREATED.name ||
                        messageType == SocketTopics.GROUPADDREQUEST.name ||
                        messageType == SocketTopics.GROUPLEFT.name ||
                        messageType == SocketTopics.OWNERREMOVED.name ||
                        messageType == SocketTopics.OWNERADDED.name

                    ) {
                // Group add requests get the invitation title; other membership events use the
                // "group : sender" name as the title.
                if (messageType == SocketTopics.GROUPADDREQUEST.name) {
                    notificationData.title =
                        resources.getString(R.string.seltelor_invitatinon_title)
                } else {
                    notificationData.title = name!!
                }
                // External users are stored before createMsgObj turns the id list into names, so
                // users introduced by this push can be found by the name lookups.
                getAndStoreExternalUsers(remoteMessage)
                        // Group events are stored under the same conditions as mail.
                        if (mSessionManage.getString("removedappFromRecents") == "true" || Constants.mStompClient == null
                            ) {

                        createMsgObjAndStore(remoteMessage)
                        }
                            // Unlike the chat and invitation branches, membership events notify
                            // even when the logged-in user is the sender.
                            sendNotification(createMsgObj(remoteMessage))
                            wakeDevice()
                } else if (messageType == SocketTopics.INVITATIONREJECT.name) {
                    // getValue throws if conversationId is missing. Otherwise the local
                    // conversation is deleted when it exists, and no notification is shown.
                    if (mDBHelper.checkConversationExistsOrNot(remoteMessage.getValue("conversationId")) > 0) mDBHelper.deleteConversation(
                        remoteMessage.getValue("conversationId")
                    )

                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Relies on isScreenOn and pm captured in onMessageReceived; when the screen is already on it
     * does nothing.
     */
    private fun wakeDevice() {
        if (!isScreenOn) {
            wakeUpScreen(isScreenOn, pm)
        }
    }

    /**
     * Builds the Message first (createMsgObj may already insert it), then passes the raw payload
     * fields and loginId to updateUserChatFromSocket. It then inserts the message when the
     * conversation exists. getValue throws NoSuchElementException for any missing key, and the
     * caller's try catches it. Every caller follows with sendNotification(createMsgObj(...)), so
     * createMsgObj runs twice per push; its own insert is guarded by a lookup of the message id.
     */
    private fun createMsgObjAndStore(data: Map<String, String>) {
            val message: Message = createMsgObj(data)
            val conversationId = data.getValue("conversationId")
            val content = data.getValue("content")
            val postedOn = data.getValue("postedOn")
            val senderId = data.getValue("sender")
            val messageId = data.getValue("messageId")

            mDBHelper.updateUserChatFromSocket(
                conversationId,
                content,
                postedOn,
                senderId,
                messageId,
                loginId,
                "",false, ""
            )
            if (mDBHelper.checkIsConversationIdAlreadyExistsOrNot(data.getValue("conversationId").toInt())
            ) {
                mDBHelper.insertMessage(
                    message,
                    message.id,
                    0
                )
            }
        }


    /**
     * Rebuilds the push as a Message. It pulls attachment tags out of the text, resolves mentions,
     * rewrites the text for invitations and group events, then copies ids and dates, sets zeroed
     * metrics and inserts the message when the conversation is known and the id isn't stored. It
     * also writes contentData and notificationData.content, which the notification shows. Because
     * of the return in finally, a Message comes back even after an exception, with only the fields
     * set before the failure.
     */
    private fun createMsgObj(data: Map<String, String>): Message {
        val message = Message()
        try {
            if (eachMessageAttachments.isNotEmpty()) {
                eachMessageAttachments.clear()
            }
            // A missing content key throws here, so the returned Message keeps its defaults.
            contentData = data.getValue(CONTENT)
            // Each "<attachment:...>" tag is split on ':' into nine parts. res[0] is "<attachment"
            // and res[1..8] fill the fields in order. Example:
            // "<attachment:12:a.png:image/png:300:sent:5:7:0>" gives fileId "12" and fileCroppedWidthHeight
            // "0>", because the closing '>' stays on the last part. A tag with fewer parts is
            // skipped and stays in the text.
            val matcher1 = Pattern.compile("\\<" + "attachment:" + "(.*?)\\>").matcher(contentData)
            while (matcher1.find()) {
                val csv = matcher1.group(0)!!
                val res = csv.split(":").toMutableList().dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (res.size > 8) {
                    val mAttachmentsDetails = AttachmentsDetails(
                        fileId = res[1],
                        fileName = res[2],
                        fileType = res[3],
                        fileRandomName = res[4],
                        fileBytes = res[5],
                        fileIsDeleted = res[6],
                        fileActualWidthHeight = res[7],
                        fileCroppedWidthHeight = res[8],
                        conversationId = data["conversationId"] ?: "",
                        messageId = data["messageId"] ?: ""
                    )

                    // Attachments are keyed by conversation, message and file id: inserted when no
                    // row matches and updated otherwise, so a repeated push doesn't add a second
                    // row.
                    if (insertOrUpdateAttachment(mAttachmentsDetails) == 0) {
                        getDatabase(this).attachmentsDAO
                            .insert(mAttachmentsDetails)
                    } else {
                        getDatabase(this).attachmentsDAO
                            .update(mAttachmentsDetails)
                    }
                    eachMessageAttachments.add(mAttachmentsDetails)
                    // The tag is cut from the text that reaches the notification. The matcher
                    // keeps scanning its original input, so removing text here doesn't shift later
                    // matches.
                    contentData = contentData!!.replace(matcher1.group(0)!!, "")
                }
            }
            val parser = MentionsParser
            // Only the text before the first "*_*" from the mentions parser is kept, so "Hi
            // Red*_*12" gives "Hi Red". split always yields at least one element.
            val strs = parser.getContentAfterMentionsParsing(contentData!!, this).split("*_*").toTypedArray()
            if (strs.isNotEmpty()) {
                contentData = strs[0]
            }
            when {
                // The first matching branch wins. An invitation to a group names the group from
                // receiverName, and a direct one names the sender. A missing name hits error(""),
                // which throws and leaves the fields below at their defaults.
                data[TYPE] == SocketTopics.INVITATION.name -> {
                    contentData = if (data[CONVERSATIONTYPE] == GROUP) {
                        String.format(
                            resources.getString(R.string.seltelor_invitatinon_on_net_to),
                            data["receiverName"] ?: error("")
                        )
                    } else {
                        String.format(
                            resources.getString(R.string.seltelor_invitatinon_on_net_by),
                            data["senderName"] ?: error("")
                        )
                    }
                }
                data[TYPE] == SocketTopics.EMAILINVITATION.name -> {
                    contentData = String.format(
                        resources.getString(R.string.seltelor_invitatinon_from),
                        data["senderName"] ?: error("")
                    )
                }
                // When members are added or a group is created, content is a comma-separated list
                // of user ids, and it becomes the plain "Added … into group" sentence.
                data[TYPE] == SocketTopics.USERADDED.name || data[TYPE] == SocketTopics.GROUPCREATED.name -> {
                    contentData = parseAndAddNamesToGroupUsers1(data.getValue("content"), notificationData.loginId.toString(), mSenderId, getDatabase(this))
                }
                // This covers the remaining group events other than plain chat. Add requests get a
                // formatted sentence. Forwards and replies take the raw payload content, which
                // drops the attachment and mention processing above. Owner and member changes go
                // through checkAndAppendMessagesForGroupActions.
                data[CONVERSATIONTYPE] == GROUP && data[TYPE] != SocketTopics.CHAT.name -> {
                    contentData = if (data[TYPE] == SocketTopics.GROUPADDREQUEST.name) {
                        String.format(
                            resources.getString(R.string.seltelor_invitatinon_content_off_net),
                            data["senderName"] ?: error("")
                        )
                    } else if (data[TYPE] == SocketTopics.CHAT_FORWARD.name || data[TYPE] == SocketTopics.CHAT_REPLY.name) {
                        data.getValue("content")
                    } else {
                        checkAndAppendMessagesForGroupActions(data)
                    }
                }
            }
            // The rewritten text replaces the payload content in what the notification shows.
            notificationData.content = contentData!!
            // The ids must be numeric text. The first one that isn't throws, and the fields after
            // it keep their defaults.
            message.id = data.getValue("messageId").toInt()
            message.senderId = data.getValue("sender").toInt()
            message.content = contentData!!
            message.conversationId = data.getValue("conversationId").toInt()
            message.createdOn = data.getValue("postedOn")
            message.messageType = data[TYPE] ?: error("")
            message.isDeleted = 0
            message.senderName = data.getValue("senderName")
            message.attachmentsDetailsList = eachMessageAttachments
            message.forwardReplyDetails =
                checkTheKeyExistsOrNotAndReturnValue("forwardReplyDetails", data)
            // New messages start with zero likes and flags. Read is marked 1 only when the
            // logged-in user sent the message, for example session userId "7" with sender "7".
            val metric: Message.Metric = Message.Metric()
            val likes: Message.Metric.Likes = Message.Metric.Likes()
            likes.count = 0
            likes.isLoggedInUserLikedorNot = 0
            val flags: Message.Metric.Flags = Message.Metric.Flags()
            flags.count = 0
            flags.isLoggedInUserLikedorNot = 0
            val read: Message.Metric.Read = Message.Metric.Read()
            val loggerInUserId = mSessionManage.getString("userId")
            if (loggerInUserId.toInt() == data.getValue("sender").toInt()) {
                read.isManual = 0
                read.isLoggedInUserReadorNot = 1
            } else {
                read.isManual = 0
                read.isLoggedInUserReadorNot = 0
            }

            metric.likes = likes
            metric.flags = flags
            metric.read = read
            message.metric = metric
            // Optional keys fall back to "" instead of throwing.
            message.subject =
                checkTheKeyExistsOrNotAndReturnValue("subject", data)
            message.toUsers =
                checkTheKeyExistsOrNotAndReturnValue("toUsers", data)
            message.ccUsers =
                checkTheKeyExistsOrNotAndReturnValue("ccUsers", data)

            val receivedConversationId = data.getValue("conversationId").toInt()
            // Fetched before the insert below, so its last element is the message stored before
            // this one.
            val messageList = mDBHelper.fetchAllMessagesOfConversation(receivedConversationId)

            // createMsgObj writes the message to the database when the conversation is known
            // locally and the message is not stored yet, so only the first call for it inserts.
            if (mDBHelper.checkIsConversationIdAlreadyExistsOrNot(receivedConversationId) &&
                mDBHelper.getMessageDetailsByMessageId(receivedConversationId, message.id) == null
            ) {
                val loginInUserID = mSessionManage.getString("userId")
                // Messages from other users get an unread tag: "true" only when
                // checkNewMessgeTagExistsOrNotFOrConversation reports none for this conversation
                // yet, otherwise "false". The user's own messages leave the field untouched.
                if (data["sender"] != loginInUserID) {
                    if (mDBHelper.checkNewMessgeTagExistsOrNotFOrConversation(data.getValue("conversationId"))
                    ) {
                        message.displayUnreadMsgTag = "false"
                    } else {
                        message.displayUnreadMsgTag = "true"
                    }
                }
                // Stacking compares the new message's sender with the last stored sender, and
                // measures the gap in whole minutes between createdOn values read as epoch
                // milliseconds. If the last message is at 1000000 and the new one from the same
                // sender at 1180000, the gap is 180000 ms, or 3 minutes, so the result is "1". At
                // 1360000 it is 6 minutes and "0". An older timestamp gives a negative gap, which
                // also counts as under 5.
                if (messageList.isNotEmpty()) {
                    val messagesObj = messageList[messageList.size - 1]
                    val lastMessageTimestamp = messagesObj.createdOn
                    val lastMessageSenderId = message.senderId
                    val current: Timestamp = Timestamp(lastMessageTimestamp.toLong())
                    val newMsgTimestamp: Timestamp =
                        Timestamp(message.createdOn.toLong())
                    val diffMinutes: Long = newMsgTimestamp.time - current.time
                    val difference = TimeUnit.MILLISECONDS.toMinutes(diffMinutes)
                    val messageSenderId = messagesObj.senderId
                    //IF THERE IS SAME SENDERID FOR MULTIPLE MESSAGES  - DISPLAY THEM IN STACK
                    if (difference < 5 && lastMessageSenderId == messageSenderId) {
                        message.mIsGroupStackEligible = "1"
                    } else {
                        message.mIsGroupStackEligible = "0"
                    }
                } else {
                    message.mIsGroupStackEligible = "0"
                }
                mDBHelper.insertMessage(
                    message,
                    message.id,
                    0
                )
            }
        } catch (e: Exception) {
            // The exception is printed and the Message built so far is returned; the return in
            // finally runs either way and supplies the value callers get.
            e.printStackTrace()
            return message
        } finally {

            return message
        }
    }


    /**
     * Every nullable argument is asserted with !!, so callers must pass conversationId, messageId
     * and postedOn.
     */
    private fun storeMailtypeMsgObj(
        mCoversationId: String?,
        mMessageId: String?,
        mContentText: String,
        mPostedOn: String?
    ) {
        mDBHelper.updateUserInvitationEmailStatus(
            mCoversationId!!, mMessageId!!,
            mContentText, mPostedOn!!, "", "", false
        )
    }

    /**
     * Adjusts stacking before deleting. When the deleted message has mIsGroupStackEligible "0",
     * the message stored at its row index is fetched. If that message has the same sender and is
     * marked "1", its id goes to updateGroupStacking. The stored text is then set to "This message
     * was deleted." and the row is removed through deleteMessage. Missing or non-numeric ids throw
     * at the first lookup, so nothing changes.
     */
    private fun deleteMessageFromDB(
        conversationId: String?,
        messageIdFile: String?,
        postedOn: String?,
        messageId: String?
    ) {
        try {
            val mesgObj = mDBHelper.getMessageDetailsByMessageId(
                conversationId!!.toInt(), messageId!!.toInt()
            )


            if (mesgObj != null) {
                if (mesgObj.mIsGroupStackEligible == "0") {
                    try {
                        val mCoversationTableRowId = mDBHelper.getColumnIndexByConversationAndMsgId(
                            conversationId!!, mesgObj.id
                        )
                        // A row index above 0 means the message was found; 0 or less skips the
                        // stacking step.
                        if (mCoversationTableRowId > 0) {
                            val mConversationIdNextMsgObj =
                                mDBHelper.getMessageDetailsByMessageIndexId(
                                    conversationId.toInt(),
                                    mCoversationTableRowId
                                )

                            if (mesgObj.senderId == mConversationIdNextMsgObj.senderId) {
                                if (mConversationIdNextMsgObj.mIsGroupStackEligible == "1") {

                                    mDBHelper.updateGroupStacking(
                                        conversationId!!,
                                        mConversationIdNextMsgObj.id
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            mDBHelper.updateDeleteMessage(
                conversationId!!,
                "This message was deleted.", messageId
            )
            mDBHelper.deleteMessage(
                conversationId.toInt(),
                messageId.toInt()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves the stored like count by one, up for LIKE and down for DISLIKE. It sets the liked
     * marker to 1 or 0 only when the event's sender is the logged-in user. The count has no bound,
     * so a DISLIKE at 0 stores -1. The message is written back with insertMessage under its own id
     * and initialMessageId. A message not stored locally, or any other type, changes nothing, and
     * null ids throw to the caller.
     */
    private fun updateLikeStatus(
        type: String?,
        cId: String?,
        mId: String?,
        sId: String?
    ) {
        if (type == LIKE) {
            val messageObj = mDBHelper.getMessageDetailsByMessageId(
                cId!!.toInt(), mId!!.toInt()
            )
            if (messageObj != null) {
                val initialMessageId = messageObj.initialMessageId
                val metricObj = messageObj.metric
                var like = metricObj.likes
                val currentCount = like.count
                if (sId ==
                    mSessionManage.getString("userId")) {
                    like.isLoggedInUserLikedorNot = 1
                }
                like.count = currentCount.plus(1)
                metricObj.likes = like
                messageObj.metric = metricObj
                mDBHelper.insertMessage(
                    messageObj,
                    mId.toInt(),
                    initialMessageId
                )
            }
        } else if (type == DISLIKE) {
            val messageObj = mDBHelper.getMessageDetailsByMessageId(
                cId!!.toInt(), mId!!.toInt()
            )

            if (messageObj != null) {
                val initialMessageId = messageObj.initialMessageId
                val metricObj = messageObj.metric
                val like = metricObj.likes
                val currentCount = like.count
                if (sId ==
                    mSessionManage.getString("userId")) {
                    like.isLoggedInUserLikedorNot = 0
                }
                like.count = currentCount.minus(1)
                metricObj.likes = like
                messageObj.metric = metricObj
                mDBHelper.insertMessage(
                    messageObj,
                    mId.toInt(),
                    initialMessageId
                )
            }
        }
    }

    /**
     * Follows the same rule as updateLikeStatus, but for flags. FLAG adds one and UNFLAG subtracts
     * one. The marker in isLoggedInUserLikedorNot on the flags object follows only the logged-in
     * user's own action. Errors are printed here rather than passed on.
     */
    private fun updateFlagStatus(
        type: String?,
        cId: String?,
        mId: String?,
        sId: String?
    ) {
        try {
            if (type == FLAG) {
                val messageObj = mDBHelper.getMessageDetailsByMessageId(
                    cId!!.toInt(), mId!!.toInt()
                )

                if (messageObj != null) {
                    val initialMessageId = messageObj.initialMessageId
                    val metricObj = messageObj.metric
                    val flag = metricObj.flags
                    val currentCount = flag.count
                    if (sId ==
                        mSessionManage.getString("userId")) {
                        flag.isLoggedInUserLikedorNot = 1
                    }
                    flag.count = currentCount.plus(1)
                    metricObj.flags = flag
                    messageObj.metric = metricObj
                    mDBHelper.insertMessage(
                        messageObj,
                        mId.toInt(),
                        initialMessageId
                    )
                }
            } else if (type == UNFLAG) {
                val messageObj = mDBHelper.getMessageDetailsByMessageId(
                    cId!!.toInt(), mId!!.toInt()
                )

                if (messageObj != null) {
                    val initialMessageId = messageObj.initialMessageId
                    val metricObj = messageObj.metric
                    val flag = metricObj.flags
                    val currentCount = flag.count
                    if (sId == mSessionManage.getString("userId")) {
                        flag.isLoggedInUserLikedorNot = 0
                    }
                    flag.count = currentCount.minus(1)
                    metricObj.flags = flag
                    messageObj.metric = metricObj
                    mDBHelper.insertMessage(
                        messageObj,
                        mId.toInt(),
                        initialMessageId
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acquires two wake locks, each with a 2000 ms timeout so they release on their own. A full
     * lock with ACQUIRE_CAUSES_WAKEUP turns the screen on, and a partial lock keeps the CPU
     * running for the same time. FULL_WAKE_LOCK is deprecated, which the annotation silences. A
     * null pm throws.
     */
    @Suppress("DEPRECATION")
    private fun wakeUpScreen(isScreenOn: Boolean, pm: PowerManager?) {
        if (!isScreenOn) {
            val wL = pm!!.newWakeLock(
                PowerManager.FULL_WAKE_LOCK or
                        PowerManager.ACQUIRE_CAUSES_WAKEUP or
                        PowerManager.ON_AFTER_RELEASE, ":MH24_SCREENLOCK"
            )
            wL.acquire(2000)
            val wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                ":MH24_SCREENLOCK"
            )
            wakeLock.acquire(2000)
        }
    }

    /**
     * Reads userIDMap as a JSON array of objects and stores each one as an ExternalUsers row keyed
     * by its id. An absent key, the literal text "null" or an empty array does nothing. Keys
     * missing from an object leave the row's defaults. The first element that fails stops the
     * loop, but rows already saved stay.
     */
    private fun getAndStoreExternalUsers(mapObject: Map<String, String>) {
        try {
            val externalUsersObjectStr = mapObject["userIDMap"]

            if (externalUsersObjectStr == "null" || externalUsersObjectStr == null) return

            val externalUsersJSONArray = JSONArray(externalUsersObjectStr)
            val length = externalUsersJSONArray.length()

            if (length <= 0) return

            for (i in 0 until length) {
                try {
                    val mExternalUserEmailRDB = ExternalUsers()
                    val mExternalUserObject: JSONObject =
                        externalUsersJSONArray.getJSONObject(i)
                    if (mExternalUserObject.has("name")) {
                        mExternalUserEmailRDB.external_user_name = mExternalUserObject.getString("name")
                    }

                    if (mExternalUserObject.has("id")) {
                        mExternalUserEmailRDB.external_user_id = mExternalUserObject.getString("id")
                    }

                    if (mExternalUserObject.has(TYPE)) {
                        mExternalUserEmailRDB.external_user_type = mExternalUserObject.getString(TYPE)
                    }

                    if (mExternalUserObject.has("email")) {
                        mExternalUserEmailRDB.external_user_email = mExternalUserObject.getString("email")
                    }
                    if (insertOrUpdate(mExternalUserEmailRDB) == 0) {
                        getDatabase(this).externalUsersDAO.insert(mExternalUserEmailRDB)

                    } else {
                        getDatabase(this).externalUsersDAO.update(mExternalUserEmailRDB)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Returns 0 when no stored row has this external id, so the caller inserts. Otherwise it
     * returns -1, so the caller updates.
     */
    private fun insertOrUpdate(externalUsers: ExternalUsers): Int {
        val stored = getDatabase(this).externalUsersDAO
            .getExternalUserDetailsById(
                externalUsers.external_user_id
            ) ?: return 0
        // Room updates the row by its own id, which the new object doesn't have
        externalUsers.id = stored.id
        return -1
    }

    /**
     * Returns 0 when no attachment with this conversation, message and file id is stored, which
     * tells the caller to insert, and -1 when one exists. isAttachmentExists is true in the
     * not-found case.
     */
    private fun insertOrUpdateAttachment(attachmentsDetails: AttachmentsDetails): Int {
        val isAttachmentExists = getDatabase(this).attachmentsDAO
            .getAttachmentByMsgIdAndConversationIdFileId(
                attachmentsDetails.conversationId,
                attachmentsDetails.messageId,
                attachmentsDetails.fileId
            ) == null

        return if (isAttachmentExists) 0 else -1
    }

    /**
     * The payload content is the affected user's id. The name comes from a connection (first name
     * plus last name, with the text "null" shown as empty), or else from an external user. If
     * neither exists, "" is returned. For example, OWNERADDED for connection Red Fox gives "Red
     * Fox is now a group owner".
     */
    private fun checkAndAppendMessagesForGroupActions(data: Map<String, String>): String {
        var contentText = ""
        val incomingUserID: String?
        val connectionUserObj: ConnectionsToDisplayMentionedNamesRDB?
        val externalUserObj: ExternalUsers?
        val mMessageText: String
        incomingUserID = data[CONTENT]
        val isAdmin = data[TYPE] == SocketTopics.OWNERREMOVED.toString()
        var mText = ""
        if (isAdmin) {
            mText = MyFirebaseMessagingService.MEMBER
        } else {
            mText = MyFirebaseMessagingService.OWNER
        }
        connectionUserObj = getDatabase(this).connectionUsersDAO.
        getConnectionById(incomingUserID)

        if (connectionUserObj != null) {
            //It is connection user
            val mLastNameInitial =
                getLastNameDisp(connectionUserObj.connectionUserLastName)
            mMessageText =
                connectionUserObj.connectionUserFirstName + " " + mLastNameInitial
            contentText = getOwnerMessage(
                data[TYPE],
                mMessageText, mText
            )
        } else {
            externalUserObj = getDatabase(this).externalUsersDAO
                .getExternalUserDetailsById(incomingUserID)
            if (externalUserObj != null) {
                contentText = getOwnerMessage(data[TYPE],
                    externalUserObj.external_user_name?: "", mText)
            }
        }
        return contentText
    }

    /**
     * Types other than USERREMOVED, GROUPLEFT, OWNERADDED and OWNERREMOVED give "", which then
     * becomes the notification text.
     */
    private fun getOwnerMessage(type: String?, content: String,
                                ownerContent:String):String{
        return when (type) {
            SocketTopics.USERREMOVED.toString() -> {
                "Removed $content from group"
            }
            SocketTopics.GROUPLEFT.toString() -> {
                "$content Left the group"

            }
            SocketTopics.OWNERADDED.toString(),
                SocketTopics.OWNERREMOVED.toString()
            -> {
                "$content is now a group $ownerContent"
            }
            else -> {

                ""
            }
        }
    }


}


/**
 * Converts through the builder's string form.
 */
fun URIBuilder.toUri(): Uri = Uri.parse(this.toString())
/**
 * The literal text "null" is shown as empty; any other value is returned unchanged.
 */
fun getLastNameDisp(lname: String): String {
    return if (lname == "null")
        ""
    else
        lname
}
/*reusable functions for group member adds*/
fun offnetNameConstruction(
    et: ExternalUsers,
    loginId: String,
    senderId: String?
): String {
    // When the logged-in user is the sender, the external name is used unless it is empty or a
    // single space, in which case the email is used. Anyone else always sees the email.
    return if (loginId == senderId) {
        if (et.external_user_name ?: ""
            != "" && et.external_user_name ?: ""
            != " "
        ) {
            et.external_user_name ?: ""
        } else {
            et.external_user_email ?: ""
        }
    } else {
        et.external_user_email ?: ""
    }
}


/**
 * Builds the plain-text sentence for members added to a group. content is a comma-separated list
 * of user ids, each looked up as an external user first and then as a connection. The first name
 * starts "Added …", middle names add " , " and the last adds " and ", each followed by " into
 * group". The replacements at the end keep only the last one. For example, connections Red Fox,
 * Blue Jay and Gray Owl give "Added Red Fox , Blue Jay and Gray Owl into group".
 */
fun parseAndAddNamesToGroupUsers1(
    content: String,
    loginId: String,
    senderId: String?,
    database: AppDatabase
): String {
    var parsedString = content

    try {
        // Trailing empty parts are dropped, so "11,12," counts as two ids and takes the multi-id
        // path.
        val values = content.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().toList()

        if (values.size > 1) {
            // An id found in neither table adds nothing. If that is the first id, the raw content
            // stays at the front of the sentence.
            for (i in values.indices) {

                val e = database.externalUsersDAO.getExternalUserDetailsById(values[i])
                val ce = database.connectionUsersDAO.getConnectionById(values[i])

                if (e != null) {
                    var name = e.external_user_name ?: ""
                    if (i == 0) {
                        // External users with type "1" show their stored name. Others are looked
                        // up as compose contacts by their email, or by their name when the name
                        // looks like an email. Contact first and last names equal to "" or "null"
                        // are blanked. If both end up blank, offnetNameConstruction is used, and
                        // with no contact the email is used.
                        if (e.external_user_type != "1") {
                            if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                                parsedString = "Added " + (database.contactComposeDAO.getComposeContactByEmailId(
                                    e.external_user_email ?: ""
                                )
                                    ?.let {
                                        var firstName = it.firstName
                                        var lastName = it.lastName

                                        if (firstName != null) {
                                            if (firstName == "" || firstName == "null") {
                                                firstName = ""
                                            }
                                        }
                                        if (lastName != null) {
                                            if (lastName == "" || lastName == "null") {
                                                lastName = ""
                                            }
                                        }
                                        if (firstName == "" && lastName == "") {
                                            offnetNameConstruction(e, loginId, senderId)
                                        } else {
                                            "$firstName $lastName"
                                        }
                                    } ?: "${e.external_user_email ?: ""}").trim { it <= ' ' }
                            else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                                parsedString = "Added " + (database.contactComposeDAO.getComposeContactByEmailId(
                                    e.external_user_name ?: ""
                                )
                                    ?.let {
                                        var firstName = it.firstName
                                        var lastName = it.lastName

                                        if (firstName != null) {
                                            if (firstName == "" || firstName == "null") {
                                                firstName = ""
                                            }
                                        }
                                        if (lastName != null) {
                                            if (lastName == "" || lastName == "null") {
                                                lastName = ""
                                            }
                                        }
                                        if (firstName == "" && lastName == "") {
                                            offnetNameConstruction(e, loginId, senderId)
                                        } else {
                                            "$firstName $lastName"
                                        }
                                    } ?: "${e.external_user_email ?: ""}").trim { it <= ' ' }
                            else
                                parsedString = "Added " + (e.external_user_name ?: "").trim { it <= ' ' }
                        } else
                            parsedString = "Added $name"
                    } else if (i == values.size - 1) {
                        // External names after the first get a ">" in front. They follow the same
                        // naming rules as the first position, except that the result isn't
                        // trimmed.
                        if (e.external_user_type == "1")
                            parsedString += " and >$name"
                        else if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                            parsedString += " and >" + (database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_email ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId, senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")
                        else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                            parsedString += " and >" + (database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_name ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId, senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")
                        else
                            parsedString += " and >${e.external_user_name ?: ""}"
                    } else {
                        if (e.external_user_type == "1")
                            parsedString += " , >$name"
                        else if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                            parsedString += " , >" + (database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_email ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId, senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")
                        else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                            parsedString += " , >" + (database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_name ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId, senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")
                        else
                            parsedString += " , >${e.external_user_name ?: ""}"
                    }
                    parsedString += " into group"

                } else if (ce != null) {
                    // Connection names turn the literal "null" into empty text. Both values of
                    // connectionUserIsSeltelorUser produce the same wording here.
                    var firstName = ce.connectionUserFirstName
                    var lastName = ce.connectionUserLastName
                    if (firstName == "null") {
                        firstName = ""
                    }
                    if (lastName == "null") {
                        lastName = ""
                    }
                    var name = firstName + " " + lastName

                    if (i == 0) {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString = "Added $name"
                        else
                            parsedString = "Added $name"
                    } else if (i == values.size - 1) {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString += " and $name"
                        else
                            parsedString += " and $name"
                    } else {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString += " , $name"
                        else
                            parsedString += " , $name"
                    }
                    parsedString += " into group"
                }
            }
        } else {
            // With a single id, an external user gives "Added name into group". Otherwise the
            // connection is read without a null check, so an id in neither table throws. The catch
            // below prints it, and the raw id is returned unchanged.
            val e = database.externalUsersDAO.getExternalUserDetailsById(content)
            val ce = database.connectionUsersDAO.getConnectionById(content)

            var name = ""
            if (e != null) {
                name = e.external_user_name ?: ""
                parsedString = if (e.external_user_type == "1")
                    "Added $name into group"
                else
                    "Added $name into group"
            } else {
                var firstName = ce.connectionUserFirstName
                var lastName = ce.connectionUserLastName
                if (firstName == "null") {
                    firstName = ""
                }
                if (lastName == "null") {
                    // name is still "" here, so a last name of "null" becomes empty.
                    lastName = name
                }
                name = "$firstName $lastName"
                if (ce.connectionUserIsSeltelorUser == "1")
                    parsedString = "Added $name into group"
                else
                    parsedString = "Added $name into group"

            }

        }

        // Collapses each inner " into group" so it appears once at the end, as in the example
        // above.
        parsedString = parsedString.replace("into group ,", ",")
        parsedString = parsedString.replace("into group and", "and")


    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }

    return parsedString
}

/**
 * Builds the same sentence as HTML for display. Colour #2e008b marks type "1" or isSeltelorUser "1"
 * members, and #2C303E marks everyone else.
 */
fun parseAndAddNamesToGroupUsers(
    content: String,
    loginId: String,
    senderId: String?,
    database: AppDatabase
): String {
    // Follows parseAndAddNamesToGroupUsers1 but wraps each name in bold font tags. Names after the
    // first carry no ">" marker. A first external user whose contact has no names shows the email
    // directly. Closing tags are appended after each name ahead of " into group". Any exception
    // returns the text built so far.
    var parsedString = content

    try {
        val values = content.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().toList()

        if (values.size > 1) {
            for (i in values.indices) {

                val e = database.externalUsersDAO.getExternalUserDetailsById(values[i])
                val ce = database.connectionUsersDAO.getConnectionById(values[i])

                if (e != null) {
                    var name = e.external_user_name ?: ""
                    if (i == 0) {
                        if (e.external_user_type != "1") {
                            if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                                parsedString = "Added <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                    e.external_user_email ?: ""
                                )
                                    ?.let {
                                        var firstName = it.firstName
                                        var lastName = it.lastName

                                        if (firstName != null) {
                                            if (firstName == "" || firstName == "null") {
                                                firstName = ""
                                            }
                                        }
                                        if (lastName != null) {
                                            if (lastName == "" || lastName == "null") {
                                                lastName = ""
                                            }
                                        }
                                        if (firstName == "" && lastName == "") {
                                            e.external_user_email ?: ""
                                        } else {
                                            "$firstName $lastName"
                                        }
                                    } ?: e.external_user_email ?: "").trim { it <= ' ' }}</font></b>"
                            else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                                parsedString = "Added <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                    e.external_user_name ?: ""
                                )
                                    ?.let {
                                        var firstName = it.firstName
                                        var lastName = it.lastName

                                        if (firstName != null) {
                                            if (firstName == "" || firstName == "null") {
                                                firstName = ""
                                            }
                                        }
                                        if (lastName != null) {
                                            if (lastName == "" || lastName == "null") {
                                                lastName = ""
                                            }
                                        }
                                        if (firstName == "" && lastName == "") {
                                            offnetNameConstruction(e, loginId.toString(), senderId)
                                        } else {
                                            "$firstName $lastName"
                                        }
                                    } ?: e.external_user_email ?: "").trim { it <= ' ' }}</font></b>"
                            else
                                parsedString = "Added <b> <font color='#2C303E'>${(e.external_user_name ?: "").trim { it <= ' ' }}</font></b>"
                        } else
                            parsedString = "Added <b> <font color='#2e008b'>$name</font></b>"
                    } else if (i == values.size - 1) {
                        if (e.external_user_type == "1")
                            parsedString += " and <b> <font color='#2e008b'>$name"
                        else if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                            parsedString += " and <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_email ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId.toString(), senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")}"
                        else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                            parsedString += " and <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_name ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId.toString(), senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")}"
                        else
                            parsedString += " and <b> <font color='#2C303E'>${e.external_user_name ?: ""}"
                    } else {
                        if (e.external_user_type == "1")
                            parsedString += ", <b> <font color='#2e008b'>$name"
                        else if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                            parsedString += " , <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_email ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId.toString(), senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")}"
                        else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                            parsedString += ", <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_name ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId.toString(), senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")}"
                        else
                            parsedString += ", <b> <font color='#2C303E'>${e.external_user_name ?: ""}"
                    }
                    parsedString += "</font></b> into group"

                } else if (ce != null) {
                    var firstName = ce.connectionUserFirstName
                    var lastName = ce.connectionUserLastName
                    if (firstName == "null") {
                        firstName = ""
                    }
                    if (lastName == "null") {
                        lastName = ""
                    }
                    var name = firstName + " " + lastName

                    if (i == 0) {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString = "Added <b> <font color='#2e008b'>$name</font></b>"
                        else
                            parsedString = "Added <b> <font color='#2C303E'>$name</font></b>"
                    } else if (i == values.size - 1) {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString += " and <b> <font color='#2e008b'>$name"
                        else
                            parsedString += " and <b> <font color='#2C303E'>$name"
                    } else {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString += " , <b> <font color='#2e008b'>$name"
                        else
                            parsedString += " , <b> <font color='#2C303E'>$name"
                    }
                    parsedString += "</font></b> into group"
                }
            }
        } else {
            val e = database.externalUsersDAO.getExternalUserDetailsById(content)
            val ce = database.connectionUsersDAO.getConnectionById(content)

            var name = ""
            if (e != null) {
                name = e.external_user_name ?: ""
                parsedString = if (e.external_user_type == "1")
                    "Added  <b> <font color='#2e008b'>$name" +
                            "</font></b> into group"
                else
                    "Added <b> <font color='#2C303E'>$name" +
                            "</font></b> into group"
            } else {
                // As in the plain version, an id in neither table throws here, and the raw content
                // is returned.
                var firstName = ce.connectionUserFirstName
                var lastName = ce.connectionUserLastName
                if (firstName == "null") {
                    firstName = ""
                }
                if (lastName == "null") {
                    lastName = name
                }
                name = "$firstName $lastName"
                if (ce.connectionUserIsSeltelorUser == "1")
                    parsedString = "Added <b> <font color='#2e008b'>$name</font> </b> into group"
                else
                    parsedString = "Added <b> <font color='#2C303E'>$name</font> </b> into group"

            }

        }

        // The three replacements remove each inner " into group" before a comma or "and", covering
        // both comma spacings used above.
        parsedString = parsedString.replace(" into group,", ",")
        parsedString = parsedString.replace(" into group ,", ",")
        parsedString = parsedString.replace(" into group and", " and")


    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return parsedString
}

/**
 * Builds the HTML join-request line for one user id. A connection shows its first name plus
 * getLastNameDisp of its last name; otherwise the external user's name is used. The colour follows
 * isSeltelorUser or external type "1". A connection Red Fox with isSeltelorUser "1" gives
 * "<b><font color='#2e008b'>Red Fox</font></b> Would like to join the group". With neither row,
 * the external lookup is read without a null check, and the exception reaches the caller.
 */
fun formattedMessageForGroupAddRequest(database: AppDatabase, content: String): String {
    val ce = database.connectionUsersDAO.getConnectionById(content)
    var name = ""
    if (ce != null) {
        name =
            ce.connectionUserFirstName + " " + getLastNameDisp(ce.connectionUserLastName)
        name = if (ce.connectionUserIsSeltelorUser == "1") {
            "<b><font color='#2e008b'>$name</font></b>"
        } else {
            "<b><font color='#2C303E'>$name</font></b>"

        }

    } else {
        val epe =
            database.externalUsersDAO.getExternalUserDetailsById(content)
        val externalName = epe.external_user_name ?: ""
        name = if (epe.external_user_type == "1")
            "<b><font color='#2e008b'>$externalName</font></b>"
        else
            "<b><font color='#2C303E'>$externalName</font></b>"
    }
    return "$name Would like to join the group"

}



/**
 * Returns the value for any key, not only forwardReplyDetails, or "" when the key is absent;
 * createMsgObj also uses it for subject, toUsers and ccUsers.
 */
fun checkTheKeyExistsOrNotAndReturnValue(forwardReplyDetails: String, data: Map<String, String>)
        :String{
    var returnString = ""
    return if (data.containsKey(forwardReplyDetails))
        data.getValue(forwardReplyDetails)
    else
        returnString
}
