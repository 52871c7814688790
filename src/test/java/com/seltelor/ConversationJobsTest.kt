/*
 * Drives the conversation screens end to end under Robolectric. Each test seeds users,
 * conversations and messages through Backend, signs one user in and opens a screen the way a user
 * would: from the dashboard row, or from the compose button. It then acts on views and checks both
 * what the views show and the requests Backend records. annAndBob must run first, because it fills
 * me, bob and cid, which every other helper and test reads. Socket connects, paging, uploads and
 * typing timeouts are asynchronous, so each test waits with waitFor before it asserts.
 */
package com.seltelor

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.seltelor.activities.AttachmentsView
import com.seltelor.activities.ContactDetailOnNetView
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.activities.DashboardView
import com.seltelor.activities.NewMessageView
import com.seltelor.constants.Constants
import com.seltelor.model.ComposeDetailsTemp
import com.seltelor.model.ContactsCompletionView
import com.seltelor.room.models.ExternalUsers
import com.seltelor.service.GetConatctUsersIntentService
import java.io.ByteArrayInputStream
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ua.naiksoftware.stomp.Stomp
import ua.naiksoftware.stomp.client.StompClient

/**
 * The 1600dp-tall qualifier gives the message list room to lay out every row these tests create.
 * row() depends on this, because findViewHolderForAdapterPosition returns null for rows that are
 * not laid out, and the !! then throws.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ConversationJobsTest {
    /**
     * Supplies app.socketService, which the tests start by calling onStartCommand directly.
     */
    @get:Rule val app = AppRule()
    /**
     * The ids of the signed-in user, the other party and their one-to-one conversation. All three
     * stay 0 until annAndBob assigns them from Backend.
     */
    private var me = 0
    private var bob = 0
    private var cid = 0

    /** Ann and Bob, on-net contacts with a conversation; Ann signed in. */
    private fun annAndBob() {
        me = Backend.seedUser("ann@example.com", "Secret#123", "Ann", "Lee", "5550100", true)
        bob = Backend.seedUser("bob@example.com", "Secret#123", "Bob", "Ray", "5550101", true)
        Backend.connect(me, bob)
        // A null name gives the conversation that the dashboard lists under the other person's
        // name ("Bob Ray"). A named one, as in groupJoinRequests, is listed under its name ("Lunch
        // club").
        cid = Backend.seedConversation(null, me, bob)
        // Runs after seeding, so the user id passed in already exists in Backend.
        signedIn(me, "ann@example.com", "Secret#123", "Ann", "Lee")
    }

    /** The dashboard, with the socket service running, opens the conversation from its row. */
    private fun openConversation(name: String = "Bob Ray"): ConversationDetailActivityNew {
        val dashboard = Robolectric.buildActivity(DashboardView::class.java).setup().get()
        // The call passes a null intent, flags 0 and start id 1.
        app.socketService.onStartCommand(null, 0, 1)
        val list = dashboard.findViewById<RecyclerView>(R.id.conversations_recyclerview)
        // A lambda rather than a value, so each call searches the children as currently bound.
        // Only rows that are laid out are searched, and a row matches when its
        // conversation_name_text equals the name exactly.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.text(R.id.conversation_name_text) == name } }
        waitFor("the row of $name") { row() != null }
        // The !! cannot fail here, because the wait above only ends once the row exists.
        row()!!.performClick()
        // the user's notify topic, which sign-in subscribes in this process (LoginView)
        waitFor("the socket") { Constants.mStompClient?.isConnected == true }
        // Called only after the wait above has seen the shared client connected.
        app.socketService.callFavouriteSubscription()
        // nextStarted returns the intent that the row click started, so the detail screen is built
        // with whatever extras the dashboard put in it.
        return Robolectric.buildActivity(ConversationDetailActivityNew::class.java, nextStarted(dashboard)).setup().get()
    }

    /** Bob's app: a second STOMP client on the conversation's topic; what it receives goes to [received]. */
    private fun bobsApp(received: MutableList<String> = Collections.synchronizedList(ArrayList())): StompClient {
        // A separate OkHttp-backed client on the same socket URL the app uses, so frames reach the
        // conversation topic as if sent from another device.
        val client = Stomp.over(Stomp.ConnectionProvider.OKHTTP, Constants.mSocketsUrl)
        // The subscription is registered before connect. Payloads are appended from the client's
        // callback while the test thread reads them, which is why the default list is
        // synchronized.
        client.topic("/topic/message/$cid").subscribe { received.add(it.payload) }
        client.connect()
        waitFor("Bob's socket") { client.isConnected }
        return client
    }

    /**
     * Uses the adapter position, so position 0 is the first item in the screen's message list. It
     * throws if that position has no laid-out holder.
     */
    private fun ConversationDetailActivityNew.row(position: Int): View =
        findViewById<RecyclerView>(R.id.thread_messages_recyclerview).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Counts laid-out child views, not adapter items. Paging checks use conversationMessages.size
     * instead.
     */
    private fun ConversationDetailActivityNew.rows() = findViewById<RecyclerView>(R.id.thread_messages_recyclerview).childCount

    /** Long-presses the row and taps an option of the sheet that opens. */
    private fun ConversationDetailActivityNew.option(position: Int, option: Int) {
        // The long press goes to the inner longpress layout, not to the itemView.
        row(position).findViewById<View>(R.id.longpress_layout_thread_page).performLongClick()
        // The sheet is taken to be the most recently shown dialog. option is a view id such as
        // R.id.thread_option_like.
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
    }

    /**
     * Also used to submit replies and edits, because an earlier option() leaves the composer in
     * that mode.
     */
    private fun ConversationDetailActivityNew.send(text: String) {
        findViewById<EditText>(R.id.messageSend).setText(text)
        findViewById<View>(R.id.task_list_right_nav_arrow).performClick()
    }

    /**
     * Returns true if any descendant matches. For text views the match is a case-insensitive
     * substring, so "b.gif" finds a longer URL.
     */
    private fun View.findViewsWithText(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun readConversation() {
        annAndBob()
        // The returned message id is reused in the reply's forwardReplyDetails.
        val hello = Backend.sendMessage(cid, bob, "Hello Ann")
        Backend.sendMessage(cid, bob, "Are you there?")
        // forwardReplyDetails is itself a JSON string embedded in the outer JSON, hence the
        // escaped quotes. It quotes the "Hello Ann" message by id, sender and type.
        Backend.post(cid, """{"type":"CHAT_REPLY","sender":"$me","content":"Yes",
            "forwardReplyDetails":"{\"messageID\":$hello,\"conversationId\":$cid,\"senderID\":$bob,\"content\":\"Hello Ann\",\"messageType\":\"CHAT\"}"}""")
        Backend.post(cid, """{"type":"EMAIL","sender":"$bob","content":"See you at noon","subject":"Lunch",
            "toUsers":"ann@example.com","ccUsers":"carl@example.com"}""")
        Backend.post(cid, """{"type":"VOICECALLENDED","sender":"$bob","content":"2:15"}""")
        // The five rows, in order: Hello Ann, Are you there?, the reply Yes, the email and the
        // ended call.
        val screen = openConversation()
        waitFor("the messages") { screen.rows() == 5 }
        assertEquals("Hello Ann", screen.row(0).text(R.id.tv_conversation_message_text_body))
        assertEquals("Bob Ray", screen.row(0).text(R.id.tv_conversation_msg_sender_name))
        // Bob's unread first message shows the unread line.
        assertEquals(View.VISIBLE, screen.row(0).findViewById<View>(R.id.read_unread_line_view).visibility)
        // A second message in a row from the same sender hides the sender name.
        assertEquals(View.GONE, screen.row(1).findViewById<View>(R.id.tv_conversation_msg_sender_name).visibility)
        assertEquals("Hello Ann", screen.row(2).text(R.id.reply_message_content_text))
        // Tapping the quoted part of the reply must bring back the original message. After 600ms
        // on the main looper, row 0 carries the highlight background color.
        screen.row(2).findViewById<View>(R.id.reply_message_include_layout_id).performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(screen.getColor(R.color.card_back_ground_color_for_text), (screen.row(0).background as ColorDrawable).color)
        // The EMAIL subject "Lunch" is shown with a "Subject: " prefix.
        assertEquals("Subject: Lunch", screen.row(3).text(R.id.subject_text))
        // The VOICECALLENDED content "2:15" is rendered inside a sentence with the sender's name.
        assertEquals("Voice call from Bob Ray completed ( 2:15 )", screen.row(4).text(R.id.tv_conversation_message_text_body))
        // The first load asks for page 1 for the signed-in user.
        assertTrue(Backend.received().any { it.startsWith("GET /messages/v1/conversation/$cid/messages?userId=$me&pgNo=1") })
    }

    @Test
    fun olderPageOnReachingTheTop() {
        annAndBob()
        // 25 messages, numbered 1 to 25 oldest first.
        for (i in 1..25) Backend.sendMessage(cid, bob, "Message $i")
        val screen = openConversation()
        // The first load holds 20 messages, so 5 are left for the next page.
        waitFor("the newest page") { screen.conversationMessages.size == 20 && screen.rows() > 0 }
        val list = screen.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
        // 40 scrolls of -150px each move a total of 6000px toward the top. Idling after each
        // scroll lets scroll listeners run, and reaching the top triggers the older page.
        repeat(40) { list.scrollBy(0, -150); ShadowLooper.idleMainLooper() }
        waitFor("the older page") { screen.conversationMessages.size == 25 }
        // The full list runs oldest first, so the older page of 5 must land before the 20 already
        // shown.
        assertEquals((1..25).map { "Message $it" }, screen.conversationMessages.map { it.content })
    }

    @Test
    fun sendChatMessage() {
        annAndBob()
        Backend.sendMessage(cid, bob, "Hi Ann")
        // Bob's client is listening before Ann opens the screen, so her frame cannot arrive before
        // the subscription.
        val bobReceived = Collections.synchronizedList(ArrayList<String>())
        val bobsApp = bobsApp(bobReceived)
        val screen = openConversation()
        waitFor("the first message") { screen.rows() == 1 }
        waitFor("the socket") { Constants.mStompClient?.isConnected == true }
        screen.findViewById<EditText>(R.id.messageSend).setText("Lunch at noon?")
        screen.findViewById<View>(R.id.task_list_right_nav_arrow).performClick()
        waitFor("the sent message in the list") { screen.rows() == 2 }
        assertEquals("Lunch at noon?", screen.row(1).text(R.id.tv_conversation_message_text_body))
        // The composer is emptied after a send.
        assertEquals("", screen.findViewById<EditText>(R.id.messageSend).text.toString())
        // The message goes out as a STOMP SEND to the conversation's /app/message destination,
        // with the typed text as content.
        assertTrue(Backend.received().any { it.startsWith("SEND /app/message/$cid ") && it.contains("\"content\":\"Lunch at noon?\"") })
        // The copy reaching Bob's topic subscription shows the server relays Ann's SEND to other
        // clients.
        waitFor("Bob's copy") { bobReceived.any { JSONObject(it).getString("content") == "Lunch at noon?" } }
        bobsApp.disconnect()
    }

    @Test
    fun typingStatus() {
        annAndBob()
        Backend.sendMessage(cid, bob, "Hi Ann")
        val bobReceived = Collections.synchronizedList(ArrayList<String>())
        val bobsApp = bobsApp(bobReceived)
        val screen = openConversation()
        waitFor("the socket") { Constants.mStompClient?.isConnected == true }
        // Only typing text, with no send click, produces a TYPING frame with content "true".
        screen.findViewById<EditText>(R.id.messageSend).setText("Hel")
        waitFor("Ann's typing at Bob's") { bobReceived.any { JSONObject(it).run { getString("type") == "TYPING" && getString("content") == "true" } } }
        // A TYPING frame from Bob's client. Its senderName is what the indicator shows.
        bobsApp.send("/app/message/$cid", JSONObject().put("type", "TYPING").put("conversationId", "$cid").put("sender", "$bob")
            .put("senderName", "Bob Ray").put("content", "true").toString()).subscribe()
        val typing = screen.findViewById<TextView>(R.id.thread_typing_text)
        waitFor("Bob's typing shown") { typing.visibility == View.VISIBLE }
        assertEquals("Bob Ray is typing…", typing.text.toString())
        // No further TYPING frame is sent, so the indicator must hide by itself after its timeout.
        waitFor("the typing status to time out") { typing.visibility == View.GONE }
        bobsApp.disconnect()
    }

    @Test
    fun replyEditDelete() {
        annAndBob()
        Backend.sendMessage(cid, bob, "Hi Ann")
        val screen = openConversation()
        waitFor("the socket") { screen.rows() == 1 && Constants.mStompClient?.isConnected == true }
        // The reply option fills the reply bar above the composer with the quoted message.
        screen.option(0, R.id.thread_option_reply)
        assertEquals("Hi Ann", screen.findViewById<View>(R.id.thread_reply_layout).text(R.id.content_reply_message_layout_content_text))
        screen.send("Hello Bob")
        waitFor("the reply") { screen.rows() == 2 }
        assertEquals("Hello Bob", screen.row(1).text(R.id.tv_conversation_message_text_body))
        // The sent reply shows the quoted "Hi Ann" inside its own row.
        assertEquals("Hi Ann", screen.row(1).text(R.id.reply_message_content_text))
        // Editting is done on Ann's own row (position 1) and loads its text into the composer.
        screen.option(1, R.id.thread_option_edit)
        assertEquals("Hello Bob", screen.findViewById<EditText>(R.id.messageSend).text.toString())
        screen.send("Hello Bob!")
        // The edited row shows the new text with an " (edited)" suffix.
        waitFor("the edit") { screen.row(1).text(R.id.tv_conversation_message_text_body) == "Hello Bob! (edited)" }
        screen.option(1, R.id.thread_option_delete)
        waitFor("the deletion") { screen.rows() == 1 }
        // A deletion goes out as a DELETEMESSAGE frame on the same destination as chat messages.
        assertTrue(Backend.received().any { it.startsWith("SEND /app/message/$cid {\"type\":\"DELETEMESSAGE\"") })
    }

    @Test
    fun likeFlagReactAndMark() {
        annAndBob()
        val hi = Backend.sendMessage(cid, bob, "Hi Ann")
        val bobsApp = bobsApp()
        val screen = openConversation()
        waitFor("the socket") { screen.rows() == 1 && Constants.mStompClient?.isConnected == true }
        val line = { screen.row(0).findViewById<View>(R.id.read_unread_line_view).visibility }
        // Opening the screen marks Bob's message read for the signed-in user and hides its unread
        // line.
        waitFor("read once seen") { screen.conversationMessages[0].metric.read.isLoggedInUserReadorNot == 1 && line() == View.GONE }
        // Counts the chips in the likes, flags and reactions row, or 0 while the row is not
        // visible. So 1 means one kind of chip is shown, not one like.
        val chips = { screen.row(0).findViewById<ViewGroup>(R.id.likes_flags_reactions_layout).run { if (visibility == View.VISIBLE) childCount else 0 } }
        screen.option(0, R.id.thread_option_like)
        waitFor("the like") { screen.conversationMessages[0].metric.likes.count == 1 && chips() == 1 }
        assertEquals("1", screen.row(0).text(R.id.tv_likes_count))
        // Like is a toggle: a second tap sends unlike and the count drops back to 0.
        screen.option(0, R.id.thread_option_like)
        waitFor("the unlike") { screen.conversationMessages[0].metric.likes.count == 0 && chips() == 0 }
        // Flag toggles the same way. It is checked only through the chip, since no flag count is
        // read.
        screen.option(0, R.id.thread_option_flag)
        waitFor("the flag") { chips() == 1 }
        screen.option(0, R.id.thread_option_flag)
        waitFor("the unflag") { chips() == 0 }
        // Bob adds a reaction over the socket. messageId ties it to the message that received
        // Ann's likes.
        bobsApp.send("/app/message/$cid", JSONObject().put("type", "ADDREACTION").put("conversationId", "$cid").put("sender", "$bob")
            .put("messageId", hi).put("content", ":smile:").toString()).subscribe()
        waitFor("Bob's reaction") { chips() == 1 }
        assertEquals("1", screen.row(0).text(R.id.tv_reactions_count))
        // Mark is a toggle on the manual-read flag. Marking unread sets isManual to 1 and shows
        // the line again, and a second tap clears both.
        screen.option(0, R.id.thread_option_mark)
        waitFor("marked unread") { screen.conversationMessages[0].metric.read.isManual == 1 && line() == View.VISIBLE }
        screen.option(0, R.id.thread_option_mark)
        waitFor("marked read") { screen.conversationMessages[0].metric.read.isManual == 0 && line() == View.GONE }
        // Pulls the action name after the message id from each recorded POST. For example, "POST
        // /messages/v1/message/7/like" yields "like". Exactly four entries are expected, so
        // reacting and marking must not post to these paths.
        assertEquals(listOf("like", "unlike", "flag", "unflag"), Backend.received().mapNotNull { Regex("POST /messages/v1/message/$hi/(\\w+)").find(it)?.groupValues?.get(1) })
        bobsApp.disconnect()
    }

    @Test
    fun headerMenu() {
        annAndBob()
        Backend.sendMessage(cid, bob, "Hi Ann")
        val screen = openConversation()
        // The menu view is read once and reused, so the same instance is expected each time the
        // icon opens it.
        val menu = screen.customViewMoreOptions
        screen.findViewById<View>(R.id.more_icon).performClick()
        assertEquals("Add to Favorites", menu.text(R.id.favorite_text_thread_options))
        menu.findViewById<View>(R.id.favorite_view_bg_thread_options).performClick()
        // The favourite request names the other party and the on-net conversation type in its
        // body.
        waitFor("the favourite") { Backend.received().any { it.startsWith("POST /users/v1/user/$me/favorite {\"contactID\":\"$bob\",\"conversationType\":\"on-net\"}") } }
        screen.findViewById<View>(R.id.more_icon).performClick()
        screen.findViewById<View>(R.id.more_icon).performClick()
        // After the favourite, the same option reads as its reverse.
        assertEquals("Remove from Favorites", menu.text(R.id.favorite_text_thread_options))
        menu.findViewById<View>(R.id.contact_view_bg_thread_options).performClick()
        val contact = nextStarted(screen)
        assertEquals(ContactDetailOnNetView::class.java.name, contact.component!!.className)
        // The contact screen receives the other party's id and "on-net" as string extras.
        assertEquals(listOf("$bob", "on-net"), listOf(contact.getStringExtra("ids"), contact.getStringExtra("type")))
    }

    @Test
    fun groupJoinRequests() {
        annAndBob()
        val carl = Backend.seedUser("carl@example.com", "Secret#123", "Carl", "Orr", "5550102", true)
        val dan = Backend.seedUser("dan@example.com", "Secret#123", "Dan", "Fox", "5550103", true)
        // A named conversation with the same two members, listed under "Lunch club".
        val group = Backend.seedConversation("Lunch club", me, bob)
        Backend.post(group, """{"type":"GROUPADDREQUEST","sender":"$carl","content":"Carl Orr asks to join Lunch club"}""")
        Backend.post(group, """{"type":"GROUPADDREQUEST","sender":"$dan","content":"Dan Fox asks to join Lunch club"}""")
        val eve = Backend.seedUser("eve@example.com", "Secret#123", "Eve", "Kim", "5550104", true)
        // userIDMap is a JSON array encoded as a string and gives Eve's current name, Eve Kim.
        Backend.post(group, """{"type":"GROUPLEFT","sender":"$eve","content":"$eve","userIDMap":"[{\"id\":\"$eve\",\"name\":\"Eve Kim\",\"type\":\"1\"}]"}""")
        // stored under her earlier name, which the page renames
        getDatabase(RuntimeEnvironment.getApplication()).externalUsersDAO.insert(ExternalUsers(0, "$eve", "Eve Lee", "1"))
        val screen = openConversation("Lunch club")
        val accept = { position: Int -> screen.row(position).findViewById<View>(R.id.group_add_request_accept_btn) }
        // Three rows: Carl's request, Dan's request and Eve's departure. The wait also requires
        // the accept button on the first request to be visible.
        waitFor("the requests with their buttons") { screen.rows() == 3 && accept(0).visibility == View.VISIBLE }
        // The departure text uses the name from userIDMap, not the stored "Eve Lee".
        assertEquals("Eve Kim Left the group", screen.row(2).text(R.id.tv_conversation_message_text_body))
        // Accepting Carl's request removes it and adds a USERADDED message that names him.
        accept(0).performClick()
        waitFor("Carl's request gone, Carl added") { screen.conversationMessages.none { it.senderId == carl } &&
            screen.conversationMessages.any { it.messageType == "USERADDED" } }
        // The row is found through the index in conversationMessages, which relies on rows
        // following the list order.
        assertTrue(screen.row(screen.conversationMessages.indexOfFirst { it.messageType == "USERADDED" }).text(R.id.tv_conversation_message_text_body).contains("Carl Orr"))
        screen.row(screen.conversationMessages.indexOfFirst { it.senderId == dan }).findViewById<View>(R.id.group_add_request_dismiss_btn).performClick()
        waitFor("Dan's request gone") { screen.conversationMessages.none { it.messageType == "GROUPADDREQUEST" } }
        // Accept and reject each post the requester's id as userId.
        assertTrue(Backend.received().any { it.startsWith("POST /messages/v1/conversation/group/external/accept ") && it.contains("\"userId\":\"$carl\"") })
        assertTrue(Backend.received().any { it.startsWith("POST /messages/v1/conversation/group/external/reject ") && it.contains("\"userId\":\"$dan\"") })
    }

    @Test
    fun attachments() {
        annAndBob()
        // Three attachment tags in one message: old.png, beach.png and menu.pdf. The old.png tag
        // has fewer colon-separated fields than the other two.
        Backend.post(cid, """{"type":"CHAT","sender":"$bob","content":"<attachment:76:old.png:image/png:r0:10><attachment:77:beach.png:image/png:r1:1200:is_deleted_0:640X480:360X270><attachment:78:menu.pdf:application/pdf:r2:3000:is_deleted_0:0X0:0X0>"}""")
        val screen = openConversation()
        waitFor("the socket") { screen.rows() == 1 && Constants.mStompClient?.isConnected == true }
        // The image tap opens a popup named after beach.png, not old.png.
        screen.row(0).findViewById<View>(R.id.thread_attachments_image_gif).performClick()
        assertEquals("beach.png", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.popup_file_name_text).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        // the picker hands back a document of another app
        val picked = Uri.parse("content://com.example.documents/notes.txt")
        // The picked document reads as 5000 bytes of 'a'.
        shadowOf(screen.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(ByteArray(5000) { 'a'.code.toByte() }) }
        screen.findViewById<View>(R.id.thread_attach_view).performClick()
        // The attach button starts a GET_CONTENT pick for a result, and the result below hands
        // back the registered document.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        waitFor("the uploaded file in the list") { screen.rows() == 2 }
        val progress = screen.findViewById<ProgressBar>(R.id.thread_upload_progress)
        // Once the upload finishes, the bar stands at 100 and is hidden.
        assertEquals(listOf(100, View.GONE), listOf(progress.progress, progress.visibility))
        assertEquals("notes.txt", screen.row(1).text(R.id.file_title_text))
        // The file id the upload received is read from the attachment tag in the SEND frame, and
        // it is used for the download URL and the delete path below.
        val fileId = Regex("<attachment:(\\d+):notes.txt:").find(Backend.received().first { it.startsWith("SEND /app/message/$cid") && it.contains("notes.txt") })!!.groupValues[1]
        screen.row(1).findViewById<View>(R.id.file_layout_bg).performClick()
        val downloads = shadowOf(screen.getSystemService(DownloadManager::class.java))
        // The first download request is for the attachment URL followed by the file id.
        assertEquals(Constants.mAttachmentUrl + fileId, shadowOf(downloads.getRequest(0)).uri.toString())
        screen.row(0).findViewById<View>(R.id.file_layout_bg).performClick()
        // A completion broadcast with download id 0 leads to a chooser whose inner intent points
        // at notes.txt through the app's own content provider.
        screen.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        assertEquals("content://com.seltelor.provider/downloads/notes.txt", nextStarted(screen).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString())
        // a file already on the device opens at once, readable by the app that shows it
        File(screen.getExternalFilesDir(null), "downloads/notes.txt").apply { parentFile!!.mkdirs(); writeText("notes") }
        // With the file present locally, the tap starts a viewer directly, and no new download
        // completion is involved.
        screen.row(1).findViewById<View>(R.id.file_layout_bg).performClick()
        val open = nextStarted(screen).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The viewer gets a content URI and a read grant, not a file path.
        assertEquals(listOf("content", Intent.FLAG_GRANT_READ_URI_PERMISSION), listOf(open.data!!.scheme, open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION))
        screen.option(1, R.id.thread_option_reply)
        screen.send("See my notes")
        waitFor("the reply quoting the file") { screen.rows() == 3 }
        // A reply quoting a file hides the quoted text and shows the quoted attachment in its
        // place.
        assertEquals(View.GONE, screen.row(2).findViewById<View>(R.id.reply_message_content_text).visibility)
        // Tapping the quoted attachment starts AttachmentsView, which lists the file by name.
        screen.row(2).findViewById<ViewGroup>(R.id.reply_forward_attachment_layout).getChildAt(0).performClick()
        val list = Robolectric.buildActivity(AttachmentsView::class.java, nextStarted(screen)).setup().get()
        assertTrue(list.window.decorView.findViewsWithText("notes.txt"))
        // AttachmentsView also reads attachment tags from the contentAttachment extra. Here it is
        // given two animated-image tags, and the second one's URL must be shown.
        val gifs = Intent().putExtra("contentAttachment", "<giphy|https://media.giphy.com/a.gif:2X2:1X1><giphy|https://media.giphy.com/b.gif:2X2:1X1>")
        assertTrue(Robolectric.buildActivity(AttachmentsView::class.java, gifs).setup().get().window.decorView.findViewsWithText("b.gif"))
        screen.row(1).findViewById<View>(R.id.delete_file_image_icon).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteFileDelete).performClick()
        // Only the file is removed. The message stays at index 1, with an empty attachment list.
        waitFor("the file gone from the message") { screen.conversationMessages[1].attachmentsDetailsList.isEmpty() }
        assertTrue(Backend.received().any { it.matches(Regex("POST /messages/v1/message/\\d+/file/$fileId/delete .*")) })
    }

    /** The compose screen as the dashboard opens it, after the contact sync it starts (the host runs it). */
    private fun openCompose(dashboard: DashboardView, contacts: Int): NewMessageView {
        // The compose tap starts the contact sync service. The test then runs that service itself
        // from the intent that was started.
        dashboard.findViewById<View>(R.id.compose_message_temp_view).performClick()
        Robolectric.buildIntentService(GetConatctUsersIntentService::class.java, shadowOf(dashboard).nextStartedService).create().startCommand(0, 1)
        // contacts is the expected number of rows in the compose contact table. It is 1 here,
        // since only Bob is a contact.
        waitFor("the compose contacts") { getDatabase(dashboard).contactComposeDAO.allContactDetailsForCompose.size == contacts }
        // nextStarted now returns the compose intent, which the dashboard started after the
        // service.
        return Robolectric.buildActivity(NewMessageView::class.java, nextStarted(dashboard)).setup().get()
    }

    private fun NewMessageView.contact(email: String) =
        (0 until filterAdapter!!.count).map { filterAdapter!!.getItem(it)!! }.first { it.emilID == email }

    private fun NewMessageView.chips(id: Int) = findViewById<ContactsCompletionView>(id)

    @Test
    fun composeGroupMessage() {
        annAndBob()
        Backend.seedUser("carl@example.com", "Secret#123", "Carl", "Orr", "5550102", true)
        val dashboard = Robolectric.buildActivity(DashboardView::class.java).setup().get()
        app.socketService.onStartCommand(null, 0, 1)
        val compose = openCompose(dashboard, 1)
        compose.chips(R.id.to_users_auto_complete_view).addObject(compose.contact("bob@example.com"))
        // Carl, no contact, is found by the users search
        compose.chips(R.id.cc_users_auto_complete_view).setText("Carl")
        waitFor("Carl among the suggestions") { runCatching { compose.contact("carl@example.com") }.isSuccess }
        compose.chips(R.id.cc_users_auto_complete_view).addObject(compose.contact("carl@example.com"))
        // Turns the message into a group, which then requires a subject.
        compose.findViewById<View>(R.id.group_create_icon).performClick()
        compose.findViewById<EditText>(R.id.subject_edit_text).setText("Lunch plans")
        // The emoji is sent as the short code ":grinning:", as the assertion on the posted message
        // shows.
        compose.findViewById<EditText>(R.id.message_edit_text).setText("Pizza at noon? \uD83D\uDE00")
        val picked = Uri.parse("content://com.example.documents/menu.pdf")
        // The picked PDF reads as 3000 zero bytes.
        shadowOf(compose.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(ByteArray(3000)) }
        compose.findViewById<View>(R.id.compose_attach_view).performClick()
        shadowOf(compose).receiveResult(shadowOf(compose).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        waitFor("the attachment") { compose.findViewById<ViewGroup>(R.id.compose_attachments_layout).childCount == 1 }
        compose.findViewById<View>(R.id.compose_send_view).performClick()
        // A successful send finishes the compose screen.
        waitFor("the sent message") { compose.isFinishing }
        // The JSON body is the text after the path in the recorded request line.
        val posted = JSONObject(Backend.received().first { it.startsWith("POST /messages/v1/conversation/ ") }.substringAfter(" /messages/v1/conversation/ "))
        assertEquals(listOf("Lunch plans", true, "Pizza at noon? :grinning:"), listOf(posted.getString("subject"), posted.getBoolean("isGroup"), posted.getString("message")))
        // The uploaded PDF travels as an attachment tag inside messageOnNet.
        assertTrue(posted.getString("messageOnNet").contains(":menu.pdf:application/pdf:"))
        // To and Cc are separate arrays, each holding one user here.
        assertEquals(listOf("bob@example.com", "carl@example.com"), listOf(posted.getJSONArray("toUsers").getJSONObject(0).getString("email"), posted.getJSONArray("ccUsers").getJSONObject(0).getString("email")))
        // The compose result is handed back to the dashboard, whose list must then show the new
        // group under its subject.
        shadowOf(dashboard).receiveResult(compose.intent, shadowOf(compose).resultCode, shadowOf(compose).resultIntent)
        val list = dashboard.findViewById<RecyclerView>(R.id.conversations_recyclerview)
        waitFor("the new conversation in the list") { (0 until list.childCount).any { list.getChildAt(it).text(R.id.conversation_name_text) == "Lunch plans" } }
    }

    @Test
    fun composeChecks() {
        annAndBob()
        val compose = openCompose(Robolectric.buildActivity(DashboardView::class.java).setup().get(), 1)
        val to = compose.chips(R.id.to_users_auto_complete_view)
        // Each check lets pending main-looper work run, presses send, expects an alert containing
        // the message, and closes it so the next check sees a new dialog.
        val refused = { message: String ->
            ShadowLooper.idleMainLooper()
            compose.findViewById<View>(R.id.compose_send_view).performClick()
            val alert = ShadowDialog.getLatestDialog()
            assertTrue(message, alert.window!!.decorView.findViewsWithText(message))
            alert.dismiss()
        }
        refused("Please add at least one recipient.")
        // An address typed freely instead of picked from the suggestions.
        val typed = ComposeDetailsTemp(0, "bob@")
        to.addObject(typed)
        refused("These email addresses are not valid: \nbob@")
        to.removeObject(typed)
        to.addObject(compose.contact("bob@example.com"))
        // The same contact is added twice to trigger the repeat check.
        to.addObject(compose.contact("bob@example.com"))
        refused("These email addresses are repeated: \nbob@example.com")
        to.removeObject(compose.contact("bob@example.com"))
        to.addObject(compose.contact("bob@example.com"))
        // With group on and no subject, the subject check comes after the recipient checks pass.
        compose.findViewById<View>(R.id.group_create_icon).performClick()
        refused("Please enter a subject: it becomes the group's name.")
        // None of the refused sends reached the create-conversation endpoint.
        assertTrue(Backend.received().none { it.startsWith("POST /messages/v1/conversation") })
    }
}
