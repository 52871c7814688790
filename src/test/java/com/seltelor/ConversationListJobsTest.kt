/*
 * Drives the conversation list screen under Robolectric against the in-process Backend. Each test
 * seeds users and conversations, starts the socket service, builds DashboardView and waits until
 * its RecyclerView shows rows before it taps, long-presses or types. The @Before step seeds two
 * connected users and signs the first one in, so every test runs as me, with bob as the usual
 * partner. Assertions read row texts and visibilities through small helpers, check the request
 * lines Backend recorded, and follow launched intents with nextStarted. Updates that come from the
 * list or the socket land after the triggering call returns, which is why the checks that depend
 * on them go through waitFor.
 */
package com.seltelor

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.seltelor.activities.AppHomeView
import com.seltelor.activities.ContactDetailOnNetView
import com.seltelor.activities.ContactView
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.activities.DashboardView
import com.seltelor.activities.LoginView
import com.seltelor.activities.SettingsView
import com.seltelor.constants.Constants
import com.seltelor.model.ConversationsList
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.sharing.SelectContactActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The conversation list (DashboardView) and what it opens. */
@RunWith(RobolectricTestRunner::class)
class ConversationListJobsTest {
    @get:Rule val app = AppRule()
    /**
     * Backend user ids, set by seed() and 0 until then; tests put them as text into JSON bodies,
     * topic paths and expected extras.
     */
    private var me = 0
    private var bob = 0

    /**
     * Session of the signed-in user; tests write settings into it before a screen reads them and
     * check it after signing out.
     */
    private lateinit var session: SessionManagement

    @Before
    fun seed() {
        me = Backend.seedUser("ann@example.com", "Secret123!", "Ann", "Lee", "5550100", true)
        bob = Backend.seedUser("bob@example.com", "Secret123!", "Bob", "Ray", "5550101", true)
        // The two seeded users are connected before any test seeds a conversation between them;
        // users seeded later in a test are not connected this way.
        Backend.connect(me, bob)
        session = signedIn(me, "ann@example.com", "Secret123!", "Ann", "Lee")
    }

    /**
     * Shared start for the list tests; an optional intent lets the share tests start the screen as
     * the target of a share.
     */
    private fun dashboard(intent: Intent? = null): DashboardView {
        // The socket service is started by hand with a null intent and start id 1 before the
        // activity exists, because the tests later wait on topic subscriptions and socket events.
        app.socketService.onStartCommand(null, 0, 1)
        // setup() runs the activity through create, start and resume, so its views are inflated
        // and loading has begun before the wait below.
        val dashboard = Robolectric.buildActivity(DashboardView::class.java, intent).setup().get()
        // Returns only once at least one row is laid out, so every caller needs a seeded
        // conversation or invitation; with none, this condition can never hold.
        waitFor("the list") { list(dashboard).childCount > 0 }
        return dashboard
    }

    /** Once the socket is open and the conversation's topic is subscribed. */
    private fun live(conv: Any) = waitFor("the conversation's topic") { Backend.subscribed("/topic/message/$conv") }

    /**
     * The lookup runs on each call, so the waits always read the list the activity currently
     * holds.
     */
    private fun list(dashboard: DashboardView) = dashboard.findViewById<RecyclerView>(R.id.conversations_recyclerview)

    /**
     * getChildAt gives the i-th laid-out child, or null when fewer rows are laid out.
     */
    private fun row(dashboard: DashboardView, i: Int = 0) = list(dashboard).getChildAt(i)

