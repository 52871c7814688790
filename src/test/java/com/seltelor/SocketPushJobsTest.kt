package com.seltelor

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import backend.Backend
import com.google.firebase.messaging.RemoteMessage
import com.seltelor.firebase.MyFirebaseMessagingService
import com.seltelor.model.ConversationsList
import com.seltelor.model.Message
import com.seltelor.service.NotificationResponseService
import com.seltelor.service.SocketServiceLatest
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.rxbus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Issue 13: the socket service, push notifications, background syncs and shortcuts. */
@RunWith(RobolectricTestRunner::class)
class SocketPushJobsTest {
    @get:Rule val app = AppRule()
    private val context = RuntimeEnvironment.getApplication()
    private var me = 0
    private var bob = 0
    private var conv = 0
    private lateinit var session: SessionManagement

    @Before
    fun seed() {
        me = Backend.seedUser("ann@example.com", "Secret123!", "Ann", "Lee", "5550100", true)
        bob = Backend.seedUser("bob@example.com", "Secret123!", "Bob", "Ray", "5550101", true)
        Backend.connect(me, bob)
        conv = Backend.seedConversation(null, me, bob)
        session = signedIn(me, "ann@example.com", "Secret123!", "Ann", "Lee")
        session.putString("profilePicId", "0")
        // the conversation as the list stores it from the server, and its history as the conversation screen keeps it
        DatabaseHelper(context).insertConversationsData(ConversationsList("$conv", "Bob Ray", "on-net",
            conversationFName = "Bob", conversationLName = "Ray", conversationReceiverId = "$bob", conversationUnReadCount = "0"))
        val earlier = Backend.sendMessage(conv, bob, "Hello")
        DatabaseHelper(context).insertMessage(Message().apply { conversationId = conv; id = earlier; senderId = bob
            senderName = "Bob Ray"; content = "Hello"; messageType = "CHAT"; createdOn = "${System.currentTimeMillis() - 60000}" }, earlier, earlier)
    }

    /** A push as Firebase delivers it, on its own thread. */
    private fun push(content: String, messageId: Int) {
        val data = Bundle().apply {
            putString("from", "firebase")
            mapOf("type" to "CHAT", "conversationId" to "$conv", "conversationType" to "on-net", "content" to content,
                "postedOn" to "${System.currentTimeMillis()}", "sender" to "$bob", "senderName" to "Bob Ray",
                "receiver" to "$me", "receiverName" to "Ann Lee", "messageId" to "$messageId", "forwardReplyDetails" to "",
                "userIDMap" to "[]").forEach { (k, v) -> putString(k, v) }
        }
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        thread { service.onMessageReceived(RemoteMessage(data)) }.join()
    }

    @Test
    fun pushInTheBackgroundNotifiesAndInlineReplySends() {
        session.putString("enableNotifications", "1")
        shadowOf(context.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        push("Hi Ann", 900)
        push("Are you there?", 901)
        assertEquals(listOf("Hello", "Hi Ann", "Are you there?"), DatabaseHelper(context).fetchAllMessagesOfConversation(conv).map { it.content })
        val manager = context.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(conv)
        assertEquals("seltelor_channel_id", notification.channelId)
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)!!
        assertEquals(listOf("Hello", "Hi Ann", "Are you there?"), style.messages.map { it.text.toString() })

        val reply = shadowOf(notification.actions[0].actionIntent).savedIntent
        RemoteInput.addResultsToIntent(notification.actions[0].remoteInputs.map { RemoteInput.Builder(it.resultKey).build() }.toTypedArray(),
            reply, Bundle().apply { putCharSequence("Reply", "On my way") })
        Robolectric.buildService(NotificationResponseService::class.java, reply).create().startCommand(0, 1)
        app.socketService.onStartCommand(null, 0, 1)
        waitFor("the reply") { Backend.received().any { it.startsWith("SEND /app/message/$conv") && it.contains("On my way") } }
        waitFor("the updated notification") {
            NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shadowOf(manager).getNotification(conv))!!
                .messages.map { it.text.toString() }.contains("On my way")
        }
    }

    @Test
    fun socketServiceStoresEventsAndReconnects() {
        val events = mutableListOf<RxBus.UpdateUserChatDataFromService>()
        val bus = RxBus.bus.subscribe { if (it is RxBus.UpdateUserChatDataFromService) events.add(it) }
        app.socketService.onStartCommand(Intent(context, SocketServiceLatest::class.java), 0, 1)
        waitFor("the conversation's topic") { Backend.subscribed("/topic/message/$conv") }
        assertTrue(Backend.subscribed("/topic/user/$bob/presence") && Backend.subscribed("/topic/notify/user/$me"))
        Backend.sendMessage(conv, bob, "Still there?")
        waitFor("the stored message") { DatabaseHelper(context).fetchAllMessagesOfConversation(conv).any { it.content == "Still there?" } }
        waitFor("the event") { events.any { it.contentt == "Still there?" } }
        assertEquals("Still there?", DatabaseHelper(context).getConversationDetailsByConversationId("$conv")[0].conversationContent)
        bus.unsubscribe()

        Backend.dropConnections()
        waitFor("the reconnection") { Backend.received().count { it.startsWith("SEND /app/user/login") } == 2 }
        waitFor("the topics again") { Backend.subscribed("/topic/message/$conv") && Backend.subscribed("/topic/notify/user/$me") }
    }
}
