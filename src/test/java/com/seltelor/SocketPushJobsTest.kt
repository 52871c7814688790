/*
 * Robolectric tests of background messaging: Firebase pushes handled by
 * MyFirebaseMessagingService, the socket service's topics and reconnects, the notification inline
 * reply, the syncs started by the splash screen, and notify events reaching open screens. seed()
 * runs before each test and creates Ann (signed in), Bob, their connection and their conversation.
 * It also stores that conversation and Bob's earlier Hello locally, so pushes and socket events
 * land in an existing thread. push() replays a Firebase data message on its own thread and joins
 * it. Results are read from DatabaseHelper, the database DAOs, the notification manager shadow and
 * the requests Backend logs.
 */
package com.seltelor

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.firebase.messaging.RemoteMessage
import com.seltelor.firebase.MyFirebaseMessagingService
import com.seltelor.model.ConversationsList
import com.seltelor.model.Message
import com.seltelor.activities.DashboardView
import com.seltelor.activities.NotificationView
import com.seltelor.activities.SplashView
import com.seltelor.constants.Constants
import com.seltelor.service.EmojisIntentService
import com.seltelor.service.GetAllUsersIntentService
import com.seltelor.service.GetConatctUsersIntentService
import com.seltelor.service.NotificationResponseService
import com.seltelor.service.RingtoneIntentService
import com.seltelor.service.UserSettingsIntentService
import com.seltelor.service.SocketServiceLatest
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.rxbus.RxBus
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

