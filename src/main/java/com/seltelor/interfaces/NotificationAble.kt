/*
 * Builds, posts and updates Android chat notifications for the conversation that notificationData
 * describes, and sends inline replies over the STOMP client. Each builder method puts its
 * NotificationCompat.Builder on the "seltelor_channel_id" channel, creating the channel on API 26+
 * when it is missing, and stores that builder in ReplyNotificationBuilderInstance.instance so
 * later updates can reuse it. builderWithMessagingStyle loads the stored messages and starts an
 * asynchronous Smart Reply request; when suggestions arrive, updateNotificationWithSmartResponses
 * reposts the notification with them as reply choices. sendMessage encodes the reply and sends it,
 * then updateNotification appends the text and onMessageSendComplete reports the result. The
 * conversationId is parsed with toInt() as the notification id and as every PendingIntent request
 * code, so it must hold an integer.
 */
package com.seltelor.interfaces

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.emojione.tools.Client
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.smartreply.FirebaseTextMessage
import com.google.firebase.ml.naturallanguage.smartreply.SmartReplySuggestionResult
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.activities.DashboardView
import com.seltelor.constants.Constants
import com.seltelor.getEventBus
import com.seltelor.model.Message
import com.seltelor.service.NotificationResponseService
import com.seltelor.service.SocketServiceLatest
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.ReplyNotificationBuilderInstance
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.Utils
import com.seltelor.utils.rxbus.RxBus
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject
import rx.Subscriber
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Implementers supply notificationData, which every method reads at call time, and subscriptions,
 * which receives the wait-for-connection subscription from sendMessage. Because the Smart Reply
 * and send callbacks read notificationData later, changing it in between makes them post to the
 * new conversation.
 */
