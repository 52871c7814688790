/*
 * Shows the signed-in user's contacts as a sorted, lettered list with a profile header, a side
 * letter index, a search overlay, a side menu and a footer. onCreate builds the header, footer and
 * side menu and starts the contact load. If the stored token time differs from now, the load first
 * renews the Cognito session, and authenticationHandler.onSuccess stores the new token and calls
 * run; otherwise run is called directly. run fetches the contacts over OkHttp, then on the UI
 * thread builds a ContactsName for each contact, sorts them with PinyinComparator and gives
 * contactNames to ContactsAdapter and a copy to contactNamesSearch. Taps in either list open the
 * user's own profile, an on-net detail screen or an off-net detail screen, and results with
 * request code 200 redraw the header picture and may reload the contacts.
 */
package com.seltelor.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.bumptech.glide.Glide
import com.seltelor.getClient
import com.seltelor.R
import com.seltelor.adapter.ContactsAdapter
import com.seltelor.adapter.SearchContactAdapter
import com.seltelor.aws.AppHelper
import com.seltelor.constants.Constants
import com.seltelor.model.ContactDetails
import com.seltelor.model.ContactsName
import com.seltelor.sections.CharacterParser
import com.seltelor.sections.PinyinComparator
import com.seltelor.sections.SideBar
import com.seltelor.service.GetConatctUsersIntentService
import com.seltelor.service.SocketServiceLatest
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.viewmodel.FooterView
import com.seltelor.viewmodel.HeaderView
import com.seltelor.viewmodel.SideMenuView
import com.seltelor.work.isNotNullForSeltelor

import java.io.IOException
import java.util.Collections
import java.util.Locale

import kotlinx.android.synthetic.main.activity_contact_view.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Also serves as the SideBar letter listener through onTouchingLetterChanged and as the
 * swipe-refresh listener, whose onRefresh does nothing.
 */
