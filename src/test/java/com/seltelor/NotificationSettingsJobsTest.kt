/*
 * Exercises the notification settings screen and its incoming and outgoing sound screens under
 * Robolectric, as a user seeded and signed in before each test. Each change on a screen posts the
 * settings to Backend. saves() counts those posts so a test can wait for each one, and saved()
 * parses the latest body, whose do-not-disturb and desktop-sound parts come as JSON strings nested
 * inside it. Tests also check the copies written to the session and what a freshly built screen
 * shows from them.
 */
package com.seltelor

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import backend.Backend
import com.seltelor.activities.DndNotificationView
import com.seltelor.activities.IncomingView
import com.seltelor.activities.NotificationView
import com.seltelor.activities.OutcomingView
import com.seltelor.utils.SessionManagement
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Notification settings (NotificationView and its two sound screens). */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsJobsTest {
    @get:Rule val app = AppRule()
    private lateinit var session: SessionManagement

    @Before
    fun seed() {
        val me = Backend.seedUser("ann@example.com", "Secret123!", "Ann", "Lee", "5550100", true)
        session = signedIn(me, "ann@example.com", "Secret123!", "Ann", "Lee")
    }

    /** The settings that the last save sent, with its two nested objects. */
    private fun saved(): Triple<JSONObject, JSONObject, JSONObject> {
        // A recorded request is its method and path followed by the JSON body; the text after the
        // first " {" with the brace put back is the body. This throws if no settings post was
        // recorded.
        val body = JSONObject(Backend.received().last { it.startsWith("POST /users/v1/user/settings") }.substringAfter(" {").let { "{$it" })
        // Both nested parts are strings and are parsed a second time.
        return Triple(body, JSONObject(body.getString("doNotDistrub")), JSONObject(body.getString("desktopSounds")))
    }

    private fun saves() = Backend.received().count { it.startsWith("POST /users/v1/user/settings") }

    /**
     * The hour is passed as an Int tag, so it only matches a view whose tag is that same Int.
     */
    private fun pick(hour: Int) = ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>(hour).performClick()

    @Test
    fun notificationsAndDoNotDisturb() {
        val screen = Robolectric.buildActivity(NotificationView::class.java).setup().get()
        // The on switch appears only after the stored settings have loaded.
        waitFor("the stored settings") { screen.findViewById<View>(R.id.switch_icon_on_id).visibility == View.VISIBLE }
        // Turning notifications off sends enableNotifications "0" in the first save.
        screen.findViewById<View>(R.id.switch_icon_on_id).performClick()
        waitFor("the save") { saves() == 1 }
        assertEquals("0", saved().first.getString("enableNotifications"))

        // Turning do-not-disturb on is the second save, and each picked time is one more.
        screen.findViewById<View>(R.id.donot_off_image_id).performClick()
        waitFor("the save") { saves() == 2 }
        // The end is picked before the start, 20 then 9, so the start never lies after the end.
        screen.findViewById<View>(R.id.to_time_id).performClick()
        pick(20)
        waitFor("the save") { saves() == 3 }
        screen.findViewById<View>(R.id.from_time_id).performClick()
        pick(9)
        waitFor("the save") { saves() == 4 }
        // The same 9 o'clock shows as "9:00 AM" here and "09:00 AM" on DndNotificationView, and is
        // sent as "09" with a leading zero.
        assertEquals("9:00 AM", screen.findViewById<TextView>(R.id.from_time_text_id).text.toString())
        assertEquals("1", saved().second.getString("dnd"))
        assertEquals("09", saved().second.getString("dndFrom"))
        assertEquals("20", saved().second.getString("dndTo"))
        assertEquals("20", session.getString("dndTo"))
        val dnd = Robolectric.buildActivity(DndNotificationView::class.java).setup().get()
        assertEquals("09:00 AM", dnd.findViewById<TextView>(R.id.dnd_from_time_text_id).text.toString())
    }

    @Test
    fun fromAfterToIsRefusedOnAReopenedScreen() {
        // The session is seeded as if settings had loaded before: do-not-disturb on from 13 to 20,
        // with user_settings "true", so the screen must show these without a wait.
        for ((key, value) in mapOf("user_settings" to "true", "dnd" to "1", "dndFrom" to "13", "dndTo" to "20")) session.putString(key, value)
        val screen = Robolectric.buildActivity(NotificationView::class.java).setup().get()
        // 13 shows as 01:00 PM in 12-hour form.
        assertEquals("01:00 PM", screen.findViewById<TextView>(R.id.from_time_text_id).text.toString())
        screen.findViewById<View>(R.id.to_time_id).performClick()
        // An end of 5 would lie before the start at 13, so it is refused: the session and the
        // shown text both keep 20.
        pick(5)
        assertEquals("20", session.getString("dndTo"))
        assertEquals("08:00 PM", screen.findViewById<TextView>(R.id.to_time_text_id).text.toString())
        // a range with one end unset shows the other end
        fun dndTime(from: String, to: String, shown: Int): String {
            // Both ends are written before a new screen is built, so each call shows only its own
            // pair.
            session.putString("dndFrom", from)
            session.putString("dndTo", to)
            return Robolectric.buildActivity(DndNotificationView::class.java).setup().get().findViewById<TextView>(shown).text.toString()
        }
        assertEquals("08:00 PM", dndTime("0", "20", R.id.dnd_to_time_text_id))
        assertEquals("01:00 PM", dndTime("13", "", R.id.dnd_from_time_text_id))
    }

    /**
     * Returns the view itself if it is a ListView, otherwise the first one found depth first among
     * its children, or null if there is none.
     */
    private fun list(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }

    @Test
    fun soundScreensSaveToneAndVibration() {
        val screen = Robolectric.buildActivity(NotificationView::class.java).setup().get()
        // Waits until the loaded settings are marked in the session before a sub-screen opens.
        waitFor("the stored settings") { session.getString("user_settings") == "true" }
        screen.findViewById<View>(R.id.incoming_sound_layout_id).performClick()
        // The incoming screen is built from the intent that the settings screen started.
        val incoming = Robolectric.buildActivity(IncomingView::class.java, nextStarted(screen)).setup().get()
        // The row at position 3 is picked, and "3" is what both the request and the session must
        // then hold.
        list(incoming.window.decorView)!!.getChildAt(3).findViewById<View>(R.id.check_layout_id).performClick()
        waitFor("the save") { saves() == 1 }
        assertEquals("3", saved().third.getString("incomingMessage"))
        assertEquals("3", session.getString("incomingMessage"))

        val outgoing = Robolectric.buildActivity(OutcomingView::class.java).setup().get()
        // The off icon shows at once; the save follows afterwards.
        outgoing.findViewById<View>(R.id.vibration_on_image_id).performClick()
        assertEquals(View.VISIBLE, outgoing.findViewById<View>(R.id.vibrate_off_image_id).visibility)
        waitFor("the save") { saves() == 2 }
        // Vibration off is stored as "0", both in the request and in the session.
        assertEquals("0", saved().third.getString("vibrationOutgoingMessage"))
        assertEquals("0", session.getString("vibrationOutgoingMessage"))
    }
}
