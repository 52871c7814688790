/*
 * Robolectric tests for the contacts screens against the Backend test server. They cover the
 * sorted list with its letter bar and search, which screen a tapped contact opens, on-net details
 * and actions, removing a connection, and off-net favouriting, zooming, editing, deleting and
 * creating, with photo upload. Each test signs in with me(), seeds connections, contacts or
 * profiles, and waits with contactsScreen for the list to reach an expected count. Activities are
 * built one by one from the intents they start, and a finished screen's result is passed back by
 * hand with receiveResult before the caller resumes. The package-level helpers below find views by
 * text or id; CARL and BOB_PROFILE hold the seeded contact and profile JSON.
 */
package com.seltelor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.work.WorkManager
import backend.Backend
import com.seltelor.work.GetCountriesWorker
import com.seltelor.activities.ContactDetailOffNetView
import com.seltelor.activities.ContactDetailOnNetView
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.activities.ImagePickerActivity
import com.seltelor.activities.MyProfileView
import com.seltelor.activities.XMLNewContactView
import com.seltelor.activities.ContactView
import com.seltelor.adapter.ContactsAdapter
import com.seltelor.model.ContactsName
import com.seltelor.sections.SideBar
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

@RunWith(RobolectricTestRunner::class)
class ContactsJobsTest {
    @get:Rule val app = AppRule()

    /**
     * Every test calls this first; it also waits for the country table, because screens such as
     * the address picker read countries from it.
     */
    private fun me(): Int {
        val me = Backend.seedUser("ann@example.com", "Secret1!", "Ann", "Lee", "5551230001", true)
        signedIn(me, "ann@example.com", "Secret1!", "Ann", "Lee")
        countriesLoaded()
        return me
    }

    /**
     * The count includes every seeded row: 16 in the browsing test, and 3 when the user is
     * connected to themselves.
     */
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
        // Each name maps to the id its seeded contact gets, so the search result's "ids" extra can
        // be checked against Dora's.
        val ids = names.associateWith { Backend.seedContact(me, """{"firstName":"$it","lastName":"","emailId":"${it.lowercase()}@example.com"}""") }
        // A contact with only a mobile number has no name to sort by, so it ends up under "#".
        Backend.seedContact(me, """{"firstName":"","lastName":"","emailId":"","mobile":"5550007"}""")
        // 16 is the 14 named contacts, plus the mobile-only one, plus Bob.
        val (screen, list) = contactsScreen(16)

        val adapter = list.adapter as ContactsAdapter
        val shown = (0 until adapter.count).map { (adapter.getItem(it) as ContactsName) }
        // Bob is an on-net user, so his last name is wrapped in bold; the seeded contacts have
        // empty last names and show no tag.
        assertEquals(listOf("Amy", "Bob <b>Zed</b>", "Carl", "Dora"), shown.take(4).map { it.contactName })
        // The nameless contact is shown as "#" followed by its number and sorts after Walt.
        assertEquals(listOf("Walt", "#5550007"), shown.takeLast(2).map { it.contactName })
        assertEquals("B", shown[1].sortLetter)
        assertEquals("#", shown.last().sortLetter)

        val bar = screen.findViewById<SideBar>(R.id.side_index_bar)
        // The bar is split into 27 equal cells; W is index 22, so y is at 22.5/27 of the height,
        // the middle of its cell.
        val y = bar.height * (('W' - 'A') + 0.5f) / 27
        val now = SystemClock.uptimeMillis()
        // A DOWN event alone is enough to show the letter and move the list's selection.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, y, 0))
        assertEquals("W", screen.findViewById<TextView>(R.id.center_alphabet_ext).text.toString())
        assertEquals("Walt", (list.wrappedList.selectedItem as ContactsName).contactName)

        screen.findViewById<TextView>(R.id.contacts_search_user).performClick()
        // "dor" matches only Dora, whose name starts with a capital D.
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
        // Connecting the user to themselves puts their own row first, and tapping it opens
        // MyProfileView.
        Backend.connect(me, me)
        val chat = Backend.seedConversation(null, me, bob)
        val carl = Backend.seedContact(me, """{"firstName":"Carl","lastName":"Moe","emailId":"carl@example.com"}""")
        val (screen, list) = contactsScreen(3)