/** The socket service, push notifications, background syncs and shortcuts. */
@RunWith(RobolectricTestRunner::class)
class SocketPushJobsTest {
    @get:Rule val app = AppRule()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * These ids are set by seed(); conv, the two-person conversation, is also the id its
     * notification is posted under.
     */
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
        // Hello is sent through Backend and stored locally under the id Backend returned, dated
        // one minute back, so it comes first in the stored and notified history.
        val earlier = Backend.sendMessage(conv, bob, "Hello")
        DatabaseHelper(context).insertMessage(Message().apply { conversationId = conv; id = earlier; senderId = bob
            senderName = "Bob Ray"; content = "Hello"; messageType = "CHAT"; createdOn = "${System.currentTimeMillis() - 60000}" }, earlier, earlier)
    }

    /** A push as Firebase delivers it, on its own thread. */
    private fun push(content: String, messageId: Int, type: String = "CHAT", conversation: Int = conv, users: String = "[]") {
        // Every field is a string, as in a Firebase data payload; userIDMap is a JSON list held as
        // text.
        val data = Bundle().apply {
            putString("from", "firebase")
            mapOf("type" to type, "conversationId" to "$conversation", "conversationType" to "on-net", "content" to content,
                "postedOn" to "${System.currentTimeMillis()}", "sender" to "$bob", "senderName" to "Bob Ray",
                "receiver" to "$me", "receiverName" to "Ann Lee", "messageId" to "$messageId", "forwardReplyDetails" to "",
                "userIDMap" to users).forEach { (k, v) -> putString(k, v) }
        }
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // join() blocks until onMessageReceived returns, so checks right after push() need no
        // wait.
        thread { service.onMessageReceived(RemoteMessage(data)) }.join()
    }

    @Test
    fun pushInTheBackgroundNotifiesAndInlineReplySends() {
        session.putString("enableNotifications", "1")
        // An empty process list makes the app look as if it is not in the foreground while the
        // pushes below are handled.
        shadowOf(context.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        push("Hi Ann", 900)
        push("Are you there?", 901)
        assertEquals(listOf("Hello", "Hi Ann", "Are you there?"), DatabaseHelper(context).fetchAllMessagesOfConversation(conv).map { it.content })
        val manager = context.getSystemService(NotificationManager::class.java)
        // The notification is posted under the conversation id, and its messaging style carries
        // the stored Hello as well as both pushes.
        val notification = shadowOf(manager).getNotification(conv)
        assertEquals("seltelor_channel_id", notification.channelId)
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)!!
        assertEquals(listOf("Hello", "Hi Ann", "Are you there?"), style.messages.map { it.text.toString() })
        // A push to a second, group conversation arrives before the reply; the reply check below
        // shows that the captured notification's action still targets conv.
        push("Lunch?", 903, conversation = Backend.seedConversation("Team", me, bob))

        val reply = shadowOf(notification.actions[0].actionIntent).savedIntent
        // The result is added as text typed into the notification, under the key Reply, on
        // RemoteInputs rebuilt from the action's own result keys.
        RemoteInput.addResultsToIntent(notification.actions[0].remoteInputs.map { RemoteInput.Builder(it.resultKey).build() }.toTypedArray(),
            reply, Bundle().apply { putCharSequence("Reply", "On my way") })
        val responder = Robolectric.buildService(NotificationResponseService::class.java, reply).create().startCommand(0, 1).get()
        // The reply is looked for as a SEND to the conversation's message destination, which
        // happens with the socket service started.
        app.socketService.onStartCommand(null, 0, 1)
        fun replies() = Backend.received().filter { it.startsWith("SEND /app/message/") && it.contains("On my way") }
        waitFor("the reply") { replies().isNotEmpty() }
        assertTrue(replies()[0], replies()[0].startsWith("SEND /app/message/$conv "))
        // The notification for conv is then redrawn with the reply in its history.
        waitFor("the updated notification") {
            NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shadowOf(manager).getNotification(conv))!!
                .messages.map { it.text.toString() }.contains("On my way")
        }
        waitFor("the responder stopped") { shadowOf(responder).isStoppedBySelf }
        // Each socket connection logs in once. Dropping connections must bring a second login, and
        // the reply count staying at 1 shows that reconnecting does not resend the reply.
        fun logins() = Backend.received().count { it.startsWith("SEND /app/user/login") }
        waitFor("the login") { logins() == 1 }
        Backend.dropConnections()
        waitFor("the reconnection") { logins() == 2 }
        assertEquals(1, replies().size)
    }

    @Test
    fun emailPushWithoutSocketIsStoredAsChatIs() {
        session.putString("enableNotifications", "1")
        shadowOf(context.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        push("Minutes attached", 902, "EMAIL")
        // An EMAIL push becomes the conversation's latest content, as a chat push does, with no
        // socket running.
        assertEquals("Minutes attached", DatabaseHelper(context).getConversationDetailsByConversationId("$conv")[0].conversationContent)
        // an attachment tag of the short form is no attachment, and the message is still stored
        push("<attachment:76:old.png:image/png:r0:10>", 904)
        assertTrue(DatabaseHelper(context).fetchAllMessagesOfConversation(conv).any { it.id == 904 })
        // a group push that names a non-contact anew
        for (name in listOf("Ravi Nair", "Ravi Nair-Singh")) push("77", 903, "GROUPLEFT", users = """[{"id":"77","name":"$name"}]""")
        // Both pushes carry message id 903, and user 77 keeps the name from the later one.
        assertEquals("Ravi Nair-Singh", getDatabase(context).externalUsersDAO.getExternalUserDetailsById("77").external_user_name)
    }

    @Test
    fun socketServiceStoresEventsAndReconnects() {
        val events = mutableListOf<RxBus.UpdateUserChatDataFromService>()
        // Collects chat-update events from RxBus; the subscription is dropped before connections
        // are cut.
        val bus = RxBus.bus.subscribe { if (it is RxBus.UpdateUserChatDataFromService) events.add(it) }
        // Started with an explicit intent, the service must subscribe to the conversation's topic,
        // Bob's presence and Ann's notify topic.
        app.socketService.onStartCommand(Intent(context, SocketServiceLatest::class.java), 0, 1)
        waitFor("the conversation's topic") { Backend.subscribed("/topic/message/$conv") }
        assertTrue(Backend.subscribed("/topic/user/$bob/presence") && Backend.subscribed("/topic/notify/user/$me"))
        // Bob's message reaches the app over the socket. It must be stored, posted on RxBus in
        // contentt, and set as the conversation's latest content.
        Backend.sendMessage(conv, bob, "Still there?")
        waitFor("the stored message") { DatabaseHelper(context).fetchAllMessagesOfConversation(conv).any { it.content == "Still there?" } }
        waitFor("the event") { events.any { it.contentt == "Still there?" } }
        assertEquals("Still there?", DatabaseHelper(context).getConversationDetailsByConversationId("$conv")[0].conversationContent)
        // a non-contact whose next message names him anew
        for (name in listOf("Ravi Nair", "Ravi Nair-Singh")) Backend.post(conv, """{"sender":"$bob","content":"Hi","userIDMap":"[{\"id\":\"77\",\"name\":\"$name\"}]"}""")
        // ?. is needed because the user 77 record exists only once the first post has been
        // handled.
        waitFor("the new name") { getDatabase(context).externalUsersDAO.getExternalUserDetailsById("77")?.external_user_name == "Ravi Nair-Singh" }
        bus.unsubscribe()

        Backend.dropConnections()
        // The second login marks the reconnection, after which the topics must be subscribed
        // again.
        waitFor("the reconnection") { Backend.received().count { it.startsWith("SEND /app/user/login") } == 2 }
        waitFor("the topics again") { Backend.subscribed("/topic/message/$conv") && Backend.subscribed("/topic/notify/user/$me") }
    }

    @Test
    fun syncsAfterTheStartFillTheStores() {
        // The splash screen hands over to DashboardView. generateSequence then drains every
        // started service intent until nextStartedService returns null.
        val splash = Robolectric.buildActivity(SplashView::class.java).setup().get()
        assertEquals(DashboardView::class.java.name, nextStarted(splash).component!!.className)
        val started = generateSequence { shadowOf(context).nextStartedService }.toList()
        val syncs = listOf(EmojisIntentService::class, RingtoneIntentService::class, UserSettingsIntentService::class,
            GetConatctUsersIntentService::class, GetAllUsersIntentService::class).map { it.java.name }
        assertTrue(started.map { it.component!!.className }.containsAll(syncs))
        // Builds each sync service from its own started intent and runs one start command; started
        // services outside the sync list are not run.
        fun runAll() = started.filter { it.component!!.className in syncs }.map {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(it.component!!.className) as Class<Service>, it).create().startCommand(0, 1).get()
        }
        // each sync stops itself once its work on its own thread is done
        fun done(services: List<Service>) = services.all { shadowOf(it).isStoppedBySelf }
        // The first run must fill every store: 4 ringtones, some emojis, user_settings true, and
        // Bob in both the compose contacts and the connections.
        val first = runAll()
        val db = getDatabase(context)
        waitFor("the stores") {
            done(first) && db.ringtoneDAO.ringtones.size == 4 && db.emojiMapDAO.getAllEmojis().isNotEmpty() && session.getString("user_settings") == "true" &&
                db.contactComposeDAO.getComposeContactById("$bob")?.fullName == "Bob Ray" && db.connectionUsersDAO.getConnectionById("$bob") != null
        }
        // incomingMessage 1 is also stored by the first run.
        assertEquals("1", session.getString("incomingMessage"))
        val emojis = db.emojiMapDAO.getAllEmojis().size
        // Renaming Bob on Backend and running the syncs again must update both contact stores to
        // Robert.
        Backend.seedProfile(bob, """{"firstName":"Robert"}""")
        val second = runAll()
        waitFor("the renamed contact") {
            done(second) && db.contactComposeDAO.getComposeContactById("$bob")?.fullName == "Robert Ray" && db.connectionUsersDAO.getConnectionById("$bob")?.connectionUserFirstName == "Robert"
        }
        // Over both runs the ringtones are fetched only once and the emoji count stays the same,
        // so the second run adds no duplicates.
        assertEquals(1, Backend.received().count { it.startsWith("GET /users/v1/ringtones") })
        assertEquals(emojis, db.emojiMapDAO.getAllEmojis().size)
    }

    /** What another device or user sends to the backend replacement. */
    private fun post(url: String, body: String) = OkHttpClient().newCall(Request.Builder().url(url)
        .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()

    @Test
    fun notifyEventsReachTheOpenScreens() {
        val carl = Backend.seedUser("carl@example.com", "Secret123!", "Carl", "Sun", "5550102", true)
        // A null intent still starts the socket service, as in the reply test.
        app.socketService.onStartCommand(null, 0, 1)
        val dashboard = Robolectric.buildActivity(DashboardView::class.java).setup()
        val list = dashboard.get().findViewById<RecyclerView>(R.id.conversations_recyclerview)
        // Both the seeded conversation's single row and the notify subscription must be in place
        // before the post.
        waitFor("the notify topic") { list.childCount == 1 && Backend.subscribed("/topic/notify/user/$me") }
        // Carl is not connected to Ann; his message to her arrives as a notify event and adds a
        // second row to the open list.
        post(Constants.mSendMessageURL, """{"userId":"$carl","userName":"Carl Sun","toUsers":[{"userId":"$me"}],"message":"Hi Ann"}""")
        waitFor("the invitation row") { list.childCount == 2 }
        // The dashboard is paused before NotificationView opens.
        dashboard.pause()

        val settings = Robolectric.buildActivity(NotificationView::class.java).setup().get()
        waitFor("the stored settings") { session.getString("user_settings") == "true" }
        // A settings update made elsewhere: dndFrom 09 and dndTo 17 must show as 09:00 AM and
        // 05:00 PM, with the DND on image visible.
        post(Constants.mUpdateSettings, """{"userId":"$me","doNotDistrub":"{\"dnd\":\"1\",\"dndFrom\":\"09\",\"dndTo\":\"17\"}"}""")
        waitFor("the new window") { settings.findViewById<TextView>(R.id.to_time_text_id).text.toString() == "05:00 PM" }
        assertEquals("09:00 AM", settings.findViewById<TextView>(R.id.from_time_text_id).text.toString())
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.donot_on_image_id).visibility)
    }
}