interface NotificationAble{
    companion object{
        /**
         * REPLY is the RemoteInput result key for the reply action. The keys from USERIDMAP to
         * MESSAGEID name the JSON fields that sendMessage sends. ACCEPT is both a Bundle key and
         * an action title.
         */
        const val REPLY = "Reply"
        const val USERIDMAP = "userIDMap"
        const val CONVERSATIONID = "conversationId"
        const val SENDER = "sender"
        const val SENDERNAME = "senderName"
        const val RECEIVER = "receiver"
        const val RECEIVERNAME = "receiverName"
        const val CONTENT = "content"
        const val CONVERSATIONTYPE = "conversationType"
        const val TYPE = "type"
        const val MESSAGEID = "messageId"
        const val ACCEPT = "ACCEPT"
        const val DENY = "DENY"
    }
    /**
     * sendMessage calls this with true from onCompleted, after updateNotification has run, and
     * with false from onError.
     */
    fun onMessageSendComplete(success:Boolean)
    /**
     * Makes a notification with no style and no actions. Tapping it opens DashboardView for
     * INVITATION and EMAILINVITATION types, and ConversationDetailActivityNew for any other type.
     */
    fun builderWithActionableStyle(context: Context,message:Message? = null):NotificationCompat.Builder{
        val notificationManager = NotificationManagerCompat.from(context)
        // On API 26+ the channel is looked up first and created only if absent. The `!!` relies on
        // createNotificationChannels returning the channel on those versions. Below API 26 the id
        // is only handed to NotificationCompat, which ignores channels there.
        val chatChannelId = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val chatChannel = notificationManager.getNotificationChannel("seltelor_channel_id") ?: createNotificationChannels(context)
            chatChannel!!.id
        }else{
            "seltelor_channel_id"
        }
        val bundle = Bundle()
        bundle.putString("ConversationId", notificationData.conversationId)
        val intent = if(notificationData.type == SocketTopics.INVITATION.toString() || notificationData.type == SocketTopics.EMAILINVITATION.toString()){
            Intent(context, DashboardView::class.java).apply {
                putExtras(bundle)
            }
        }
        else{
            Intent(context, ConversationDetailActivityNew::class.java).apply {
                putExtras(bundle)
            }
        }
        // The request code is the conversation's id, so each conversation keeps a PendingIntent
        // of its own, whose extras FLAG_UPDATE_CURRENT replaces.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, notificationData.conversationId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(context,chatChannelId)
        // The last builder made by any of the three builder methods becomes the shared one that
        // updateNotification reuses.
        ReplyNotificationBuilderInstance.instance.builder = builder
        builder.mActions.clear()
        builder
            .setContentTitle(notificationData.title)
            .setContentText(notificationData.content)
            .setSmallIcon(R.drawable.notification_small)
            .setContentIntent( pendingIntent )
            .setDefaults(Notification.DEFAULT_ALL)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        when(notificationData.type){
            SocketTopics.INVITATION.toString() -> {
            }
            SocketTopics.GROUPADDREQUEST.toString() ->{
            }
            SocketTopics.EMAILINVITATION.toString() -> {
            }
        }
        return builder

    }
    /**
     * The style's user is sessionManager.me. Every stored message of the conversation is added to
     * the style and also converted into a Smart Reply input.
     */
    fun builderWithMessagingStyle(context: Context,message:Message? = null):NotificationCompat.Builder{
        val notificationManager = NotificationManagerCompat.from(context)
        val sessionManager = SessionManagement(context, Utils.SHARED_PREF)
        val dbHelper = DatabaseHelper(context)
        val chatChannelId = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val chatChannel = notificationManager.getNotificationChannel("seltelor_channel_id") ?: createNotificationChannels(context)
            chatChannel!!.id
        }else{
            "seltelor_channel_id"
        }
        val remoteUser= sessionManager.me
        val notificationStyle = NotificationCompat.MessagingStyle(remoteUser)
        var firebaseMessages:Array<FirebaseTextMessage> = arrayOf()
        var fbOutput = arrayOf<CharSequence>()
        dbHelper.fetchAllMessagesOfConversation(notificationData.conversationId.toInt()).forEach {
            val content = it.content
            notificationStyle.addMessage(it.toMessageStyle(context,it))
            // A message counts as local when its senderId text equals the stored "userId"
            // preference. Otherwise it is passed as remote with the sender id as the remote user
            // id. All inputs are stamped with the current time, not the time the message was sent.
            firebaseMessages += if(it.senderId.toString() == sessionManager.getString("userId")){
                FirebaseTextMessage.createForLocalUser(content,System.currentTimeMillis())
            }else{
                FirebaseTextMessage.createForRemoteUser(content,System.currentTimeMillis(),it.senderId.toString())
            }
        }
        // When history exists and the newest message is from the local user, that message is
        // dropped from the style. The message argument is used only when the database returned
        // nothing, and then it becomes the sole entry.
        if(notificationStyle.messages.isNotEmpty()){
            val lastMsg = notificationStyle.messages.last()
            if(lastMsg.person!!.key == sessionManager.getString("userId")){
                //dont repeat if same message will receive
                notificationStyle.messages.remove(lastMsg)
            }
        }else if(message != null){
            notificationStyle.messages.add(0,message.toMessageStyle(context,message))
        }
        // Smart Reply runs asynchronously. `fbOutput += ...` creates a new array, so the reply
        // action built below always gets the empty array. Suggestions reach the user only through
        // the repost in onSuccess.
        val smartReply = FirebaseNaturalLanguage.getInstance().smartReply
        if(firebaseMessages.isNotEmpty()) {
            smartReply
                .suggestReplies(firebaseMessages.asList())
                .addOnSuccessListener(object :OnSuccessListener<SmartReplySuggestionResult>{
                    override fun onSuccess(result: SmartReplySuggestionResult) {
                        // Any status other than STATUS_SUCCESS leaves the notification as first
                        // built, and so does a failure, which is only printed.
                        if (result.status == SmartReplySuggestionResult.STATUS_SUCCESS) {
                            result.suggestions.forEach {
                                fbOutput += it.text
                            }
                            updateNotificationWithSmartResponses(fbOutput,context)
                        }
                    }

                }).addOnFailureListener {
                    it.printStackTrace()
                }
        }
        // This ConversationId extra also goes into the builder's extras through addExtras.
        // updateNotificationWithSmartResponses reads that extra to decide whether the shared
        // builder belongs to the current conversation.
        val bundle = Bundle()
        bundle.putString("ConversationId", notificationData.conversationId)
        val intent = Intent(context, ConversationDetailActivityNew::class.java).apply {
            putExtras(bundle)
        }
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, notificationData.conversationId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The builder is registered as shared before it is configured. Since the same object is
        // configured afterwards, the later updates see its style, extras and actions.
        val builder = NotificationCompat.Builder(context,chatChannelId)
        ReplyNotificationBuilderInstance.instance.builder = builder
        val title = notificationData.title
        notificationStyle.conversationTitle = title
        builder.mActions.clear()
        builder
            .setStyle(notificationStyle)
            .setContentTitle(title)
            .setContentText(notificationData.content)
            .setSmallIcon(R.drawable.notification_small)
            .setContentIntent( pendingIntent )
            .setDefaults(Notification.DEFAULT_ALL)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setSubText(title)
            .addExtras(bundle)
            .addAction(generateReplyAction(context,fbOutput))
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return builder
    }
    /**
     * Makes a plain title-and-text notification with no style and no actions that opens the
     * conversation when tapped.
     */
    fun builderWithSimpleStyle(context: Context):NotificationCompat.Builder{
        val notificationManager = NotificationManagerCompat.from(context)
        val chatChannelId = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val chatChannel = notificationManager.getNotificationChannel("seltelor_channel_id") ?: createNotificationChannels(context)
            chatChannel!!.id
        }else{
            "seltelor_channel_id"
        }
        val bundle = Bundle()
        bundle.putString("ConversationId", notificationData.conversationId)
        val intent = Intent(context, ConversationDetailActivityNew::class.java).apply {
            putExtras(bundle)
        }
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, notificationData.conversationId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(context,chatChannelId)
        ReplyNotificationBuilderInstance.instance.builder = builder
        val title = notificationData.title
        builder
            .setContentTitle(title)
            .setContentText(notificationData.content)
            .setSmallIcon(R.drawable.notification_small)
            .setContentIntent( pendingIntent )
            .setDefaults(Notification.DEFAULT_ALL)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setSubText(title)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return builder
    }
    /**
     * Creates a high-importance channel with vibration, lights, a badge and the raw "intuition"
     * sound, using communication-instant audio attributes. It returns the channel as the manager
     * reports it after creation. Below API 26 it returns null, and the builders never call it
     * there.
     */
    fun createNotificationChannels(context: Context): NotificationChannel? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Incoming Messages"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val intuition = resourceToUri(context, R.raw.intuition)
            val mChannel = NotificationChannel("seltelor_channel_id", name, importance)
            mChannel.enableVibration(true)
            mChannel.enableLights(true)
            mChannel.setShowBadge(true)
            // Channel sound and importance take effect only when the channel is first created.
            // Once it exists, changing these lines has no effect on installed apps unless the
            // channel id changes.
            mChannel.setSound(intuition,AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .build())
            val mNotificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(mChannel)
            return mNotificationManager.getNotificationChannel("seltelor_channel_id")
        }
        return null
    }
    /**
     * Builds an ACCEPT or DENY action that carries the choice as a boolean under the ACCEPT key,
     * with a thumbs-up or thumbs-down semantic action.
     */
    fun generateAcceptOrDeny(context: Context,accept:Boolean):NotificationCompat.Action{
        val bundle = Bundle()
        bundle.putString("ConversationId", notificationData.conversationId)
        bundle.putBoolean(ACCEPT,accept)
        // On API 24+ the action goes to NotificationResponseService without opening any UI.
        // Earlier versions have no inline notification actions of this kind, so the action opens
        // the conversation screen instead. The request code is the conversation id in both
        // branches.
        val pendingIntent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            val intent: Intent = Intent(context, NotificationResponseService::class.java).apply {
                putExtras(bundle)
            }
            PendingIntent.getService(context,notificationData.conversationId.toInt(),intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        else{
            val intent = Intent(context, ConversationDetailActivityNew::class.java).apply {
                putExtras(bundle)
            }
            PendingIntent.getActivity(context, notificationData.conversationId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val actionExtender = NotificationCompat.Action.WearableExtender()
            .setHintDisplayActionInline(true)
            .setHintLaunchesActivity(false)
        return NotificationCompat.Action.Builder(android.R.drawable.sym_action_chat,if(accept) ACCEPT else DENY,pendingIntent)
            .setShowsUserInterface(false)
            .setAllowGeneratedReplies(false)
            .setSemanticAction(
                if(accept)
                    NotificationCompat.Action.SEMANTIC_ACTION_THUMBS_UP
                else
                    NotificationCompat.Action.SEMANTIC_ACTION_THUMBS_DOWN
            )
            .extend(actionExtender)
            .build()
    }
    /**
     * Builds the inline reply action. Its RemoteInput stores the typed text under REPLY and offers
     * fbOutput as canned choices; null or an empty array offers none.
     * setAllowGeneratedReplies(true) also lets the system add its own suggestions.
     */
    fun generateReplyAction(context: Context,fbOutput:Array<CharSequence>?):NotificationCompat.Action{
        val bundle = Bundle()
        bundle.putString("ConversationId", notificationData.conversationId)
        val replyLabel: String = context.getString(R.string.reply_label)
        val remoteInput: RemoteInput = RemoteInput.Builder(REPLY)
            .setLabel(replyLabel)
            .setChoices(fbOutput)
            .build()
        // The same version split as generateAcceptOrDeny applies: the service on API 24+, the
        // conversation activity below that.
        val pendingIntent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            val intent: Intent = Intent(context, NotificationResponseService::class.java).apply {
                putExtras(bundle)
            }
            PendingIntent.getService(context,notificationData.conversationId.toInt(),intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        else{
            val intent = Intent(context, ConversationDetailActivityNew::class.java).apply {
                putExtras(bundle)
            }
            PendingIntent.getActivity(context, notificationData.conversationId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val actionExtender = NotificationCompat.Action.WearableExtender()
            .setHintDisplayActionInline(true)
            .setHintLaunchesActivity(false)
        return NotificationCompat.Action.Builder(android.R.drawable.sym_action_chat,replyLabel,pendingIntent)
            .addRemoteInput(remoteInput)
            .setShowsUserInterface(false)
            .setAllowGeneratedReplies(true)
            .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
            .extend(actionExtender)
            .build()
    }
    fun sendMessage(content:String,context: Context,title:String){
        // "<" is escaped before newlines become "<br>", so the inserted tags survive while
        // user-typed tags do not. "%" is encoded as "&#37;".
        val emojiconMessage = content.replace("<","&lt;")
        val client = Client(context)
        val newContent = client
            .toShortname(emojiconMessage
                .replace("(\r\n|\n)".toRegex(),"<br>")
                .replace("%","&#37;")
            )
        val jsonObject = JSONObject()
        jsonObject.put(TYPE,SocketTopics.CHAT)
        // A random messageId is used for each send. userIDMap is sent as the string "[]", not as a
        // nested array.
        jsonObject.put(MESSAGEID,Random.nextInt())
        jsonObject.put(USERIDMAP, JSONArray().toString())
        jsonObject.put(CONVERSATIONID, notificationData.conversationId)
        jsonObject.put(SENDER, notificationData.userId)
        jsonObject.put(SENDERNAME, notificationData.userName)
        jsonObject.put(RECEIVER, notificationData.receiver)
        jsonObject.put(RECEIVERNAME, notificationData.receiverName)
        jsonObject.put(CONTENT,newContent)
        jsonObject.put(CONVERSATIONTYPE, notificationData.conversationType)

        // When a STOMP client exists, the JSON goes to "/app/message/<conversationId>".
        // onCompleted passes the original, unencoded content to updateNotification, so the
        // notification shows what the user typed.
        if (Constants.mStompClient != null) {
            Log.d("NotificationResponse","Sending messaage")
            Constants.mStompClient!!.send(String.format("/app/message/%s", notificationData.conversationId), jsonObject.toString())
                .subscribe(object: Subscriber<Any>(){
                    override fun onCompleted() {
                        Log.d("NotificationResponse","Message sent")
                        updateNotification(content,context,title)
                        onMessageSendComplete(true)
                    }

                    override fun onError(error: Throwable) {
                        error.printStackTrace()
                        onMessageSendComplete(false)
                    }

                    override fun onNext(o: Any) {

                    }

                })
        } else {
            // With no client yet, it waits for the first StompClientConnectionChange that reports
            // connected, retries sendMessage once, and then starts SocketServiceLatest. The
            // subscription is made before the service starts, so a connection event raised during
            // startup reaches it. If the client is still null on the retry, the wait repeats.
            Log.d("NotificationResponse","waiting for client")
            getEventBus(context)
            val observable = RxBus.bus
                .filter { it is RxBus.StompClientConnectionChange }
                .map { it as RxBus.StompClientConnectionChange }
                .takeFirst { it.connected }
            observable.observeOn(Schedulers.io())
            subscriptions.add(observable
                .subscribe{
                    if(it.connected) {
                        Log.d("NotificationResponse","client connected")
                        sendMessage(content,context,title)
                    }
                })
            context.startService(Intent(context, SocketServiceLatest::class.java))
        }
    }
    /**
     * Reuses the shared builder, or builds a messaging-style one if none exists, and reposts it
     * with the sent text appended. The shared builder is expected to carry a MessagingStyle, as
     * builderWithMessagingStyle's does.
     */
    fun updateNotification(content:String,context: Context,title:String){
        Log.d("NotificationResponse","updating with $content")
        val notificationManager = NotificationManagerCompat.from(context)
        var builder = ReplyNotificationBuilderInstance.instance.builder ?: builderWithMessagingStyle(context)
        // Only-alert-once keeps the repost from sounding or vibrating again. Clearing the actions
        // before adding a reply action with no choices drops any earlier Smart Reply suggestions.
        builder.setOnlyAlertOnce(true)
        builder.mActions.clear()
        builder.addAction(generateReplyAction(context,arrayOf()))
        // The style is read back from a built notification so that it holds the messages already
        // shown. A null Person marks the appended message as sent by the style's own user. The
        // content is rendered as HTML.
        val messagingStyle = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(builder.build())
        messagingStyle!!.addMessage(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY),System.currentTimeMillis(),null as Person?)
        builder.setStyle(messagingStyle)
        val notification = builder.build()
        // Using the conversation id as the notification id replaces the conversation's existing
        // notification instead of adding a second one.
        notificationManager.notify(notificationData.conversationId.toInt(), notification)
    }
    /**
     * Reuses the shared builder only when its ConversationId extra matches the current
     * conversation. Otherwise it calls builderWithMessagingStyle, which stores a new shared
     * builder and starts another Smart Reply request; that request's callback then finds a
     * matching builder.
     */
    fun updateNotificationWithSmartResponses(fbOutput:Array<CharSequence>,context: Context){
        val notificationManager = NotificationManagerCompat.from(context)
        var builder =  ReplyNotificationBuilderInstance.instance.builder?.takeIf { it.extras.getString("ConversationId") == notificationData.conversationId } ?:builderWithMessagingStyle(context)
        builder.setOnlyAlertOnce(true)
        // The style is extracted before the actions are replaced and then set again, so the
        // reposted notification keeps its messages while its reply action gains the suggestions.
        val messagingStyle = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(builder.build())!!
        ReplyNotificationBuilderInstance.instance.builder = builder
        builder.mActions.clear()
        builder.addAction(generateReplyAction(context,fbOutput))
        builder.setStyle(messagingStyle)
        val notification = builder.build()
        notificationManager.notify(notificationData.conversationId.toInt(), notification)
    }
    fun sendResponse(accept:Boolean,context: Context){
    }

    /**
     * Read at each call rather than captured, so every builder and update targets whatever
     * conversation this holds at that moment.
     */
    val notificationData:NotificationData

    /**
     * Holds the subscription that sendMessage creates while waiting for the STOMP connection.
     * Implementers decide when it is unsubscribed.
     */
    val subscriptions:CompositeSubscription
}

/** The android.resource:// Uri of a raw resource, as a channel sound. */
private fun resourceToUri(context: Context, resId: Int): Uri =
    Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resId)