        fun open(row: Int): android.content.Intent {
            // The wrapped list counts header views, so a data row's position is offset by
            // headerViewsCount.
            list.wrappedList.performItemClick(null, row + list.headerViewsCount, 0)
            return nextStarted(screen)
        }
        val own = open(0)
        assertEquals(MyProfileView::class.java.name, own.component!!.className)
        val onNet = open(1)
        assertEquals(ContactDetailOnNetView::class.java.name, onNet.component!!.className)
        // An on-net contact's screen gets the user id, isSeltelor "1", the shared conversation's
        // id and the type "on-net"; off-net gets isSeltelor "0".
        assertEquals(listOf("$bob", "1", "$chat", "on-net"), listOf("ids", "isSeltelor", "conversationID", "type").map { onNet.getStringExtra(it) })
        val offNet = open(2)
        assertEquals(ContactDetailOffNetView::class.java.name, offNet.component!!.className)
        assertEquals(listOf("$carl", "0"), listOf("ids", "isSeltelor").map { offNet.getStringExtra(it) })
    }

    @Test
    fun onNetContactShowsDetailsAndActs() {
        val me = me()
        val bob = Backend.seedUser("bob@messenger.example", "Secret1!", "Bob", "Zed", "5551230002", true)
        Backend.connect(me, bob)
        val chat = Backend.seedConversation(null, me, bob)
        Backend.seedProfile(bob, BOB_PROFILE)
        val (contacts, list) = contactsScreen(1)
        list.wrappedList.performItemClick(null, list.headerViewsCount, 0)
        val detail = Robolectric.buildActivity(ContactDetailOnNetView::class.java, nextStarted(contacts)).setup().get()
        val root = detail.window.decorView
        waitFor("the details") { "Bob Zed" in texts(root) }
        val shown = texts(root)
        for (value in listOf("1st degree", "bob@messenger.example", "+1 555-123-0003", "12 Oak St", "Springfield, Illinois 62704",
                "https://bob.example", "Springfield", "English", "State College", "Chess", "Eva Zed", "Married", "Tom Zed")) {
            // Each value may sit inside a longer shown text, because the check is a substring
            // check.
            assertTrue("$value in $shown", shown.any { value in it })
        }

        detail.findViewById<View>(R.id.fav_touch_view).performClick()
        waitFor("the favourite") { Backend.received().any { it.startsWith("POST /users/v1/user/$me/favorite") && "\"$bob\"" in it } }

        detail.findViewById<View>(R.id.type_image_touch_view).performClick()
        // customView is the options view that the type icon opened; choosing friend posts FRIEND
        // and sets the icon's tag to 1 once the dialog closes.
        detail.customView.findViewById<View>(R.id.friends_view_bg).performClick()
        waitFor("friend") { Backend.received().any { it.startsWith("POST /users/v1/user/contactType") && "FRIEND" in it } }
        waitFor("the friend icon") { ShadowDialog.getLatestDialog()?.isShowing != true }
        assertEquals(1, detail.findViewById<View>(R.id.type_image).tag)

        textView(root, "+1 555-123-0003").performClick()
        // Tapping the phone text opens a dialog whose call option starts an ACTION_DIAL intent.
        dialogView(R.id.seltelor_call_layout).performClick()
        assertEquals(Intent.ACTION_DIAL, nextStarted(detail).action)

        textView(root, "bob@messenger.example").performClick()
        // Tapping the e-mail text offers a message; this opens the conversation seeded with Bob.
        dialogView(R.id.send_message_layout).performClick()
        val conversation = nextStarted(detail)
        assertEquals(ConversationDetailActivityNew::class.java.name, conversation.component!!.className)
        assertEquals("$chat", conversation.getStringExtra("ConversationId"))
    }

    @Test
    fun removedConnectionLeavesTheList() {
        val me = me()
        val bob = Backend.seedUser("bob@messenger.example", "Secret1!", "Bob", "Zed", "5551230002", true)
        Backend.connect(me, bob)
        val (contacts, list) = contactsScreen(1)
        list.wrappedList.performItemClick(null, list.headerViewsCount, 0)
        val opened = nextStarted(contacts)
        val detail = Robolectric.buildActivity(ContactDetailOnNetView::class.java, opened).setup().get()
        waitFor("the details") { "Bob Zed" in texts(detail.window.decorView) }
        detail.findViewById<View>(R.id.delete_on_net_contact_btn).performClick()
        dialogView(R.id.confirm_button).performClick()
        waitFor("the removal") { detail.isFinishing }
        // Robolectric does not deliver the detail screen's result on its own, so it is passed to
        // the list, which then drops Bob.
        shadowOf(contacts).receiveResult(opened, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        waitFor("the list without Bob") { list.adapter.count == 0 }
    }

    @Test
    fun offNetContactShowsFavoursEditsZoomsAndDeletes() {
        val me = me()
        // a mobile number in E.164 form, with no space after the country code
        val carl = Backend.seedContact(me, CARL.replace("\"mobile\":\"+1 650-253-0004\"", "\"mobile\":\"+16502530004\""))
        val (contacts, list) = contactsScreen(1)
        list.wrappedList.performItemClick(null, list.headerViewsCount, 0)
        val opened = nextStarted(contacts)
        val controller = Robolectric.buildActivity(ContactDetailOffNetView::class.java, opened).setup()
        val detail = controller.get()
        val root = detail.window.decorView
        waitFor("the details") { "Carl Moe" in texts(root) }
        val shown = texts(root)
        // The mobile number was stored as +16502530004, yet it is shown as "+1 650-253-0004", so
        // the screen formats the number itself.
        for (value in listOf("carl@example.com", "carl@work.com", "+1 650-253-0004", "12 Oak St", "https://carl.example", "Acme", "Pal")) {
            assertTrue("$value in $shown", shown.any { value in it })
        }

        detail.findViewById<View>(R.id.off_net_user_favourite_temp_view).performClick()
        detail.customView.findViewById<View>(R.id.favorite_view_bg).performClick()
        waitFor("the favourite") { Backend.received().any { it.startsWith("POST /users/v1/user/$me/favorite") && "\"$carl\"" in it } }
        // The favourite is confirmed by the POST carrying Carl's id in quotes and by the icon's
        // tag turning 1.
        assertEquals(1, detail.findViewById<View>(R.id.off_net_user_favourite_image).tag)

        detail.findViewById<View>(R.id.off_net_user_avatar_image).performClick()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.zoom_transparent_layout).visibility)
        // Idling 50 ms lets the zoom settle; the back press closes the zoom instead of leaving,
        // and after 50 ms more the layout is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        detail.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.zoom_transparent_layout).visibility)

        detail.findViewById<View>(R.id.off_net_user_favourite_temp_view).performClick()
        detail.customView.findViewById<View>(R.id.edit_contact_view_bg).performClick()
        val editing = nextStarted(detail)
        // The detail screen is paused and stopped as when the editor covers it; after the result
        // it is restarted, so the new company can appear.
        controller.pause().stop()
        val editor = Robolectric.buildActivity(XMLNewContactView::class.java, editing).setup().get()
        assertEquals("Carl", editor.findViewById<EditText>(R.id.first_name_field_id).text.toString())
        editor.findViewById<EditText>(R.id.company_editfiled_id).setText("Globex")
        editor.findViewById<View>(R.id.save_id).performClick()
        waitFor("the saved contact") { editor.isFinishing }
        shadowOf(detail).receiveResult(editing, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        controller.restart().resume()
        assertTrue(texts(root).contains("Globex"))

        detail.findViewById<View>(R.id.delete_off_net_contact_btn).performClick()
        dialogView(R.id.confirm_button).performClick()
        waitFor("the removal") { detail.isFinishing }
        shadowOf(contacts).receiveResult(opened, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        waitFor("the list without Carl") { list.adapter.count == 0 }
    }

    @Test
    fun createdContactIsCheckedSavedAndListed() {
        val me = me()
        val contacts = Robolectric.buildActivity(ContactView::class.java).setup().get()
        contacts.findViewById<View>(R.id.contacts_add_user).performClick()
        val form = Robolectric.buildActivity(XMLNewContactView::class.java, nextStarted(contacts)).setup().get()
        // The default row container is the e-mail list; each row holds its own EditText under the
        // given id.
        fun field(id: Int, text: String, row: Int = 0, rows: Int = R.id.email_dynamic_linearlayout_id) =
            (form.findViewById<ViewGroup>(rows).getChildAt(row).findViewById<EditText>(id)).setText(text)
        fun saveAndAlert(): List<String> {
            form.findViewById<View>(R.id.save_id).performClick()
            return texts(ShadowDialog.getLatestDialog().window!!.decorView)
        }
        form.findViewById<EditText>(R.id.first_name_field_id).setText("Dana")
        form.findViewById<EditText>(R.id.last_name_field_id).setText("Fox")
        field(R.id.hidden_edit_text_id, "dana@example.com")
        form.findViewById<View>(R.id.email_pluse_touch).performClick()
        // A second row with the same address makes the first save alert name that address.
        field(R.id.hidden_edit_text_id, "dana@example.com", 1)
        form.findViewById<ViewGroup>(R.id.email_dynamic_linearlayout_id).getChildAt(1).findViewById<View>(R.id.email_dummy_layout_new).performClick()
        pick("Work")
        // Nine digits make the phone invalid; the alerts come in order: duplicate e-mail, then
        // phone, then link, each showing after the one before it is cleared.
        field(R.id.phone_hidden_edit_text_id, "650 253 000", rows = R.id.phone_dynamic_linearlayout_id)
        field(R.id.weblinks_hidden_edit_text_id, "not a link", rows = R.id.wedlinks_dynamic_linearlayout_id)
        assertTrue(saveAndAlert().any { "dana@example.com" in it })
        field(R.id.hidden_edit_text_id, "dana@work.com", 1)
        assertTrue(saveAndAlert().any { "650 253 000" in it })
        field(R.id.phone_hidden_edit_text_id, "650 253 0000", rows = R.id.phone_dynamic_linearlayout_id)
        assertTrue(saveAndAlert().any { "not a link" in it })
        field(R.id.weblinks_hidden_edit_text_id, "dana.example", rows = R.id.wedlinks_dynamic_linearlayout_id)

        val address = form.findViewById<ViewGroup>(R.id.addres_fields_inflate_layout).getChildAt(0)
        address.findViewById<View>(R.id.address_layout_id).performClick()
        waitFor("the countries") { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.CountrysListView) != null }
        val countries = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.CountrysListView)
        countries.performItemClick(null, (0 until countries.count).first {
            // Rows are built through adapter.getView, because rows off screen are not children of
            // the ListView.
            countries.adapter.getView(it, null, countries).findViewById<TextView>(R.id.CountryNameText).text == "United Kingdom" }, 0)
        address.findViewById<EditText>(R.id.address1_editfiled_id).setText("1 High St")
        val fields = allViews(address.findViewById(R.id.Address_linear_layout_id)).filterIsInstance<EditText>()
        // For the United Kingdom, the address fields change to Town/City, County and Postcode,
        // where the US fixtures use City, State and ZIP code.
        assertEquals(listOf("Town/City", "County", "Postcode"), fields.map { it.hint.toString() })
        fields[0].setText("London")
        form.findViewById<View>(R.id.more_field_layout).performClick()
        pick("Company")
        form.findViewById<EditText>(R.id.company_editfiled_id).setText("Initech")

        form.findViewById<View>(R.id.save_id).performClick()
        waitFor("the saved contact") { form.isFinishing }
        val saved = Backend.received().last { it.startsWith("POST /users/v1/user/$me/contact ") }
        // The saved body carries "+1 650-253-0000", formatted from 650 253 0000, and the link as
        // https:\/\/dana.example, with the scheme added and the slashes escaped by JSON.
        for (value in listOf("\"emailId\":\"dana@example.com\"", "dana@work.com", "\"Work\"", "+1 650-253-0000", "1 High St", "London",
                "United Kingdom", "https:\\/\\/dana.example", "Initech")) {
            assertTrue("$value in $saved", value in saved)
        }
        // The body is parsed from its first brace, since the recorded line starts with the method
        // and path.
        assertEquals("Dana Fox", JSONObject(saved.substring(saved.indexOf('{'))).getString("fullName"))
        val list = Robolectric.buildActivity(ContactView::class.java, nextStarted(form)).setup().get()
            .findViewById<StickyListHeadersListView>(R.id.contacts_sticky_list)
        waitFor("the new contact") { list.adapter?.count == 1 }
        assertEquals("Dana <b>Fox</b>", (list.adapter.getItem(0) as ContactsName).contactName)
    }

    @Test
    fun editedContactDeletesRemovedRowsAndSavesChanges() {
        val me = me()
        Backend.seedContact(me, CARL)
        val (contacts, list) = contactsScreen(1)
        list.wrappedList.performItemClick(null, list.headerViewsCount, 0)
        val controller = Robolectric.buildActivity(ContactDetailOffNetView::class.java, nextStarted(contacts)).setup()
        val detail = controller.get()
        waitFor("the details") { "Carl Moe" in texts(detail.window.decorView) }
        detail.findViewById<View>(R.id.off_net_user_favourite_temp_view).performClick()
        detail.customView.findViewById<View>(R.id.edit_contact_view_bg).performClick()
        val editing = nextStarted(detail)
        controller.pause().stop()
        val form = Robolectric.buildActivity(XMLNewContactView::class.java, editing).setup().get()
        val emails = form.findViewById<ViewGroup>(R.id.email_dynamic_linearlayout_id)
        assertEquals(listOf("carl@example.com", "carl@work.com"),
            (0 until emails.childCount).map { emails.getChildAt(it).findViewById<EditText>(R.id.hidden_edit_text_id).text.toString() })
        // The row's tag is the id that the delete request must name for this e-mail entry.
        val removed = emails.getChildAt(1).tag
        emails.getChildAt(1).findViewById<View>(R.id.close_id).performClick()
        val phone = form.findViewById<ViewGroup>(R.id.phone_dynamic_linearlayout_id).getChildAt(0).findViewById<EditText>(R.id.phone_hidden_edit_text_id)
        // Spaces are stripped, because the field may show the number grouped.
        assertEquals("6502530004", phone.text.toString().replace(" ", ""))
        phone.setText("650 253 0005")
        form.findViewById<View>(R.id.save_id).performClick()
        waitFor("the saved contact") { form.isFinishing }
        // Removing the row sends exactly one delete, with the id and the category "emails".
        val delete = Backend.received().single { "/contact-info/mobile/delete" in it }
        assertTrue(delete, "\"id\":$removed," in delete && "\"category\":\"emails\"" in delete)
        shadowOf(detail).receiveResult(editing, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        controller.restart().resume()
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), "+1 650-253-0005" in shown && "carl@work.com" !in shown)
    }

    @Test
    fun contactPhotoIsDeletedAndUploaded() {
        val me = me()
        Backend.seedContact(me, CARL)
        // Camera and storage permission are granted up front, so picking a photo goes ahead
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (contacts, list) = contactsScreen(1)
        list.wrappedList.performItemClick(null, list.headerViewsCount, 0)
        val controller = Robolectric.buildActivity(ContactDetailOffNetView::class.java, nextStarted(contacts)).setup()
        val detail = controller.get()
        waitFor("the details") { "Carl Moe" in texts(detail.window.decorView) }
        detail.findViewById<View>(R.id.off_net_user_favourite_temp_view).performClick()
        detail.customView.findViewById<View>(R.id.edit_contact_view_bg).performClick()
        val form = Robolectric.buildActivity(XMLNewContactView::class.java, nextStarted(detail)).setup().get()
        val photo = form.findViewById<ImageView>(R.id.profile_image)
        // 123 is CARL's profilePicture, which the form keeps as the photo's tag.
        waitFor("the photo") { photo.tag == 123 }

        form.findViewById<View>(R.id.camera_delete_id).performClick()
        waitFor("the deleted photo") { photo.tag == 0 }
        // With a photo present, the button deletes it and the tag drops to 0.
        assertTrue(Backend.received().any { it.startsWith("POST /attachment//attachment/$me/delete/123") })

        // With no photo, the same button offers picker options; item 1 leads to
        // ImagePickerActivity.
        form.findViewById<View>(R.id.camera_delete_id).performClick()
        waitFor("the picker options") { ShadowAlertDialog.getLatestAlertDialog() != null }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val picking = nextStarted(form)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, picking).setup().get()
        val image = File(picker.cacheDir, "face.png")
        image.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A 300 by 200 PNG written to the cache is returned to the picker as its own result, and
        // the picker's result then goes to the form.
        shadowOf(picker).receiveResult(nextStarted(picker), Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        shadowOf(form).receiveResult(picking, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor("the uploaded photo") { photo.tag != 0 }
        assertTrue(Backend.received().any { it.startsWith("POST /upload/file") })
        form.findViewById<View>(R.id.save_id).performClick()
        waitFor("the saved contact") { form.isFinishing }
        // The saved contact must carry the uploaded file's id, taken from the tag, as
        // profilePicture.
        assertTrue(Backend.received().last { it.startsWith("POST /users/v1/user/$me/contact ") }.contains("\"profilePicture\":${photo.tag},"))
    }
}

