/*
 * Checks the app's data layer under Robolectric. The first test reaches the database, the event
 * bus, Gson and the connectivity watcher through the application context and checks that each
 * works. The other two use DatabaseHelper: inserting a message again replaces the stored row, and
 * a list from the server replaces the stored conversations while each kept conversation keeps its
 * last message.
 */
package com.seltelor

import com.seltelor.model.ConversationsList
import com.seltelor.model.Message
import com.seltelor.room.models.ComposeDetails
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.rxbus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule val app = AppRule()
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun applicationHandsEveryContextItsServices() {
        // getDatabase(context) and context.database reach the same data: a row inserted through
        // one is found by id through the other.
        val dao = getDatabase(context).contactComposeDAO
        dao.insert(ComposeDetails(emailId = "ann@messenger.example", firstName = "Ann", lastName = "Lee", fullName = "Ann Lee",
            composeId = "7", cognitoId = "c7", prefix = "", mobile = "5550100", countryCodeRefId = "1", suffix = "",
            countryCode = "+1", profilePicture = "0", middleName = "", isSeltelorUser = "1"))
        assertEquals("Ann Lee", dao.getComposeContactByEmailId("ann@messenger.example").fullName)
        assertEquals("7", context.database.contactComposeDAO.getComposeContactById("7").composeId)

        val seen = mutableListOf<Any>()
        // Subscribing through context.eventBus and publishing on RxBus.bus reaches the subscriber
        // exactly once, so both refer to the same bus.
        context.eventBus.subscribe<RxBus.UpdateUnreadCount>().subscribe { seen.add(it) }
        RxBus.bus.onNext(RxBus.UpdateUnreadCount())
        assertEquals(1, seen.size)
        // Gson writes the map's integer value as a JSON number.
        assertEquals("{\"id\":3}", context.gson.toJson(mapOf("id" to 3)))
        // The watcher holds null until its first reading, hence the wait.
        waitFor("the connectivity watcher's first value") { context.dataWatcher.value != null }
    }

    @Test
    fun storedMessageIsUpdatedNotRepeated() {
        val db = DatabaseHelper(context)
        val message = Message().apply { conversationId = 4; id = 9; senderId = 2; content = "first"; messageType = "CHAT" }
        // Inserting the same message id 9 twice with changed content leaves one row that holds the
        // later content.
        db.insertMessage(message, 9, 1)
        message.content = "edited"
        db.insertMessage(message, 9, 1)
        val stored = db.fetchAllMessagesOfConversation(4)
        assertEquals(1, stored.size)
        assertEquals("edited", stored[0].content)
    }

    @Test
    fun serverListShowsOnlyItsConversationsAndKeepsTheirLastMessage() {
        val db = DatabaseHelper(context)
        db.insertConversationsData(ConversationsList(conversationId = "1", conversationName = "Old", conversationContent = "hello"))
        db.insertConversationsData(ConversationsList(conversationId = "2", conversationName = "Gone"))
        // After this call the suspended list is empty, even though two rows were inserted above.
        db.getSuspendConversationsList()
        assertTrue(db.getConversationsListBySuspending().isEmpty())

        // The server list holds ids 1 and 3: 2 is dropped, 3 is added, and 1 is renamed but,
        // having no content of its own, keeps "hello".
        db.updateConversationsList(arrayListOf(ConversationsList(conversationId = "1", conversationName = "Renamed"),
            ConversationsList(conversationId = "3", conversationName = "New")))
        val shown = db.getConversationsListBySuspending().associateBy { it.conversationId }
        assertEquals(setOf("1", "3"), shown.keys)
        assertEquals("Renamed", shown["1"]!!.conversationName)
        assertEquals("hello", shown["1"]!!.conversationContent)
    }
}
