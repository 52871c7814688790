package com.seltelor

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import backend.Backend
import com.seltelor.activities.ContactDetailOffNetView
import com.seltelor.activities.ContactDetailOnNetView
import com.seltelor.activities.MyProfileView
import com.seltelor.activities.ContactView
import com.seltelor.adapter.ContactsAdapter
import com.seltelor.model.ContactsName
import com.seltelor.sections.SideBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

@RunWith(RobolectricTestRunner::class)
class ContactsJobsTest {
    @get:Rule val app = AppRule()

    private fun me(): Int {
        val me = Backend.seedUser("ann@example.com", "Secret1!", "Ann", "Lee", "5551230001", true)
        signedIn(me, "ann@example.com", "Secret1!", "Ann", "Lee")
        return me
    }

    private fun contactsScreen(count: Int): Pair<ContactView, StickyListHeadersListView> {
        val screen = Robolectric.buildActivity(ContactView::class.java).setup().get()
        val list = screen.findViewById<StickyListHeadersListView>(R.id.contacts_sticky_list)
        waitFor("the contacts") { list.adapter != null && list.adapter.count == count }
        return screen to list
    }

    @Test
    fun browseSortedByLetterJumpAndSearch() {
        val me = me()
        val bob = Backend.seedUser("bob@example.com", "Secret1!", "Bob", "Zed", "5551230002", true)
        Backend.connect(me, bob)
        val names = listOf("Walt", "Carl", "Dora", "Eve", "Finn", "Gus", "Hal", "Ida", "Jon", "Kim", "Lou", "Max", "Ned", "Amy")
        val ids = names.associateWith { Backend.seedContact(me, """{"firstName":"$it","lastName":"","emailId":"${it.lowercase()}@example.com"}""") }
        Backend.seedContact(me, """{"firstName":"","lastName":"","emailId":"","mobile":"5550007"}""")
        val (screen, list) = contactsScreen(16)

        val adapter = list.adapter as ContactsAdapter
        val shown = (0 until adapter.count).map { (adapter.getItem(it) as ContactsName) }
        assertEquals(listOf("Amy", "Bob <b>Zed</b>", "Carl", "Dora"), shown.take(4).map { it.contactName })
        assertEquals(listOf("Walt", "#5550007"), shown.takeLast(2).map { it.contactName })
        assertEquals("B", shown[1].sortLetter)
        assertEquals("#", shown.last().sortLetter)

        val bar = screen.findViewById<SideBar>(R.id.side_index_bar)
        val y = bar.height * (('W' - 'A') + 0.5f) / 27
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, y, 0))
        assertEquals("W", screen.findViewById<TextView>(R.id.center_alphabet_ext).text.toString())
        assertEquals("Walt", (list.wrappedList.selectedItem as ContactsName).contactName)

        screen.findViewById<TextView>(R.id.contacts_search_user).performClick()
        screen.findViewById<EditText>(R.id.edt_search_text).setText("dor")
        val results = screen.findViewById<ListView>(R.id.contact_listview_search_id)
        assertEquals(1, results.adapter.count)
        results.performItemClick(null, 0, 0)
        val opened = nextStarted(screen)
        assertEquals(ContactDetailOffNetView::class.java.name, opened.component!!.className)
        assertEquals(ids["Dora"].toString(), opened.getStringExtra("ids"))
    }

    @Test
    fun openingAContactPicksItsScreen() {
        val me = me()
        val bob = Backend.seedUser("bob@example.com", "Secret1!", "Bob", "Zed", "5551230002", true)
        Backend.connect(me, bob)
        Backend.connect(me, me)
        val chat = Backend.seedConversation(null, me, bob)
        val carl = Backend.seedContact(me, """{"firstName":"Carl","lastName":"Moe","emailId":"carl@example.com"}""")
        val (screen, list) = contactsScreen(3)

        fun open(row: Int): android.content.Intent {
            list.wrappedList.performItemClick(null, row + list.headerViewsCount, 0)
            return nextStarted(screen)
        }
        val own = open(0)
        assertEquals(MyProfileView::class.java.name, own.component!!.className)
        val onNet = open(1)
        assertEquals(ContactDetailOnNetView::class.java.name, onNet.component!!.className)
        assertEquals(listOf("$bob", "1", "$chat", "on-net"), listOf("ids", "isSeltelor", "conversationID", "type").map { onNet.getStringExtra(it) })
        val offNet = open(2)
        assertEquals(ContactDetailOffNetView::class.java.name, offNet.component!!.className)
        assertEquals(listOf("$carl", "0"), listOf("ids", "isSeltelor").map { offNet.getStringExtra(it) })
    }
}