/** Picks a row of the option list now showing. */
fun pick(option: String) {
    // The row is found by its text in state_privilege_text, and the click goes to
    // state_privilege_bg_view in the same parent; first() throws if no row has that text.
    val root = ShadowDialog.getLatestDialog().window!!.decorView
    (allViews(root).first { it.id == R.id.state_privilege_text && (it as TextView).text == option }.parent as View)
        .findViewById<View>(R.id.state_privilege_bg_view).performClick()
}

private const val CARL = """{"firstName":"Carl","lastName":"Moe","middleName":"","prefix":"","suffix":"","namePrivilegeType":"public",
 "emailId":"carl@example.com","emailType":"personal","emailPrivilegeType":"public","countryCode":"+1","countryCodeRefId":235,
 "mobileType":"mobile","mobile":"+1 650-253-0004","mobilePrivilegeType":"public","profilePicture":123,"createdBy":"null",
 "contactInfo":{"name":{"fullName":"Carl Moe","firstName":"Carl","lastName":"Moe","prefix":"","suffix":"","middleName":"","privacy":"public"},
  "emails":[{"email":"carl@work.com","type":"work","privacy":"public"}],
  "phones":[{"type":"mobile","phoneNumber":"+1 650-253-0004","privacy":"public","countryCodeRefId":"235","phoneCode":"+1"}],
  "mailingAddresses":[{"type":"home","privacy":"public","uniqueKey":"","address":{"country":"United States","countryId":"235","countryFlag":"",
   "Street address":"12 Oak St","Street address line 2":"","City":"Springfield","State":"Illinois","ZIP code":"62704"}}],
  "links":[{"link":"https://carl.example","type":"personal","privacy":"public"}]},
 "moreFields":{"company":{"value":"Acme","privacy":"public"},"jobTitle":{"value":"","privacy":"public"},"birthday":{"value":"","privacy":"public"},
  "anniversary":{"value":"","privacy":"public"},"nickname":{"value":"Pal","privacy":"public"},"notes":{"value":"","privacy":"public"}}}"""