    /**
     * A missing TextView with that id fails the test at this lookup.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun listLoadsAndStaysLiveWithTone() {
        // A null name makes a one-to-one conversation, which the row shows under bob's full name,
        // as checked below.
        val conv = Backend.seedConversation(null, me, bob)
        // Every MediaPlayer created from here on is collected, and each gets empty media info so
        // that the shadow accepts a data source.
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        // The incoming-tone setting is written before the dashboard exists, so the arrival of a
        // message can be counted as a tone below.
        session.putString("incomingMessage", "2")
        // Uploads an 8-byte PNG as bob's profile picture through the upload URL and closes the
        // response at once; that picture is why the row below shows an image and hides the
        // initials.
        OkHttpClient().newCall(Request.Builder().url(Constants.UPLOAD_PIC_URL).post(MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("type", "profilepicture").addFormDataPart("uploadedBy", "$bob")
            .addFormDataPart("files", "bob.png", ByteArray(8).toRequestBody("image/png".toMediaType())).build()).build()).execute().close()
        val dashboard = dashboard()
        assertEquals("Bob Ray", text(row(dashboard), R.id.conversation_name_text))
        // A visible picture and hidden letters mean the row uses bob's uploaded picture instead of
        // falling back to initials.
        assertEquals(View.VISIBLE, row(dashboard).findViewById<View>(R.id.conversation_picture_image).visibility)
        assertEquals(View.GONE, row(dashboard).findViewById<View>(R.id.conversation_letters_text).visibility)
        // The message is sent only after the topic is subscribed, so the screen is listening when
        // it goes out.
        live(conv)
        Backend.sendMessage(conv, bob, "Are you there?")
        waitFor("the new message") { text(row(dashboard), R.id.conversation_content_text) == "Are you there?" }
        // A single incoming message from bob gives an unread count of exactly 1.
        assertEquals("1", text(row(dashboard), R.id.conversation_unread_count_text))
        // A 12-hour time such as 3:07 PM passes: the hour may have one or two digits, the minutes
        // need two.
        assertTrue(text(row(dashboard), R.id.conversation_time_text).matches(Regex("\\d+:\\d\\d [AP]M")))
        // Only players given a data source count as tones; exactly one must exist, and its state
        // must not still be PREPARED.
        val tones = players.filter { it.dataSource != null }
        assertEquals(1, tones.size)
        assertTrue(tones[0].state != ShadowMediaPlayer.State.PREPARED)
        // three members added at once, each named by the event
        Backend.post(conv, """{"type":"USERADDED","sender":"$bob","content":"$bob,301,302","userIDMap":"[{\"id\":\"$bob\",\"name\":\"Bob Ray\",\"type\":\"1\"},{\"id\":\"301\",\"name\":\"Carl Orr\",\"type\":\"1\"},{\"id\":\"302\",\"name\":\"Dan Fox\",\"type\":\"1\"}]"}""")
        // The content lists three ids, the sender's own among them, and the row joins all three
        // names from userIDMap with "and".
        waitFor("the members added") { text(row(dashboard), R.id.conversation_content_text) == "Added Bob Ray and Carl Orr and Dan Fox into group" }
    }

    @Test
    fun searchFiltersAndClosesOnBack() {
        // One pair conversation and one named group with a third user make exactly two rows before
        // the search.
        Backend.seedConversation(null, me, bob)
        val carl = Backend.seedUser("carl@example.com", "Secret123!", "Carl", "Sun", "5550102", true)
        Backend.seedConversation("Weekend trip", me, bob, carl)
        val dashboard = dashboard()
        // dashboard() returns after the first row appears, so this waits for both rows.
        waitFor("two rows") { list(dashboard).childCount == 2 }
        dashboard.findViewById<View>(R.id.dashboard_search_user).performClick()
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.search_view_layout).visibility)
        // Only the group's name contains "trip", which leaves one row.
        dashboard.findViewById<EditText>(R.id.edt_search_text).setText("trip")
        waitFor("the filtered list") { list(dashboard).childCount == 1 }
        assertEquals("Weekend trip", text(row(dashboard), R.id.conversation_name_text))
        // The initials of the two words of "Weekend trip" in upper case: W and T.
        assertEquals("WT", text(row(dashboard), R.id.conversation_letters_text))
        // The first back closes the open search and brings back the unfiltered list instead of
        // leaving the screen.
        dashboard.onBackPressed()
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.search_view_layout).visibility)
        waitFor("the whole list") { list(dashboard).childCount == 2 }
    }

    @Test
    fun sheetFavouritesOpensContactAndDeletes() {
        Backend.seedConversation(null, me, bob)
        val dashboard = dashboard()
        // The star starts hidden, so its showing up below comes from the favourite action.
        assertEquals(View.GONE, row(dashboard).findViewById<View>(R.id.conversation_favourite_image).visibility)
        // Each long press opens a fresh dialog, and the latest dialog is read each time, so each
        // of the three actions acts on its own dialog.
        row(dashboard).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.favorite_layout).performClick()
        waitFor("the star") { row(dashboard).findViewById<View>(R.id.conversation_favourite_image).visibility == View.VISIBLE }
        // Each recorded request starts with its method and path; the favourite request for me must
        // name bob as contactID in its body.
        assertTrue(Backend.received().any { it.startsWith("POST /users/v1/user/$me/favorite") && it.contains("\"contactID\":\"$bob\"") })

        row(dashboard).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.contact_layout).performClick()
        // The contact action opens the on-net contact detail screen, passing bob's id and the type
        // "on-net" as extras.
        val contact = nextStarted(dashboard)
        assertEquals(ContactDetailOnNetView::class.java.name, contact.component!!.className)
        assertEquals("$bob", contact.getStringExtra("ids"))
        assertEquals("on-net", contact.getStringExtra("type"))

        row(dashboard).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_layout).performClick()
        // Deleting the only conversation leaves no rows.
        waitFor("the empty list") { list(dashboard).childCount == 0 }
    }

    @Test
    fun invitationAcceptedOnce() {
        // Carl is seeded without a connect call, so his message below reaches me as an invitation
        // row rather than a normal conversation.
        val carl = Backend.seedUser("carl@example.com", "Secret123!", "Carl", "Sun", "5550102", true)
        val body = """{"userId":"$carl","userName":"Carl Sun","toUsers":[{"userId":"$me"}],"message":"Hi Ann"}"""
        // The reply is parsed for the new conversation's id, which is needed to wait on its topic.
        val sent = OkHttpClient().newCall(Request.Builder().url(Constants.mSendMessageURL)
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { JSONObject(it.body!!.string()) }
        val dashboard = dashboard()
        // The invitation is the only row, so it is the first child.
        val invited = row(dashboard)
        assertEquals("Carl Sun", text(invited, R.id.conversation_name_text))
        assertEquals(View.VISIBLE, invited.findViewById<View>(R.id.conversation_invitation_layout).visibility)
        // The accept is clicked only once the conversation's topic is subscribed.
        live(sent.get("conversationId"))
        invited.findViewById<Button>(R.id.conversation_accept_button).performClick()
        waitFor("the accepted row") { row(dashboard).findViewById<View>(R.id.conversation_invitation_layout).visibility == View.GONE }
        // Counting instead of any() checks that a single click sends exactly one accept request
        // naming carl.
        assertEquals(1, Backend.received().count { it.startsWith("POST /messages/v1/conversation/connect/accept") && it.contains("\"contactId\":\"$carl\"") })
    }

    @Test
    fun sideMenuFooterAndBack() {
        Backend.seedConversation(null, me, bob)
        val dashboard = dashboard()
        // The logo opens the side menu.
        dashboard.findViewById<View>(R.id.dashboard_logo).performClick()
        val menu = dashboard.sideMenuView.recyclerView
        assertTrue(menu.isShown)
        // While the menu is open, back closes it before any other handling.
        dashboard.onBackPressed()
        assertTrue(!menu.isShown)
        dashboard.findViewById<View>(R.id.dashboard_logo).performClick()
        // Position 1 of the menu opens the contact list.
        tap(menu, 1)
        assertEquals(ContactView::class.java.name, nextStarted(dashboard).component!!.className)
        dashboard.findViewById<View>(R.id.footer_option_settings_view).performClick()
        assertEquals(SettingsView::class.java.name, nextStarted(dashboard).component!!.className)
        // With nothing open, the first back only shows a toast, and a second back finishes the
        // activity.
        dashboard.onBackPressed()
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast())
        dashboard.onBackPressed()
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun sideMenuSignsOut() {
        val conv = Backend.seedConversation(null, me, bob)
        val dashboard = dashboard()
        // The sign-out below needs the socket open, because the logout status goes out over it.
        live(conv)
        dashboard.findViewById<View>(R.id.dashboard_logo).performClick()
        // Position 4 of the menu signs out.
        tap(dashboard.sideMenuView.recyclerView, 4)
        assertEquals(LoginView::class.java.name, nextStarted(dashboard).component!!.className)
        // isLogin must no longer be "true"; null or any other value passes.
        assertTrue(session.getString("isLogin") != "true")
        // The logout status is a SEND to /app/user/logout carrying me's id; it may be recorded
        // only after LoginView has started, hence the wait.
        waitFor("the logout status") { Backend.received().any { it.startsWith("SEND /app/user/logout") && it.contains("\"userId\":\"$me\"") } }
    }

    /**
     * Clicks a row by touch: it measures the list and lays it out at 480 by 800 so that holders
     * have bounds, finds the holder at the adapter position, then dispatches ACTION_DOWN and
     * ACTION_UP 10 ms apart at x 10 and the row's middle. The !! fails the test if that position
     * is not laid out within the 800 pixels.
     */
    private fun tap(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        val child = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Vertical middle of the row: a row from 100 to 180 gives y 140.
        val y = (child.top + child.bottom) / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 10f, y, 0))
    }

    @Test
    fun shareOpensTheChosenConversation() {
        val conv = Backend.seedConversation(null, me, bob)
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this")
        // A text share makes the dashboard first start the contact picker to ask for a target.
        val dashboard = dashboard(share)
        val pick = nextStarted(dashboard)
        assertEquals(SelectContactActivity::class.java.name, pick.component!!.className)
        // The picker is built from the very intent the dashboard started; clicking item 0 picks
        // its first entry, the single seeded conversation.
        val picker = Robolectric.buildActivity(SelectContactActivity::class.java, pick).setup().get()
        (picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 0, 0)
        // The picker's result goes back to the dashboard as the answer to its request, and the
        // dashboard then opens the chosen conversation with the shared text.
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        val open = nextStarted(dashboard)
        assertEquals(ConversationDetailActivityNew::class.java.name, open.component!!.className)
        // The conversation id travels as a String extra, so it is compared as text.
        assertEquals("$conv", open.getStringExtra("ConversationId"))
        assertEquals("Look at this", open.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun oldHomeShowsEachTab() {
        val conv = Backend.seedConversation(null, me, bob)
        // The local row's content holds bold tags, yet the list must show "Hi Ann", so the tags
        // are stripped for display.
        DatabaseHelper(RuntimeEnvironment.getApplication()).insertConversationsData(ConversationsList("$conv", "Bob Ray",
            "on-net", conversationContent = "Hi <b>Ann</b>", conversationReceiverId = "$bob"))
        // The controller is kept, not only the activity, so the screen can be recreated below;
        // each recreate makes a new activity, which is why frame looks the view up again each
        // time.
        val screen = Robolectric.buildActivity(AppHomeView::class.java).setup()
        // The menu header shows the signed-in user's initials, full name and email.
        assertTrue(shown(screen.get().findViewById(R.id.MenuHeaderLayout)).containsAll(listOf("AL", "Ann Lee", "ann@example.com")))
        val frame = { screen.get().findViewById<ViewGroup>(R.id.ConversationsFrameLayout) }
        waitFor("the conversations") { shown(frame()).contains("Bob Ray") && shown(frame()).contains("Hi Ann") }
        screen.get().findViewById<View>(R.id.FooterContactsLayout).performClick()
        waitFor("the contacts") { shown(frame()).contains("Bob Ray") && shown(frame()).contains("bob@example.com") }
        // each tab is left by turning the screen, which opens the conversations afresh
        screen.recreate()
        waitFor("the conversations again") { shown(frame()).contains("Hi Ann") }
        screen.get().findViewById<View>(R.id.FooterSettingsLayout).performClick()
        // The settings tab shows the account's email.
        waitFor("the settings") { shown(frame()).contains("ann@example.com") }
        screen.recreate()
        waitFor("the conversations again") { shown(frame()).contains("Hi Ann") }
    }

    /** The texts that a view tree holds. */
    private fun shown(view: View): List<String> = when {
        // Any TextView subclass, such as a Button or an EditText, adds its text.
        view is TextView -> listOf(view.text.toString())
        // Children are visited depth first in child order; views of any other kind add nothing.
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun loadedListBecomesDirectShareTargets() {
        // Two conversations, so two dynamic shortcuts are expected once the list has loaded.
        val conv = Backend.seedConversation(null, me, bob)
        val team = Backend.seedConversation("Team", me, bob)
        val dashboard = dashboard()
        val context = RuntimeEnvironment.getApplication()
        // The shortcuts are published after loading, so this waits for the count to reach 2.
        waitFor("the shortcuts") { ShortcutManagerCompat.getDynamicShortcuts(context).size == 2 }
        // A shortcut's id is the conversation id; a named group's label is its name.
        assertEquals("Team", ShortcutManagerCompat.getDynamicShortcuts(context).single { it.id == "$team" }.shortLabel.toString())
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(context).single { it.id == "$conv" }
        assertEquals("$conv", shortcut.id)
        // The label is compared without surrounding spaces.
        assertEquals("Bob Ray", shortcut.shortLabel.toString().trim())
        assertEquals("$conv", shortcut.intent.getStringExtra("ConversationId"))

        // With EXTRA_SHORTCUT_ID set, the share goes straight to that conversation instead of the
        // picker.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this")
            .putExtra(Intent.EXTRA_SHORTCUT_ID, shortcut.id)
        // A second dashboard is built for the share, and the first activity it starts must be the
        // detail screen.
        val open = nextStarted(dashboard(share))
        assertEquals(ConversationDetailActivityNew::class.java.name, open.component!!.className)
        assertEquals("$conv", open.getStringExtra("ConversationId"))
        assertEquals("Look at this", open.getStringExtra(Intent.EXTRA_TEXT))
    }
}