class ContactView : AwareBaseActivity(), SideBar.OnTouchingLetterChangedListener, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var dbHelper : DatabaseHelper
    private lateinit var utils : Utils
    private lateinit var sessionManage : SessionManagement
    private lateinit var headerView: HeaderView
    private lateinit var footerView: FooterView
    private lateinit var sideMenuView: SideMenuView
    /**
     * Cleared at the start of each run and refilled with one ContactDetails per contact, in
     * response order rather than sorted order; contactDetailsTemp receives the same objects.
     */
    private var contactDetails = mutableListOf<ContactDetails>()
    private var contactDetailsTemp = mutableListOf<ContactDetails>()
    private lateinit var sideMenuLayout : ConstraintLayout
    private lateinit var profileHedaer : ConstraintLayout
    private lateinit var profileHedaerRootView : ConstraintLayout
    private lateinit var characterParser: CharacterParser
    private lateinit var pinyinComparator: PinyinComparator
    /**
     * Text of the progress dialog shown before each load. It is set from resources in onCreate and
     * replaced by "Please wait..." before a reload from onActivityResult; while it is empty, no
     * dialog is shown.
     */
    private var mProgress : String = ""
    /**
     * Raw body of the last contacts response. It is written on OkHttp's thread and parsed in the
     * posted UI-thread block.
     */
    var mResponse : String = ""
    private lateinit var newAdapter: ContactsAdapter
    private lateinit var searchAdapter: SearchContactAdapter
    /**
     * Sorted list that backs ContactsAdapter. The main list has a profile header at row 0, so row
     * position p maps to contactNames[p - 1], and callOffNetIntet expects an index into this list.
     */
    val contactNames = java.util.ArrayList<ContactsName>()
    /**
     * Separate list object handed to SearchContactAdapter. After each load and each time search is
     * opened, it is refilled with the same ContactsName objects that contactNames holds.
     */
    var contactNamesSearch = java.util.ArrayList<ContactsName>()

    override fun onRefresh() {

    }

    /**
     * Resets the stored "isGlobalLogout" flag to "no" before signing out, so the check in onResume
     * does not fire again.
     */
    override fun updateGlobalLogoutSettings(payload: JSONObject) {
        super.updateGlobalLogoutSettings(payload)
        sessionManage.putString("isGlobalLogout", "no")
        utils.callSignOut(0)
    }

    /**
     * The footer redraw touches views, so it is posted to the UI thread.
     */
    override fun updateResetUnreadCountDataFromService(conversationid : String, payload: JSONObject) {
        super.updateResetUnreadCountDataFromService(conversationid, payload)
        runOnUiThread {
            footerView.displayUnreadCountOnFooterView(dbHelper)
        }
    }

    /**
     * Finishes this screen before starting the target, so the new screen replaces the contacts
     * screen instead of stacking on top of it.
     */
    private fun callIntentAction(activity: Class<*>) {
        val intent = Intent(this, activity)
        finish()
        startActivity(intent)
    }


    /**
     * pos must be an index into contactNames; the conversation type and id sent as extras come
     * from that entry. Request code 200 makes onActivityResult redraw the header picture and
     * reload the contacts if a connection was removed.
     */
    private fun callOffNetIntet(conatctId : String , pos : Int, isSeltelor : String,name:Class<*>) {
        val intent = Intent(this, name)
        intent.putExtra("ids", conatctId)
        intent.putExtra("type", contactNames[pos].contactConversationType)
        intent.putExtra("isSeltelor", isSeltelor)
        intent.putExtra("conversationID", contactNames[pos].contactConversationId)
        startActivityForResult(intent, 200)

    }

    /**
     * The order matters: profileHedaer must exist before loadBodyLayout and dispalyPicId read it.
     * The network result is posted to the UI thread, so it is applied only after onCreate has
     * finished wiring the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_view)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        utils = Utils(this@ContactView)
        sessionManage = SessionManagement(this, Utils.SHARED_PREF)

        headerView = HeaderView(this, utils)
        footerView = FooterView(this)
        sideMenuView = SideMenuView(this, sessionManage)

        dbHelper = DatabaseHelper(this@ContactView)

        characterParser = CharacterParser.getInstance()
        pinyinComparator = PinyinComparator()
        mProgress = this@ContactView.resources.getString(R.string.loading_message)

        // The header is wrapped in a ConstraintLayout with AbsListView layout params so it can
        // serve as a list header view. run removes and re-adds this same wrapper on every load.
        profileHedaerRootView = ConstraintLayout(this@ContactView)
        profileHedaerRootView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        // Inflated with the list as parent but not attached, so its layout params are resolved
        // while the wrapper above holds it.
        profileHedaer = layoutInflater.inflate(R.layout.contacts_header_profile, contacts_sticky_list, false) as ConstraintLayout
        profileHedaerRootView.addView(profileHedaer)

        loadBottomLayout()
        loadContactsAPIcall()
        loadBodyLayout()
        loadSideMenuLayout()
        hideKeypad()



        // Toggles the side menu. Closing it also re-enables the add button, which search mode
        // disables.
        contacts_back_logo.setOnClickListener {
            if (sideMenuLayout.visibility == View.VISIBLE) {
                sideMenuLayout.visibility = View.GONE
                contacts_add_user!!.isEnabled = true
            } else {
                sideMenuLayout.visibility = View.VISIBLE
            }

        }
        // Switches to search mode: hides the result count, focuses the field, shows the keyboard
        // and closes the side menu. The search adapter is created on the first opening over
        // contactNamesSearch; later openings refill that list from contactNames so any earlier
        // filtering is discarded.
        contacts_search_user.setOnClickListener {
            results_count_text.visibility = View.GONE
            vertical_line_id_results.visibility = View.GONE
            edt_search_text!!.requestFocus()
            showKeyboard()
            showHidetheViewsWhenSearchPageOpens(View.VISIBLE, View.GONE, false)
            if (sideMenuLayout.visibility == View.VISIBLE) {
                sideMenuLayout.visibility = View.GONE
            }
            if (::searchAdapter.isInitialized) {
                contactNamesSearch.clear()
                contactNamesSearch.addAll(contactNames)
                searchAdapter.notifyDataSetChanged()
            } else {
                searchAdapter = SearchContactAdapter(this@ContactView, contactNamesSearch)
            }
            contact_listview_search_id.adapter = searchAdapter
        }

        search_back_view.setOnClickListener {
            searchBackFuction()
        }
        search_cross_view.setOnClickListener {
            searchBackFuction()
        }

        // Empty text hides the result list and the clear icon; any other text is passed to
        // searchAdapter.getFilter. searchBackFuction clears the field, which triggers the empty
        // branch here.
        edt_search_text.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                if(s.isEmpty()){
                    contact_listview_search_id.visibility = View.GONE
                    search_close_image_id.visibility=View.GONE
                    results_count_text.visibility = View.GONE
                    vertical_line_id_results.visibility = View.GONE
                }else {
                    search_close_image_id.visibility=View.VISIBLE
                    contact_listview_search_id.visibility = View.VISIBLE
                    searchAdapter.getFilter(s.toString())
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

            // Closes the side menu and replaces this screen with XMLNewContactView.
            contacts_add_user.setOnClickListener {
            sideMenuLayout.visibility = View.GONE
            callIntentAction(XMLNewContactView::class.java)
        }
        // Opens MyProfileView with request code 200, so the header picture is redrawn on return.
        sideMenuView.nameMailLayout.setOnClickListener {
            contacts_add_user.isEnabled = true
            sideMenuLayout.visibility = View.GONE
            startActivityForResult(Intent(this@ContactView,MyProfileView::class.java), 200)
        }

        // Tapping the menu's own layout closes the menu and restores the add button.
        sideMenuView.layout.setOnClickListener {
            contacts_add_user.isEnabled = true
            sideMenuLayout.visibility = View.GONE
        }
        // Menu positions: 0 returns RESULT_OK and finishes, 2 opens the profile, 3 sets
        // Constants.isFromPage to "0" and replaces this screen with SettingsView, and 4 signs out.
        // Any other position only closes the menu.
        sideMenuView.recyclerView.addOnItemTouchListener(DashboardView.RecyclerItemClickListener(this, sideMenuView.recyclerView, object :
                DashboardView.RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                sideMenuLayout.visibility = View.GONE
                when (position) {
                    0 -> sendBackResult()

                    2 -> startActivityForResult(Intent(this@ContactView,MyProfileView::class.java), 200)

                    3 -> {
                        Constants.isFromPage = "0"
                        callIntentAction(SettingsView::class.java)
                    }

                    4 -> {
                        val userId = sessionManage.getString("userId")
                        run {
                            // Sends a "logout" status of "InActive" with the stored firebaseKey
                            // and accessTokenLogin before signing out.
                            Utils.sendStatus("logout", userId,"InActive",sessionManage.getString("firebaseKey"),sessionManage.getString("accessTokenLogin"),0,this@ContactView)
                        }
                        utils.callSignOut(1)
                    }
                }

            }

            override fun onLongItemClick(view: View?, position: Int) {

            }

        }))
        // Starts GetConatctUsersIntentService each time this screen is created.
        startService(Intent(this@ContactView, GetConatctUsersIntentService::class.java))

        contact_listview_search_id.setBackgroundColor(resources.getColor(R.color.white))
        contact_listview_search_id.divider = null
        // The search list has no header. Its row is found in contactNames, which the rest of the
        // screen indexes.
        contact_listview_search_id.onItemClickListener = AdapterView.OnItemClickListener { _, _, searchPosition, _ ->
            val position = contactNames.indexOf(contactNamesSearch[searchPosition])
            val conatctId : String  = contactNames[position].contactId
            val isSeltelor = contactNames[position].contactIsSeltelorUser

            // An isSeltelor value of "1" opens MyProfileView when the contact id equals the stored
            // userId, and the on-net detail screen otherwise. Any other value opens the off-net
            // detail screen.
            if (isSeltelor == "1") {
                val id = sessionManage.getString("userId")
                if (conatctId == id) {
                    val intent = Intent(this@ContactView, MyProfileView::class.java)
                    intent.putExtra("ids", conatctId)
                    startActivity(intent)
                } else {
                    callOffNetIntet(conatctId, position,isSeltelor,ContactDetailOnNetView::class.java)
                }
            } else {
                callOffNetIntet(conatctId, position,isSeltelor,ContactDetailOffNetView::class.java)
            }
            // Search is closed after the target screen starts, so the full list is showing when
            // the user comes back.
            searchBackFuction()
        }
    }

    /**
     * Hides the keyboard only when the input method reports that it is accepting text, using the
     * search field's window token.
     */
    private fun hideKeypad() {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText) {
            imm.hideSoftInputFromWindow(edt_search_text.windowToken, 0)
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up after the search field takes focus.
     */
    private fun showKeyboard() {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * The footer is requested with 1 and then constrained. The clone is taken after addView so the
     * set includes the footer. The footer is pinned to the parent's bottom, and the list's bottom
     * is pinned to the footer's top so the last rows are not covered.
     */
    private fun loadBottomLayout() {
        val bottomNavigationView = footerView.getBottomNavigationView(1)
        val footerId = bottomNavigationView.id
        contacts_root_layout.addView(bottomNavigationView)
        val constraintSet = ConstraintSet()
        constraintSet.clone(contacts_root_layout)
        constraintSet.connect(footerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(contacts_sticky_list.id, ConstraintSet.BOTTOM, footerId, ConstraintSet.TOP)
        constraintSet.applyTo(contacts_root_layout)

        // The message and settings tabs replace this screen; the settings tab first sets
        // Constants.isFromPage to "0", as the side menu does.
        bottomNavigationView.findViewById<View>(R.id.footer_option_message_view).setOnClickListener {
            callIntentAction(DashboardView::class.java)
        }

        bottomNavigationView.findViewById<View>(R.id.footer_option_settings_view).setOnClickListener {
            Constants.isFromPage = "0"
            callIntentAction(SettingsView::class.java)
        }
    }

    /**
     * Fills the profile header with the user's full name from the stored first and last names and
     * draws the picture. Tapping the header opens the profile with request code 300.
     */
    private fun loadBodyLayout() {
        val firstName = sessionManage.getString("firstName")
        val lastName = sessionManage.getString("lastName")
        val name = utils.getLoggedInUserFullName(firstName, lastName)

        dispalyPicId()

        profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).findViewById<TextView>(R.id.contact_view_profile_name_text_id).text = name

        profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).setOnClickListener {
            startActivityForResult(Intent(this@ContactView, MyProfileView::class.java),300)
        }

        // The side index shows the touched letter in center_alphabet_ext and reports each letter
        // to onTouchingLetterChanged.
        side_index_bar!!.setTextView(center_alphabet_ext)

        side_index_bar!!.setOnTouchingLetterChangedListener(this@ContactView)


        contacts_sticky_list.setBackgroundColor(resources.getColor(R.color.white))
        contacts_sticky_list.setDivider(null)
        // List positions count the profile header as row 0, so position - 1 indexes contactNames;
        // for example, the first contact at row 1 is contactNames[0]. Branching matches the search
        // list: "1" with the user's own id opens the profile, "1" otherwise opens the on-net
        // screen, and any other value opens the off-net screen.
        contacts_sticky_list.setOnItemClickListener(AdapterView.OnItemClickListener { _,_, position, _ ->
            val conatctId : String  = contactNames[position-1].contactId
            val isSeltelor = contactNames[position-1].contactIsSeltelorUser

            if (isSeltelor == "1") {
                val id = sessionManage.getString("userId")
                if (conatctId == id) {
                    val intent = Intent(this@ContactView, MyProfileView::class.java)
                    intent.putExtra("ids", conatctId)
                    startActivity(intent)
                } else {
                    callOffNetIntet(conatctId, position-1,isSeltelor,ContactDetailOnNetView::class.java)

                }
            } else {
                callOffNetIntet(conatctId, position-1,isSeltelor,ContactDetailOffNetView::class.java)

            }

        })
    }

    /**
     * The side menu is added to the root layout and constrained below contacts_header_layout. It
     * starts hidden, and bringToFront makes it draw over the list when shown.
     */
    private fun loadSideMenuLayout() {
        sideMenuLayout = sideMenuView.getSideMenuLayout()
        contacts_root_layout.addView(sideMenuLayout)
        val constraintSet = ConstraintSet()
        constraintSet.clone(contacts_root_layout)
        constraintSet.connect(sideMenuLayout.id, ConstraintSet.TOP, contacts_header_layout.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(contacts_root_layout)
        sideMenuLayout.visibility = View.GONE
        sideMenuLayout.bringToFront()

        sideMenuLayout.setOnClickListener {
            contacts_add_user.isEnabled = true
            sideMenuLayout.visibility = View.GONE
        }
    }

    /**
     * Compares the stored tokenStartTime with now using Utils.getTimeDifferenceInMinutes. Only a
     * result of exactly 0 skips the session refresh and calls run directly; any other result goes
     * through checkAWSValidation first. Both paths show the progress dialog when mProgress is not
     * empty.
     */
    private fun loadContactsAPIcall() {
        val currentTime = Utils.getCurrentTime()
        val generatedTokenTime = sessionManage.getString("tokenStartTime")
        val timeDiffHour = Utils.getTimeDifferenceInMinutes(generatedTokenTime, currentTime)

        if (timeDiffHour != 0L) {
            if (mProgress.isNotEmpty()) {
                Progress.showProgress(this@ContactView, mProgress)
            }
            // Refresh the Cognito session first; the contacts are loaded once it succeeds
            val email = sessionManage.getString("email")
            checkAWSValidation(email)
        } else {
            if (mProgress.isNotEmpty()) {
                Progress.showProgress(this@ContactView, mProgress)
            }
            try {
                run()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the detail lists, then sends a GET to mGetContactUsersUrl filled with the stored
     * userId, using the stored accessToken as the Authorization header. A null accessToken throws
     * at the !! before any request is made. On network failure, the call is cancelled and the
     * dialog is hidden on the UI thread.
     */
    @Throws(IOException::class)
    internal fun run() {
        contactDetails.clear()
        contactDetailsTemp.clear()

        val userId = sessionManage.getString("userId")
        val contactsURL = String.format(Constants.mGetContactUsersUrl, userId)

        val mAuthorization = sessionManage.getString("accessToken")!!
        val request = Request.Builder()
                .url(contactsURL)
                .get()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", mAuthorization)
                .build()
        getClient(this@ContactView).newCall(request).enqueue(object:Callback{
            override fun onFailure(call: Call, e: IOException) {
                call.cancel()
                runOnUiThread { Progress.hideDialog() }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // onResponse runs on OkHttp's background thread. Only the body is read here;
                    // the lists are filled on the UI thread, where the adapters read them.
                    mResponse = response.body!!.string()
                    runOnUiThread {
                    try {
                        // Both display lists are emptied before refilling, so repeated loads do
                        // not duplicate rows.
                        if (contactNames.size > 0) {
                            contactNames.clear()
                        }
                        contactNamesSearch.clear()

                        // The body must be an object with a "contacts" array. Malformed JSON, or a
                        // missing required key read with getString below, throws JSONException.
                        // That skips sorting and adapter setup for the whole load and only hides
                        // the dialog.
                        val contacts = JSONObject(mResponse).getJSONArray("contacts")
                        val countPerPage = contacts.length()
                        synchronized(this) {
                            for (k in 0 until countPerPage) {
                                val contactsObj = contacts.getJSONObject(k)
                                val contactDetail = ContactDetails()
                                contactDetail.emilID = contactsObj.getString("emailId")
                                contactDetail.fullName = contactsObj.getString("fullName")
                                contactDetail.firstName = contactsObj.getString("firstName")
                                contactDetail.lastName = contactsObj.getString("lastName")
                                // conversationType and conversationId are optional and default to
                                // "".
                                if (contactsObj.has("conversationType")) {
                                    contactDetail.conversationType = contactsObj.getString("conversationType")
                                } else {
                                    contactDetail.conversationType = ""
                                }
                                contactDetail.id = contactsObj.getString("id")
                                contactDetail.isSeltelorUser = contactsObj.getString("isSeltelorUser")
                                if (contactsObj.has("conversationId")) {
                                    contactDetail.conversationId = contactsObj.getString("conversationId")
                                } else {
                                    contactDetail.conversationId = ""
                                }

                                contactDetails.add(contactDetail)
                                contactDetailsTemp.add(contactDetail)
                                val contactDeta = ContactsName()


                                // These locals end up holding only usable names. Android's
                                // org.json returns a JSON null from getString as the text "null",
                                // so "null", an empty string and a single space all count as
                                // missing.
                                var firstName = ""
                                var lastName = ""

                                if (contactsObj.getString("firstName") == null ||  contactsObj.getString("firstName").isEmpty()) {
                                    contactDeta.contactFirstName = ""
                                } else {
                                    if (contactsObj.getString("firstName") == "null"
                                            ||  contactsObj.getString("firstName").isEmpty()||  contactsObj.getString("firstName") == " ") {
                                        contactDeta.contactFirstName = ""
                                    } else {
                                        firstName = contactsObj.getString("firstName")
                                        contactDeta.contactFirstName = firstName
                                    }
                                }

                                if (contactsObj.getString("lastName") == null || contactsObj.getString("lastName").isEmpty()) {
                                    contactDeta.contactLastName = ""
                                } else {
                                    if (contactsObj.getString("lastName") == "null"
                                            ||  contactsObj.getString("lastName").isEmpty()|| contactsObj.getString("lastName") == " ") {
                                        contactDeta.contactLastName = ""
                                    } else {
                                        lastName = contactsObj.getString("lastName")
                                        contactDeta.contactLastName = lastName
                                    }
                                }

                                // Builds the display name. With both names, for example "Ann" and
                                // "Lee", the result is "Ann <b>Lee</b>", with the last name marked
                                // up in bold HTML. With only a last name, the last name is used.
                                // With only a first name, the condition below is false and the
                                // first name is kept. With neither name, the result is "".
                                if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
                                    firstName = "$firstName <b>$lastName</b>"

                                } else {
                                    if (firstName.isEmpty() || lastName.isNotEmpty()) {
                                        if (firstName.isEmpty() && lastName.isNotEmpty()) {
                                            firstName = lastName
                                        } else {
                                            firstName = ""
                                        }

                                    }
                                }

                                // With no usable name, the row falls back to the email. If the
                                // email is also missing, it uses the mobile number with a "#"
                                // prefix, and if that is missing too, it uses "#No Name". These
                                // fallback rows use a new ContactsName with empty first and last
                                // names; the object created above is added only in the named
                                // branch.
                                if (firstName == null || firstName == "null"|| firstName.isEmpty()) {

                                    if (contactsObj.getString("emailId") == null
                                            || contactsObj.getString("emailId") == "null"|| contactsObj.getString("emailId").isEmpty()) {
                                        // "mobile" is read only when the email is unusable; a
                                        // missing key throws JSONException here.
                                        val mobileNumber = contactsObj.getString("mobile")
                                        if (mobileNumber == null || mobileNumber == "null"
                                            || mobileNumber.isEmpty()) {
                                            val contactsNam = contactsObj.getString("isSeltelorUser")
                                            val contactDeta = ContactsName()

                                            contactDeta.contactName = "#No Name"
                                            contactDeta.contactIsSeltelorUser = contactsNam
                                            contactDeta.contactId = contactsObj.getString("id")
                                            // Off-net contacts have no conversationId or
                                            // conversationType: these read as "".
                                            contactDeta.contactConversationId = contactsObj.optString("conversationId")
                                            contactDeta.contactConversationType = contactsObj.optString("conversationType")
                                            contactDeta.contactEmailId = contactsObj.getString("emailId")
                                            contactDeta.contactFirstName = ""
                                            contactDeta.contactLastName = ""
                                            contactNames.add(contactDeta)

                                        } else {
                                            val number = contactsObj.getString("mobile")
                                            // trim with it <= ' ' strips spaces and control
                                            // characters at both ends; for example, a mobile of "
                                            // 555 " becomes "#555".
                                            val str = "#".plus(number.trim { it <= ' ' })

                                            val contactDeta = ContactsName()
                                            contactDeta.contactName = str
                                            var contactsName = contactsObj.getString("isSeltelorUser")
                                            contactDeta.contactIsSeltelorUser = contactsName
                                            contactDeta.contactId = contactsObj.getString("id")
                                            contactDeta.contactConversationId = contactsObj.optString("conversationId")
                                            contactDeta.contactConversationType = contactsObj.optString("conversationType")
                                            contactDeta.contactEmailId = contactsObj.getString("emailId")
                                            contactDeta.contactFirstName = ""
                                            contactDeta.contactLastName = ""
                                            contactNames.add(contactDeta)
                                        }
                                    } else {
                                        val email = contactsObj.getString("emailId").trim { it <= ' ' }
                                        val contactDeta = ContactsName()

                                        // An email whose first character is a digit gets a "#"
                                        // prefix, as number-led names do below.
                                        if (Character.isDigit(email[0])) {
                                            contactDeta.contactName = "#" + email
                                        } else {
                                            contactDeta.contactName = email
                                        }
                                        var contactsName = contactsObj.getString("isSeltelorUser")
                                        contactDeta.contactIsSeltelorUser = contactsName
                                        contactDeta.contactId = contactsObj.getString("id")
                                        contactDeta.contactConversationId = contactsObj.optString("conversationId")
                                        contactDeta.contactConversationType = contactsObj.optString("conversationType")
                                        contactDeta.contactEmailId = contactsObj.getString("emailId")
                                        contactDeta.contactFirstName = ""
                                        contactDeta.contactLastName = ""
                                        contactNames.add(contactDeta)
                                    }
                                } else {

                                    // The name is trimmed, and a leading digit gets a "#" prefix;
                                    // for example, "3D Studio" becomes "#3D Studio". The
                                    // conversation fields use has() and fall back to "", matching
                                    // the optString reads in the other branches.
                                    val modifiedNameForSorting = firstName.trim { it <= ' ' }
                                    if (Character.isDigit(modifiedNameForSorting[0])) {
                                        contactDeta.contactName = "#" + modifiedNameForSorting
                                    } else {
                                        contactDeta.contactName = modifiedNameForSorting
                                    }

                                    val contactsName = contactsObj.getString("isSeltelorUser")

                                    contactDeta.contactIsSeltelorUser = contactsName
                                    contactDeta.contactId = contactsObj.getString("id")
                                    if (contactsObj.has("conversationId")) {
                                        contactDeta.contactConversationId = contactsObj.getString("conversationId")
                                    } else {
                                        contactDeta.contactConversationId = ""
                                    }
                                    if (contactsObj.has("conversationType")) {
                                        contactDeta.contactConversationType = contactsObj.getString("conversationType")
                                    } else {
                                        contactDeta.contactConversationType = ""
                                    }
                                    contactDeta.contactEmailId = contactsObj.getString("emailId")
                                    contactNames.add(contactDeta)
                                }
                            }
                        }

                        if (contactNames.size > 0) {

                            // Each contact's sortLetter is the first character of
                            // characterParser.getSelling for its display name, upper-cased in the
                            // default locale. pinyinComparator then orders contactNames in place.
                            for (sortModel in contactNames) {
                                val pinyin = characterParser.getSelling(sortModel.contactName)
                                val sortString = pinyin.substring(0, 1)

                                sortModel.sortLetter = sortString.toUpperCase(Locale.getDefault())
                            }
                            Collections.sort(contactNames, pinyinComparator)
                            // contactNamesSearch keeps its own list object and receives a copy of
                            // the sorted contacts.
                            contactNamesSearch.addAll(contactNames)
                            // A new adapter is built on each load over the same contactNames
                            // object.
                            newAdapter = ContactsAdapter(this@ContactView, contactNames)

                            // This block already runs on the UI thread, so the nested
                            // runOnUiThread runs at once. The header is removed before it is added
                            // so it appears exactly once after any number of reloads. The side
                            // index is shown only when at least one contact was loaded.
                            runOnUiThread {

                                contacts_sticky_list.removeHeaderView(profileHedaerRootView)
                                contacts_sticky_list.addHeaderView(profileHedaerRootView)
                                contacts_sticky_list.adapter = newAdapter
                                side_index_bar.visibility=View.VISIBLE
                                if (::searchAdapter.isInitialized) {
                                    searchAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                        // The dialog is also hidden when the response held no contacts.
                        Progress.hideDialog()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Progress.hideDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    }


                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Only request code 200 is handled. The picture is always redrawn, but contacts reload only on
     * RESULT_OK while Utils.removeConnection is set. The flag is cleared first, so one removal
     * causes one reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200) {
            dispalyPicId()
            if (resultCode == Activity.RESULT_OK && Utils.removeConnection) {
                Utils.removeConnection = false
                mProgress = "Please wait..."
                loadContactsAPIcall()

            }

        }
    }

    /**
     * Clears Constants.isContactsPageActive while this screen is not in the foreground; onResume
     * sets it again.
     */
    override fun onPause() {
        super.onPause()
        hideKeypad()
        Constants.isContactsPageActive = false
    }

    override fun onResume() {
        super.onResume()
        // A stored "isGlobalLogout" value of "yes" signs out at once, with an empty payload.
        // Otherwise the screen marks itself active and refreshes the side-menu image and the
        // footer unread count.
        if(sessionManage.getString("isGlobalLogout")=="yes"){
            updateGlobalLogoutSettings(JSONObject())
        }else{
        Constants.isContactsPageActive = true
        sideMenuView.displayImage()
        footerView.displayUnreadCountOnFooterView(dbHelper)
        }
    }

    /**
     * Back closes search when it is showing; otherwise the screen finishes with RESULT_OK.
     */
    override fun onBackPressed() {
        if (search_view_layout.visibility == View.VISIBLE) {
           searchBackFuction()
        } else {
            sendBackResult()
        }
    }

    /**
     * Returns RESULT_OK with an empty intent to whichever screen started this one, then finishes.
     */
    private fun sendBackResult() {
        val returnIntent = Intent()
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Posted to the UI thread because it redraws the footer.
     */
    override fun updateUnreadCount() {
        super.updateUnreadCount()
        runOnUiThread {
            footerView.displayUnreadCountOnFooterView(dbHelper)
        }
    }

    override fun onTouchingLetterChanged(s: String) {
        // getPositionForSection returns -1 when no contact has that section letter; in that case
        // the list is left where it is. s must not be empty. The list's rows come after its
        // profile header.
        if (!::newAdapter.isInitialized) return
        val position = newAdapter.getPositionForSection(s[0])
        if (position != -1) {
            // For example, with one header view and a section starting at adapter position 5, the
            // list selects row 6.
            contacts_sticky_list.setSelection(position + contacts_sticky_list.headerViewsCount)
        }
    }

    /**
     * SocketServiceLatest is started only when utils.isMyServiceRunning reports that it is not
     * already running.
     */
    override fun checkAndRunSocketService() {
        super.checkAndRunSocketService()
        if (!utils.isMyServiceRunning(SocketServiceLatest::class.java)) {
            startService(Intent(this@ContactView, SocketServiceLatest::class.java))
        }
    }

    /**
     * Sets AppHelper's current user to the stored email and asks the user pool for a session in
     * the background; the outcome is delivered to authenticationHandler.
     */
    private fun checkAWSValidation(mEmailId: String) {
        val user = mEmailId
        AppHelper.setUser(user)
        AppHelper.getPool().getUser(user).getSessionInBackground(authenticationHandler)
    }

    /**
     * onSuccess stores the session's username, its JWT access token and a fresh tokenStartTime,
     * then calls run. The SDK calls getAuthenticationDetails when it needs credentials; it is
     * given the stored email and "pwd", with no validation data. The challenge, MFA and failure
     * callbacks do nothing.
     */
    private var authenticationHandler: AuthenticationHandler = object : AuthenticationHandler {

        override fun onSuccess(userSession: CognitoUserSession, newDevice: CognitoDevice?) {
            sessionManage.putString("email", userSession.username)
            sessionManage.putString("accessToken", userSession.accessToken.jwtToken)
            sessionManage.putString("tokenStartTime", Utils.getCurrentTime())
            try {
                run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getAuthenticationDetails(authenticationContinuation: AuthenticationContinuation, userId: String) {
            val authenticationDetails = AuthenticationDetails(sessionManage.getString("email"), sessionManage.getString("pwd"),
                    null)
            authenticationContinuation.setAuthenticationDetails(authenticationDetails)

            authenticationContinuation.continueTask()
        }

        override fun authenticationChallenge(continuation: ChallengeContinuation) {}

        override fun getMFACode(continuation: MultiFactorAuthenticationContinuation) {}

        override fun onFailure(exception: Exception) {}
    }

    //To display the profile image of the login user in header
    private fun dispalyPicId() {
        try {
            // Wrapped in runOnUiThread so callers on any thread can use it; on the UI thread the
            // block runs at once.
            runOnUiThread {
                val profileImageId = sessionManage.getString("profilePicId")

                // When isNotNullForSeltelor returns true, the picture is loaded by id into the image
                // view. Otherwise the image is hidden and the user's initials are shown on a
                // coloured card.
                if (isNotNullForSeltelor(profileImageId)) {
                    profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).findViewById<CardView>(R.id.contact_cardview_id).findViewById<ImageView>(R.id.contact_mProfilePic_id).visibility=View.VISIBLE
                    profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).findViewById<CardView>(R.id.contact_cardview_id).findViewById<TextView>(R.id.contact_mLettersText_id).visibility=View.GONE
                    // The picture URL is Constants.mDisplayProfilePicUrl followed by "/200/" and
                    // the stored picture id.
                    Glide.with(this@ContactView).load("${Constants.mDisplayProfilePicUrl}/200/$profileImageId").into(profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).findViewById<CardView>(R.id.contact_cardview_id).findViewById<ImageView>(R.id.contact_mProfilePic_id))
                }else{
                    profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).findViewById<CardView>(R.id.contact_cardview_id).setCardBackgroundColor(this@ContactView.resources.getColor(R.color.card_back_ground_color_for_text,null))
                    profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).findViewById<CardView>(R.id.contact_cardview_id).findViewById<TextView>(R.id.contact_mLettersText_id).visibility=View.VISIBLE
                    profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).findViewById<CardView>(R.id.contact_cardview_id).findViewById<ImageView>(R.id.contact_mProfilePic_id).visibility=View.GONE
                    val firstname = sessionManage.getString("firstName")
                    val lastname = sessionManage.getString("lastName")
                    val mName = utils.getLoggedInUserFirstLastLettersInName(firstname, lastname)
                    profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).findViewById<CardView>(R.id.contact_cardview_id).findViewById<TextView>(R.id.contact_mLettersText_id).text=mName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Leaves search mode. It hides the keyboard and the result list, restores the main list, the
     * index and the header, and clears the field and the adapter filter. searchAdapter must
     * already exist, because it is used without a check.
     */
    private fun searchBackFuction() {
        hideKeypad()
        contact_listview_search_id.visibility = View.GONE
        showHidetheViewsWhenSearchPageOpens(View.GONE, View.VISIBLE, true)
        edt_search_text!!.setText("")
        searchAdapter.getFilter("")
        results_count_text.visibility = View.GONE
        vertical_line_id_results.visibility = View.GONE
    }

    /**
     * A profile change redraws both the header picture and the side-menu image.
     */
    override fun userProfileUpdate(job: JSONObject) {
        super.userProfileUpdate(job)
        dispalyPicId()
        runOnUiThread {
            sideMenuView.displayImage()

        }
    }
    /**
     * The first value sets the visibility of the search views, and the second sets it for the main
     * list and the side index. The flag enables or disables the add button, the back logo, the
     * index and the profile header. Opening search passes (VISIBLE, GONE, false), and closing it
     * passes (GONE, VISIBLE, true).
     */
    private fun showHidetheViewsWhenSearchPageOpens(visibility: Int, visibility2: Int, isVisible: Boolean) {
        contact_serach_view.visibility = visibility
        search_view_layout.visibility = visibility
        side_index_bar.visibility = visibility2
        contacts_add_user.isEnabled = isVisible
        contacts_back_logo.isEnabled = isVisible
        side_index_bar.isEnabled = isVisible
        contacts_sticky_list.visibility = visibility2
        profileHedaer.findViewById<ConstraintLayout>(R.id.contact_view_profile_layout).isEnabled = isVisible
    }
}