/**
 * Each value the on-net test expects to see comes from this profile, for example the address, the
 * college, the relations and the interest.
 */
private const val BOB_PROFILE = """{"contactInfo":{"emails":[],"phones":[{"type":"mobile","phoneNumber":"+1 555-123-0003","privacy":"public",
 "countryCodeRefId":"235","phoneCode":"+1"}],"links":[{"link":"https://bob.example","type":"personal","privacy":"public"}],
 "mailingAddresses":[{"type":"home","privacy":"public","address":{"country":"United States","countryId":"235","countryFlag":"",
 "Street address":"12 Oak St","Street address line 2":"Apt 3","City":"Springfield","State":"Illinois","ZIP code":"62704"}}]},
 "basicInfo":{"homeTown":{"value":"Springfield","privacy":"public"},"languages":[{"value":"English","privacy":"public"}]},
 "education":{"college":[{"value1":"State College","value2":"Maths","value3":"2010","value4":"2014","value5":"","value7":"0","privacy":"public"}]},
 "relationships":{"relationshipStatus":{"id":0,"relationshipStatus":"Married","relationshipWith":"","relationFullName":"Eva Zed",
 "relationProfilePicture":"","relationUserType":0,"privacy":"public"},"family":[{"relationWith":"","relationType":"Brother",
 "relationFullName":"Tom Zed","relationProfilePicture":"","relationUserType":"0","privacy":"public"}]},
 "likes":{"interests":[{"value":"Chess","privacy":"public"}]}}"""

/** The countries that the app's start fetches into Room. */
fun countriesLoaded() {
    val context = RuntimeEnvironment.getApplication()
    // The worker is enqueued here directly, and the wait ends once the DAO returns any country.
    WorkManager.getInstance(context).enqueue(GetCountriesWorker.getRequest(context))
    waitFor("the countries") { context.database.countriesDAO.getAllCountries().isNotEmpty() }
}

/**
 * A view that is not VISIBLE hides its whole subtree, and empty texts are skipped, so only what a
 * user could read is returned.
 */
fun texts(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList()
    else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()

/**
 * Touchable views come before the full tree walk, so a touchable match wins; first() throws if no
 * TextView has exactly that text.
 */
fun textView(root: View, text: String): TextView = root.touchables.plus(allViews(root)).filterIsInstance<TextView>().first { it.text.toString() == text }

/**
 * The walk is pre-order and includes the given view itself.
 */
fun allViews(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** A view in the dialog (or bottom sheet) now showing. */
fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)
