/*
 * Shows the user's conversation list and keeps it in step with the server, the local database and
 * the socket service. onResume binds to SocketServiceLatest and reads the stored conversations. If
 * none are stored, run() fetches them, writes them through dbHelper and queues a shortcut worker.
 * getAndUpdateList is the single refresh path: it reloads the database rows into the adapter and
 * asks the bound service to subscribe to them. Socket callbacks from the base activity move to the
 * UI thread and refresh, mostly only while the companion flag mIsDashboardViewActive is true. An
 * ACTION_SEND share either opens a conversation straight away or goes through a contact picker
 * first.
 */
package com.seltelor.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.MimeTypeFilter
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.emojione.tools.Client
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.seltelor.R
import com.seltelor.adapter.ConversationsAdapter
import com.seltelor.constants.Constants
import com.seltelor.getDatabase
import com.seltelor.model.ConversationsList
import com.seltelor.model.Message
import com.seltelor.room.models.ExternalUsers
import com.seltelor.service.GetConatctUsersIntentService
import com.seltelor.service.SocketServiceLatest
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.JSONParser
import com.seltelor.utils.NotificationUtils
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.sharing.SelectContactActivity
import com.seltelor.viewmodel.FooterView
import com.seltelor.viewmodel.SideMenuView
import com.seltelor.work.GenerateShortcutsWorker
import com.seltelor.work.InvitationActionsWorker

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class DashboardView : AwareBaseActivity() {

    private lateinit var sessionManage: SessionManagement
    private lateinit var conversationsAdapter: ConversationsAdapter
    /**
     * Assigned in onCreate before any layout is loaded; every database read and write in this
     * activity goes through it.
     */
    lateinit var dbHelper: DatabaseHelper
    private var mEmojiClient: Client? = null
    private var json: JSONObject? = null
    /**
     * Set back to -1 when the bottom sheet's close button is pressed.
     */
    private var selectedValue = -1
    /**
     * In-memory copy of the list on screen. getAndUpdateList replaces it with the database rows,
     * run() refills it from the server response, and onServiceConnected checks it before
     * subscribing.
     */
    private var mConversationsList: MutableList<ConversationsList> = mutableListOf()
    /**
     * Snapshot of the stored conversations taken in onResume. It decides between a blocking first
     * fetch and showing the stored list at once.
     */
    private var mConversationsListRealm: List<ConversationsList>? = null
    private lateinit var utils: Utils
    private lateinit var sideMenuLayout: ConstraintLayout
    private var players: MediaPlayer? = null
    lateinit var sideMenuView: SideMenuView
    private lateinit var footerView: FooterView
    /**
     * Set and cleared by socketServiceConnection. getAndUpdateList calls subscriptions on it only
     * when it is non-null.
     */
    var socketService: SocketServiceLatest? = null
    private var vibrator: Vibrator? = null
    private var mMorebuttonLayout: RelativeLayout? = null
    /**
     * Back-press counter. At 0 a back press shows a toast and moves it to 1; any back press while
     * it is non-zero sends the user to the home screen.
     */
    private var backClickVal = 0
    /**
     * Non-empty only for the first fetch into an empty database, when callConversationsAPI shows a
     * progress dialog with this text.
     */
    private var mProgressText: String = ""
    /**
     * Filled with the session user id in getAndUpdateList, so conversations whose receiver is the
     * user are not subscribed.
     */
    private var userId: String = ""
    /**
     * Bound with flags 0, which does not create the service, so onResume also starts
     * SocketServiceLatest when it is not running. Both callbacks arrive on the main thread.
     */
    private val socketServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(className: ComponentName?) {
            socketService = null
        }
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // The cast holds only for a binder returned by SocketServiceLatest, which is the only
            // service bound with this connection.
            val binder = service as SocketServiceLatest.SocketServiceBinder
            socketService = binder.service
            // a shown list subscribes now; an empty one does once its fetch fills it
            if (mConversationsList.isNotEmpty()) getAndUpdateList()
        }
    }

    /**
     * onActivityResult runs before onResume when a launched screen returns. This flag lets that
     * onResume skip its extra network fetch, because onActivityResult has already refreshed the
     * list.
     */
    private var isOnActResultCalled = false
    /**
     * Used together with directShareConversationId to direct an incoming share to a conversation.
     */
    private var directShareIncomingText: String? = null
    /**
     * Filled from the shortcut extra or from the contact picker's result. handleShare passes it on
     * as the ConversationId extra.
     */
    private var directShareConversationId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard_view)
        // Raised here and again in onResume, so socket callbacks that arrive between creation and
        // the first pause refresh the list.
        mIsDashboardViewActive = true
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        val displayMetrics = DisplayMetrics()
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        display.getMetrics(displayMetrics)
        // The emoji client is set up with ASCII, shortcode, greedy and risky-ASCII matching all
        // turned off.
        mEmojiClient = Client(this)
        mEmojiClient!!.setAscii(false)
        mEmojiClient!!.setShortcodes(false)
        mEmojiClient!!.setGreedyMatch(false)
        mEmojiClient!!.setRiskyMatchAscii(false)
        utils = Utils(this@DashboardView)
        sessionManage = SessionManagement(this, Utils.SHARED_PREF)
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Crash reports are tagged with the stored emailId.
        crashlytics.setUserId(sessionManage.getString("emailId"))
        sessionManage.putString("isLogin", "true")
        footerView= FooterView(this@DashboardView)
        sideMenuView = SideMenuView(this@DashboardView,sessionManage)
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        dbHelper = DatabaseHelper(this@DashboardView)
        mIsDashboardViewActive = true
        // Order matters. loadBodyLayout creates conversationsAdapter, which the search watcher
        // needs. loadSideMenuLayout needs sideMenuView from above, and its view is added after the
        // footer so that bringToFront places it over the list.
        initEmojiCompat()
        hideKeypad()
        loadBottomLayout()
        loadBodyLayout()
        loadSideMenuLayout()

        // The logo toggles the side menu. While the menu is open, the compose and search images
        // are disabled, and they are enabled again when it closes.
        findViewById<View>(R.id.dashboard_logo).setOnClickListener {
            if (sideMenuLayout.visibility == View.VISIBLE) {
                sideMenuLayout.visibility = View.GONE
                activeInactiveViews(true)
            }
            else
            {
                activeInactiveViews(false)
                sideMenuLayout.visibility = View.VISIBLE
            }
        }

        // activeInactiveViews(false) disables compose and search before the new-message screen
        // opens. onActivityResult turns them back on when that screen returns with
        // UPDATE_FROM_ACTION.
        findViewById<View>(R.id.compose_message_temp_view).setOnClickListener{
            activeInactiveViews(false)
            if (sideMenuLayout.visibility == View.VISIBLE) {sideMenuLayout.visibility = View.GONE}
            startService(Intent(this@DashboardView, GetConatctUsersIntentService::class.java))
            Constants.isAwayFromDashboard = true
            val prodIntent = Intent(this@DashboardView, NewMessageView::class.java)
            startActivityForResult(prodIntent,UPDATE_FROM_ACTION)
        }

        // Opening search closes the side menu, shows the search bar, focuses the field and forces
        // the keyboard up.
        findViewById<View>(R.id.dashboard_search_user).setOnClickListener{
            if (sideMenuLayout.visibility == View.VISIBLE) {sideMenuLayout.visibility = View.GONE}
            findViewById<ConstraintLayout>(R.id.search_view_layout).visibility = View.VISIBLE
            findViewById<EditText>(R.id.edt_search_text).requestFocus()
            showKeyboard()
        }

        findViewById<View>(R.id.search_back_view).setOnClickListener{
            searchBackFuction()
        }

        findViewById<View>(R.id.search_cross_view).setOnClickListener{
            searchBackFuction()
        }

        findViewById<EditText>(R.id.edt_search_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Every edit passes the whole field text to the adapter filter, including the empty
            // string. The clear icon is shown only while there is text.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()){
                    findViewById<ImageView>(R.id.search_close_image_id).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.search_close_image_id).visibility = View.VISIBLE
                }
                conversationsAdapter.filter.filter(s.toString())
            }
        })

        sideMenuView.nameMailLayout.setOnClickListener{
            Constants.isAwayFromDashboard = true
            sideMenuLayout.visibility = View.GONE
            callIntentAction(MyProfileView::class.java)
        }

        sideMenuView.layout.setOnClickListener {
            sideMenuLayout.visibility = View.GONE
        }
        // Menu positions 1 to 4 open contacts, profile and settings, or log out. Position 0 and
        // any other position only close the menu.
        sideMenuView.recyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(this@DashboardView, sideMenuView.recyclerView, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    sideMenuLayout.visibility = View.GONE
                    Constants.isAwayFromDashboard = true
                    when (position) {
                        1 -> callIntentAction(ContactView::class.java)
                        2 -> callIntentAction(MyProfileView::class.java)
                        3 -> {
                            Constants.isFromPage = "0"
                            callIntentAction(SettingsView::class.java)
                        }
                        4 -> {
                            // Logout first sends an "InActive" status with the stored user id,
                            // firebase key and login token, then signs out.
                            val userId = sessionManage.getString("userId")
                            val fbKey = sessionManage.getString("firebaseKey")
                            val bearerToken = sessionManage.getString("accessTokenLogin")
                            Utils.sendStatus("logout",userId, "InActive",fbKey, bearerToken,context = this@DashboardView)
                            utils.callSignOut(1)
                        }
                    }
                }

                override fun onLongItemClick(view: View?, position: Int) {
                }
            })
        )

        val dashboardIntent=intent
        // The launching intent may be a share from another app; handleIntentForPotentialShare
        // starts the share flow when its type is accepted.
        handleIntentForPotentialShare(dashboardIntent)
    }
    /**
     * Opens the picker with a custom action and REQUEST_SELECT_CONTACT. onActivityResult reads the
     * chosen ConversationId from the result.
     */
    private fun selectContact() {
        val prodIntent = Intent(this@DashboardView, SelectContactActivity::class.java)
        prodIntent.action = "com.seltelor.directshare.intent.action.SELECT_CONTACT"
        startActivityForResult(prodIntent,REQUEST_SELECT_CONTACT)
    }

    private fun handleIntentForPotentialShare(intent: Intent): Boolean {
        val isShare = Intent.ACTION_SEND == intent.action
        if (isShare) {
            val acceptedMimeTypes = arrayOf("text/*", "image/*", "video/*")
            val mimeType = intent.type
            val selectedMimeTypes = MimeTypeFilter.matches(mimeType, acceptedMimeTypes)
            if (selectedMimeTypes != null) {
                fetchConversationIdForSharing()
                return true
            }
        }
        return false
    }

    /**
     * Reads the activity's own intent. A share started from a direct-share shortcut carries
     * EXTRA_SHORTCUT_ID and goes straight to the conversation; any other share asks the user to
     * pick a contact first.
     */
    private fun fetchConversationIdForSharing(){
        if(intent.hasExtra(Intent.EXTRA_SHORTCUT_ID)){
            directShareConversationId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID)
            handleShare()
        }else{
            selectContact()
        }
    }

    /**
     * putExtras runs after putExtra. It copies the shared content and every other extra of the
     * incoming intent, and a ConversationId extra already in that intent would replace the one set
     * here.
     */
    private fun handleShare() {
        val prodIntent = Intent(this@DashboardView, ConversationDetailActivityNew::class.java)
        prodIntent.putExtra("ConversationId",directShareConversationId)
        prodIntent.putExtras(intent)
        startActivityForResult(prodIntent,UPDATE_FROM_ACTION)
    }

    private fun loadBottomLayout() {
        // The footer view is created in code, so it must be added to the root layout before the
        // ConstraintSet is cloned; otherwise the set would not contain its id.
        val bottomNavigationView = footerView.getBottomNavigationView(0)

        findViewById<ConstraintLayout>(R.id.dashboard_root_layout).addView(bottomNavigationView)
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.dashboard_root_layout))
        // Pins the footer to the parent's bottom and the conversation list's bottom to the
        // footer's top, so the list never runs under the footer.
        set.connect(bottomNavigationView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.connect(findViewById<RecyclerView>(R.id.conversations_recyclerview).id, ConstraintSet.BOTTOM, bottomNavigationView.id, ConstraintSet.TOP)
        set.applyTo(findViewById<ConstraintLayout>(R.id.dashboard_root_layout))

        bottomNavigationView.findViewById<View>(R.id.footer_option_contacts_view).setOnClickListener{
            callIntentAction(ContactView::class.java)
        }
        bottomNavigationView.findViewById<View>(R.id.footer_option_settings_view).setOnClickListener{
            Constants.isFromPage = "0"
            callIntentAction(SettingsView::class.java)
        }
    }
    private fun loadBodyLayout(){
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager.isSmoothScrollbarEnabled = true
        findViewById<RecyclerView>(R.id.conversations_recyclerview).layoutManager = layoutManager
        // The list stays hidden, and the no-conversations text stays shown, until getAndUpdateList
        // finds stored rows.
        findViewById<RecyclerView>(R.id.conversations_recyclerview).visibility = View.GONE
        conversationsAdapter = ConversationsAdapter(this@DashboardView,sessionManage,utils)
        findViewById<RecyclerView>(R.id.conversations_recyclerview).adapter = conversationsAdapter
    }
    private fun loadSideMenuLayout(){
        sideMenuLayout = sideMenuView.getSideMenuLayout()
        findViewById<ConstraintLayout>(R.id.dashboard_root_layout).addView(sideMenuLayout)
        val set1 = ConstraintSet()
        set1.clone(findViewById<ConstraintLayout>(R.id.dashboard_root_layout))
        // The side menu is anchored under the header and hidden. bringToFront draws it above the
        // list, and a tap on the overlay closes it and enables the header images again.
        set1.connect(sideMenuLayout.id, ConstraintSet.TOP, findViewById<ConstraintLayout>(R.id.dashboard_header_layout).id, ConstraintSet.BOTTOM)
        set1.applyTo(findViewById<ConstraintLayout>(R.id.dashboard_root_layout))
        sideMenuLayout.visibility = View.GONE
        sideMenuLayout.bringToFront()
        sideMenuLayout.setOnClickListener {
            activeInactiveViews(true)
            sideMenuLayout.visibility = View.GONE
        }
    }
    /**
     * runOnUiThread moves the image refresh to the UI thread whichever thread delivers the update.
     * The isInitialized check skips it when sideMenuView has not been assigned yet.
     */
    override fun userProfileUpdate(obj: JSONObject) {
        super.userProfileUpdate(obj)
        runOnUiThread {
            if (::sideMenuView.isInitialized){
                sideMenuView.displayImage()
            }
        }
    }
    /**
     * Shows a progress dialog only when mProgressText is set, then starts the request. run() only
     * queues the call, so results arrive later through its callbacks.
     */
    private fun callConversationsAPI(){
        if(mProgressText.isNotEmpty()){
            Progress.showProgress(this@DashboardView, mProgressText)
        }
        try {
            this.run()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    @Throws(IOException::class)
    internal fun run() {
        // The URL is the base conversations URL with the session user id appended. The stored
        // access token is sent as the Authorization header as it is.
        val userId = sessionManage.getString("userId")
        val token= sessionManage.getString("accessToken")

        val url = Constants.mGetConversationsUrl.toString()+ userId
        val client = OkHttpClient()
        client.retryOnConnectionFailure
        val request = Request.Builder()
            .url(url)
            .get()
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", token)
            .build()


        // OkHttp runs both callbacks on a background thread, so all list, database and view work
        // is posted to the UI thread.
        client.newCall(request).enqueue(object : Callback {
            // A network failure still shows whatever is stored, through getAndUpdateList.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { getAndUpdateList() }
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    // The body is read on the background thread, because response bodies may not
                    // be read after the callback returns; only the parsing is posted.
                    val data = response.body!!.string()
                    runOnUiThread{
                        try {
                            // Starts a fresh ArrayList. The cast to ArrayList in
                            // updateConversationsList depends on this assignment.
                            mConversationsList = ArrayList()
                            val jsonObject = JSONObject(data)
                            // Defaults to "0" when the response has no code, so such a response
                            // counts as neither success nor failure and only triggers the refresh
                            // below.
                            var responseCode :String?="0"
                            if(jsonObject.has("conversations_response_code")){
                                responseCode = jsonObject.getString("conversations_response_code")
                            }
                            if(responseCode == Constants.SUCCESS_MESSAGE){
                                val  jsonArray=jsonObject.getJSONArray("conversationslist")
                                if(jsonArray!=null) {
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObjectMessage = jsonArray.getJSONObject(i)
                                        val conInfo = ConversationsList()
                                        conInfo.conversationUrl = JSONObjectKT.safeString(jsonObjectMessage,"conversation_url", Constants.NO_DATA_FOUND)
                                        conInfo.conversationPresence = JSONObjectKT.safeString(jsonObjectMessage,"conversations_status", Constants.NO_DATA_FOUND)
                                        conInfo.conversationName = JSONObjectKT.safeString(jsonObjectMessage,"conversation_Title", Constants.NO_DATA_FOUND)
                                        conInfo.conversationType = JSONObjectKT.safeString(jsonObjectMessage,"conversationType", Constants.NO_DATA_FOUND)
                                        conInfo.conversationGroupType = JSONObjectKT.safeString(jsonObjectMessage,"groupType", Constants.NO_DATA_FOUND)
                                        conInfo.conversationId = JSONObjectKT.safeString(jsonObjectMessage,"conversation_ID", Constants.NO_DATA_FOUND)
                                        conInfo.conversationGlobalId = JSONObjectKT.safeString(jsonObjectMessage,"conversationGlobalId", Constants.NO_DATA_FOUND)
                                        conInfo.conversationIsmute = JSONObjectKT.safeString(jsonObjectMessage,"conversation_isMuted", Constants.NO_DATA_FOUND)
                                        // conversation_isFavourite is read as an int through
                                        // safeInt; the other fields use safeString with
                                        // NO_DATA_FOUND as the fallback.
                                        conInfo.conversationIsFavourite = JSONObjectKT.safeInt(jsonObjectMessage,"conversation_isFavourite")
                                        conInfo.conversationPicId = JSONObjectKT.safeString(jsonObjectMessage,"conversation_file_id",Constants.NO_DATA_FOUND)
                                        conInfo.conversationReceiverId = JSONObjectKT.safeString(jsonObjectMessage,"receiverId",Constants.NO_DATA_FOUND)
                                        // conversationPresence is assigned twice; this
                                        // senderStatus value is the one that stays.
                                        conInfo.conversationPresence = JSONObjectKT.safeString(jsonObjectMessage,"senderStatus", Constants.NO_DATA_FOUND)
                                        // These three use getString, which throws JSONException
                                        // when the key is missing. The catch below then stops the
                                        // loop, the database is not updated, and the refresh still
                                        // runs.
                                        conInfo.invitationStatus=jsonObjectMessage.getString("invitation_status")
                                        conInfo.created_at=jsonObjectMessage.getString("created_at")
                                        conInfo.isSeltelorUser=jsonObjectMessage.getString("isIlumy")
                                        mConversationsList.add(conInfo)
                                    }

                                    dbHelper.getSuspendConversationsList()
                                    if(mConversationsList.size>0){
                                        for (i in mConversationsList){
                                            // Removes from Constants.subscribedMapsList every key
                                            // equal to a fetched conversation id before the rows
                                            // are stored.
                                            if (Constants.subscribedMapsList.containsKey(i.conversationId)){
                                                Constants.subscribedMapsList.remove(i.conversationId)
                                            }
                                        }
                                        dbHelper.updateConversationsList(mConversationsList as ArrayList<ConversationsList>)
                                        // The stored conversations become the direct-share targets.
                                        WorkManager.getInstance(this@DashboardView).enqueue(GenerateShortcutsWorker.getRequest(this@DashboardView))
                                    }
                                }
                            }
                            else{
                                // A failed code leaves the stored conversations as they are; only
                                // getSuspendConversationsList is called before the refresh.
                                if(responseCode == Constants.FAILED_MESSAGE){
                                    dbHelper.getSuspendConversationsList()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Runs after both success and parse errors, so the dialog closes and the
                        // list shows the database contents.
                        Progress.hideDialog()
                        getAndUpdateList()
                    }

                } catch (e: Exception) {
                    // Reached when reading the body fails. Only the dialog is closed here, and the
                    // list is not refreshed.
                    Progress.hideDialog()
                }
            }
        })

    }

    /**
     * Runs on the UI thread; every caller in this activity is either a main-thread lifecycle
     * method or is wrapped in runOnUiThread. The database, not the server response, is what ends
     * up on screen.
     */
    fun getAndUpdateList(){
        Progress.hideDialog()
        if (mConversationsList.size > 0){
            mConversationsList.clear()
        }
        try{
            // If the stored rows are non-empty, the list is shown and the empty text is hidden. An
            // empty result leaves the visibility as it was.
            val conversationsList = dbHelper.getConversationsListBySuspending()
            if (conversationsList.isNotEmpty()){
                findViewById<RecyclerView>(R.id.conversations_recyclerview).visibility = View.VISIBLE
                findViewById<TextView>(R.id.no_conversations_text).visibility = View.GONE
            }
            mConversationsList = conversationsList.toMutableList()
            conversationsAdapter.setConversations(conversationsList)
            conversationsAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.conversations_recyclerview).postInvalidate()
            // Subscriptions are requested only when a STOMP client exists and there are rows.
            // users and conversations are parallel lists, so index i in one matches index i in the
            // other.
            if (Constants.mStompClient!= null){
                if(mConversationsList.isNotEmpty()) {
                    val users = ArrayList<String>()
                    val conversations = ArrayList<String>()
                    userId = sessionManage.getString("userId")
                    for (i in mConversationsList.indices) {
                        // Only on-net rows qualify, and only when the receiver is not the user and
                        // has no entry in subscribedMapsList. Example: an on-net row with receiver
                        // "7" and no map entry, an on-net row whose receiver is the user, and an
                        // off-net row give users=["7"] and one conversation id.
                        if (mConversationsList[i].conversationType=="on-net"){
                            if (mConversationsList[i].conversationReceiverId != userId) {
                                if (Constants.subscribedMapsList[mConversationsList[i].conversationReceiverId] == null) {
                                    users.add(mConversationsList[i].conversationReceiverId)
                                    conversations.add(mConversationsList[i].conversationId)
                                }
                            }
                        }
                    }
                    if (socketService != null) {
                        socketService?.callConversationSubscription(users, conversations)
                        socketService?.callChatConversationsSubscriptions(mConversationsList)
                    }else{
                        // bindService returns before the connection is delivered on this same
                        // thread, so socketService is normally still null here. The subscription
                        // then happens when onServiceConnected calls this method again.
                        if(bindService(
                                Intent(this, SocketServiceLatest::class.java),
                                socketServiceConnection,
                                0
                            )){
                            socketService?.callConversationSubscription(users, conversations)
                            socketService?.callChatConversationsSubscriptions(mConversationsList)
                        }
                    }
                }
            }
            try {
                // Posting to a main-thread Handler runs the footer unread count after the current
                // refresh work has finished.
                Handler().post { footerView.displayUnreadCountOnFooterView(dbHelper)}
            }catch (e:Exception){
                e.printStackTrace()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun callInvitationAPI(url:String, loginuserId:String, loginUserName:String, contactId1:String, contactName1: String, accept: String, connectType: String) {

        // The worker reads its inputs under these exact keys, including "receriverName". The token
        // and user id come from the session, not from the parameters.
        val inputData = workDataOf(
            "token" to sessionManage.getString("accessToken"),
            "userId" to sessionManage.getString("userId"),
            "url" to url,
            "loginUserName" to loginUserName,
            "receiverId" to contactId1,
            "receriverName" to contactName1,
            "invitationAction" to accept,
            "invitationType" to connectType
        )

        val workerRequest = InvitationActionsWorker.getRequest(this@DashboardView,inputData)
        val mWorkManager: WorkManager = WorkManager.getInstance(this@DashboardView)
        mWorkManager.enqueue(workerRequest)
        // The progress dialog stays until the work reaches a finished state: succeeded, failed or
        // cancelled. The observer is tied to this activity's lifecycle, so it stops when the
        // activity is destroyed.
        Progress.showProgress(this@DashboardView, resources.getString(R.string.loading_message))

        WorkManager.getInstance(this@DashboardView)
            .getWorkInfoByIdLiveData(workerRequest.id)
            .observe(this, Observer<WorkInfo> { workInfo ->
                if (workInfo != null && workInfo.state.isFinished) {
                    Progress.hideDialog()
                }
            })
    }

    fun loadMoreButtonlayout(type: String, contactId34: String, favouriteStatus: String, conversationId: String, isSeltelorUser: String) {

        // These fields carry the selected conversation into DashboardTask, which builds the
        // favorite request from mContactID and mConversationType.
        mConversationType = type
        mContactID = contactId34
        mConversationId = conversationId

        val view: View = this.layoutInflater.inflate(R.layout.dashboard_modal_bottomsheet, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        // Favourite Button
        view.findViewById<View>(R.id.favorite_layout).setOnClickListener {
            dialog.cancel()
            // The favorite toggle runs on DashboardTask. The list refreshes only if the server
            // replies "favorite done".
            DashboardTask().execute(CLICKFAVORITE)
        }
        // A status of "1" means the conversation is already a favorite, so the sheet offers to
        // remove it; any other value offers to add it.
        if(favouriteStatus =="1"){
            view.findViewById<TextView>(R.id.favorite_textview).text = resources.getString(R.string.dashboard_option_remove_favorite)
        }else{
            view.findViewById<TextView>(R.id.favorite_textview).text = resources.getString(R.string.dashboard_option_favorite)
        }
        // Group conversations have no single contact, so the contact row and its icon and label
        // are hidden.
        if(type =="group"){
            view.findViewById<View>(R.id.contact_layout).visibility = View.GONE
            view.findViewById<ImageView>(R.id.contact_image).visibility = View.GONE
            view.findViewById<TextView>(R.id.contact_textview).visibility = View.GONE
        }else{
            view.findViewById<View>(R.id.contact_layout).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.contact_image).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.contact_textview).visibility = View.VISIBLE
        }
        view.findViewById<View>(R.id.contact_layout).setOnClickListener {
            dialog.cancel()
            // Only on-net and off-net types open a contact screen; for any other type the contact
            // row just closes the sheet.
            if(type=="on-net"){
                checkAndNavigateContactViews(ContactDetailOnNetView::class.java,type,contactId34,isSeltelorUser)
            }
            else if (type=="off-net"){
                checkAndNavigateContactViews(ContactDetailOffNetView::class.java,type,contactId34,isSeltelorUser)
            }
        }
        view.findViewById<View>(R.id.delete_layout).setOnClickListener{
            dialog.cancel()
            // Deleting only marks the conversation suspended in the local database, then reloads
            // the list.
            dbHelper.updateSuspendedFlagStatus("true",conversationId)
            getAndUpdateList()
        }
        val closeSheet: Button = view.findViewById(R.id.close_sheet)
        closeSheet.setOnClickListener {
            selectedValue = -1
            dialog.cancel()
        }
        dialog.show()
    }


    override fun onPause() {
        super.onPause()
        // Turning the flag off makes most socket callbacks skip refreshes while another screen is
        // in front.
        mIsDashboardViewActive = false
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound;
            // that case is caught and printed.
            unbindService(socketServiceConnection)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        hideKeypad()
    }

    override fun onResume() {
        super.onResume()
        // A pending global logout signs out at once, without binding or loading the list.
        if(sessionManage.getString("isGlobalLogout") == "yes"){
            val logObject=JSONObject()
            updateGlobalLogoutSettings(logObject)
        }else{
            // Binding comes first and the service is started only if it is not running. Because
            // the flags are 0, the bind takes effect once the service exists.
            bindService(
                Intent(this, SocketServiceLatest::class.java),
                socketServiceConnection,
                0
            )
            if (!utils.isMyServiceRunning(SocketServiceLatest::class.java)) {
                val intent = Intent(this, SocketServiceLatest::class.java)
                startService(intent)
            }
            mConversationsListRealm = dbHelper.getConversationsListBySuspending()
            // With nothing stored, the fetch shows a "Please wait..." dialog. With stored rows,
            // they are shown at once and a silent fetch follows, unless onActivityResult has just
            // refreshed.
            if(mConversationsListRealm!!.isEmpty()){
                Constants.isAwayFromDashboard = true
                mProgressText  = "Please wait..."
                callConversationsAPI()
            }
            else{
                Constants.isAwayFromDashboard = false
                mProgressText  = ""
                synchronized(this) {
                    getAndUpdateList()
                }
                if(!isOnActResultCalled){
                    synchronized(this) {
                        callConversationsAPI()
                    }
                }
            }
            mIsDashboardViewActive = true
            if (::sideMenuView.isInitialized){
                sideMenuView.displayImage()
            }
            NotificationUtils.clearNotifications(applicationContext)
            // Reset last, so only the onResume right after a returning result skips the fetch.
            isOnActResultCalled = false
        }
    }

    /**
     * Keeps the socket service running by starting it whenever it is not running.
     */
    override fun checkAndRunSocketService(){
        super.checkAndRunSocketService()
        if (!utils.isMyServiceRunning(SocketServiceLatest::class.java)) {
            val intent = Intent(this, SocketServiceLatest::class.java)
            startService(intent)
        }
    }

    /**
     * Writes the presence first, then reloads only while the dashboard is active, so the screen
     * shows the stored value.
     */
    private fun updateConversationPresence(conversId: String, presence: String) {
        runOnUiThread(
            object : Runnable {
                override fun run() {
                    synchronized(this) {
                        dbHelper.updateUserPresenceStatus(presence, conversId)
                    }
                    synchronized(this) {
                        if (mIsDashboardViewActive){
                            getAndUpdateList()
                        }
                    }
                }
            })
    }
    override fun updateUserChatDataFromService(conversid: String, contentt: String, postedOn: String, senderid: String, msgId: String,type: String,payload: String) {
        super.updateUserChatDataFromService(conversid, contentt, postedOn, senderid, msgId,type,payload)
        // Passes the message on without the payload. updateConversationChat uses only the
        // conversation id and the sender from it.
        updateConversationChat(conversid,contentt,postedOn,senderid, msgId,type)
    }

    fun updateConversationFavourite() {
        runOnUiThread  {
            synchronized(this) {
                if (mIsDashboardViewActive){
                    getAndUpdateList()
                }
            }
        }
    }

    private fun updateConversationChat(converseId: String?, msgContent: String?, msgPostedOn: String?, senderId: String?, msgId: String?,msgType:String?) {
        runOnUiThread  {
            synchronized(this) {
                // The sound plays only for messages from other users and only while the dashboard
                // is active, but the list reloads in every case.
                if (sessionManage.getString("userId") != senderId){
                    if (mIsDashboardViewActive) {
                        playSound()
                    }
                }
            }
            synchronized(this) {
                getAndUpdateList()
            }
        }
    }
    private fun updateConversationUnreadCount(conversIdURC: String?) {
        runOnUiThread  {
            synchronized(this) {
                if (mIsDashboardViewActive){
                    getAndUpdateList()
                }
            }
        }
    }
    override fun updateUserPresenceDataFromService(uiddd: String, presence: String) {
        super.updateUserPresenceDataFromService(uiddd, presence)
        try {
            updateConversationPresence(uiddd,presence)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun updateFavouriteDataFromService(payload:String) {
        super.updateFavouriteDataFromService(payload)
        try {
            // The payload is parsed only as a check; a malformed payload is printed and the list
            // is not refreshed.
            JSONObject(payload)
            updateConversationFavourite()

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun updateResetUnreadCountDataFromService(conversationid: String,payload:JSONObject) {
        super.updateResetUnreadCountDataFromService(conversationid, payload)
        updateConversationUnreadCount(conversationid)
    }
    override fun updateInvitationRejectFromService(conversationid: String) {
        super.updateInvitationRejectFromService(conversationid)
        runOnUiThread(
            Runnable {
                synchronized(this) {
                    if (mIsDashboardViewActive){
                        getAndUpdateList()
                    }
                }
            }
        )
    }
    override fun updateConversationsWhenGroupDeleted(conversid: String) {
        super.updateConversationsWhenGroupDeleted(conversid)
        runOnUiThread(
            Runnable {
                synchronized(this) {
                    if (mIsDashboardViewActive){
                        getAndUpdateList()
                    }
                }
            }
        )
    }

    override fun updateInvitationAcceptFromService(conversid: String, postedOn:String) {
        super.updateInvitationAcceptFromService(conversid, postedOn)
        runOnUiThread(
            Runnable {
                synchronized(this) {
                    // Stores the acceptance time for the conversation before the reload, so the
                    // refreshed row shows the new invitation state.
                    dbHelper.updateUserAcceptInvitationStatus(conversid,postedOn)
                }
                synchronized(this) {
                    if (mIsDashboardViewActive){
                        getAndUpdateList()
                    }
                }
            }
        )
    }
    override fun updateInvitationRequestFromService(obj: JSONObject) {
        super.updateInvitationRequestFromService(obj)
        runOnUiThread(
            Runnable {
                synchronized(this) {
                    // This handler reloads even while the dashboard is inactive.
                    getAndUpdateList()
                }
            }
        )
    }

    override fun updateInvitationEmailFromService(obj: String) {
        super.updateInvitationEmailFromService(obj)
        runOnUiThread(
            Runnable {
                synchronized(this) {
                    if (mIsDashboardViewActive){
                        getAndUpdateList()
                    }
                }
            }
        )
    }
    override fun updateTypingStatusFromServiceWithTypingStatus(conversationid: String, status: String) {
        super.updateTypingStatusFromServiceWithTypingStatus(conversationid, status)
        runOnUiThread(
            Runnable {
                synchronized(this) {
                    if (mIsDashboardViewActive) {
                        getAndUpdateList()
                    }
                }
            }
        )
    }
    override fun updateTypingStatusToUI() {
        super.updateTypingStatusToUI()
        runOnUiThread(
            Runnable {
                synchronized(this) {
                    if (mIsDashboardViewActive) {
                        getAndUpdateList()
                    }
                }
            }
        )
    }
    override fun updateEditedmessageCoversation(converseId: String, contentMsg: String, contentpostedOn: String, mid: String, message: Message?) {
        super.updateEditedmessageCoversation(converseId, contentMsg, contentpostedOn, mid, message)
        runOnUiThread(
            Runnable {
                synchronized(this) {
                    // Reloads whether or not the dashboard is active.
                    getAndUpdateList()
                }
            }
        )
    }
    override fun updateDeletemessageStatusInCoversation(converseId: String, contentpostedOn: String, msgIdDelete: String, message: Message?, type: String) {
        super.updateDeletemessageStatusInCoversation(converseId, contentpostedOn, msgIdDelete, message, type)
        runOnUiThread {
            val selectMessage = "This message was deleted."
            // msgIdDelete must parse as an Int, or toInt throws before the database update. With
            // an id of -1, the text is replaced but the list is not reloaded.
            val messageId=msgIdDelete.toInt()
            synchronized(this) {
                // The stored message text for that id becomes "This message was deleted.".
                dbHelper.updateDeleteMessage(converseId,selectMessage,msgIdDelete)
            }
            synchronized(this) {
                if (mIsDashboardViewActive && messageId != -1){
                    getAndUpdateList()
                }
            }
        }
    }
    override fun updateGroupAvatarStatus(globalGpConId: String, groupAvatar: String) {
        super.updateGroupAvatarStatus(globalGpConId, groupAvatar)
        runOnUiThread(
            object : Runnable {
                override fun run() {
                    synchronized(this) {
                        // The new group picture id is written against the global group
                        // conversation id before the reload.
                        dbHelper.updateGroupPicId(globalGpConId,groupAvatar)
                    }
                    synchronized(this) {
                        if (mIsDashboardViewActive){
                            getAndUpdateList()
                        }
                    }
                }
            })
    }

    override fun updateGroupNameChanges(obj: JSONObject) {
        runOnUiThread  {
            // Reloads only while active; the payload itself is not read.
            if (mIsDashboardViewActive){
                getAndUpdateList()
            }
        }
    }

    private fun updateGroupAvaterChat(
        conId: String,
        msgCont: String,
        msgPostOn: String,
        senId: String,
        msId: String,
        msType: String,
        avatarId: String
    ) {
        runOnUiThread  {
            val loginId = sessionManage.getString("userId")
            synchronized(this) {
                // The message is stored together with the group avatar id and the user id; the
                // false argument is passed on to the database helper as it is.
                dbHelper.updateUserChatFromSocket(conId, msgCont, msgPostOn, senId, msId, loginId, msType, false, avatarId)
            }
            synchronized(this) {
                if (sessionManage.getString("userId") != senId){
                    if (mIsDashboardViewActive) {
                        playSound()
                    }
                }
                getAndUpdateList()
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed()
    {
        // Back closes things in this order: the side menu, then a visible more-button layout, then
        // the search bar. Only when none of them is open does it count toward the double-press
        // exit.
        if (sideMenuLayout.visibility == View.VISIBLE) {
            sideMenuLayout.visibility = View.GONE
            activeInactiveViews(true)
        }else{
            if (mMorebuttonLayout!=null){
                if(mMorebuttonLayout!!.visibility == View.VISIBLE){
                    mMorebuttonLayout!!.visibility = View.GONE
                }else{
                    if(backClickVal == 0){
                        backClickVal += 1
                        Toast.makeText(this@DashboardView,"Press again to exit.",Toast.LENGTH_SHORT).show()
                    }else{
                        // Exit opens the home screen and finishes this activity. super is not
                        // called, so every path is handled here.
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_HOME)
                        startActivity(intent)
                        finish()
                    }
                }
            }else{
                if (findViewById<ConstraintLayout>(R.id.search_view_layout).visibility == View.VISIBLE) {
                    searchBackFuction()
                } else {
                    if(backClickVal == 0){
                        backClickVal += 1
                        Toast.makeText(this@DashboardView,"Press again to exit.",Toast.LENGTH_SHORT).show()
                    }else{
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_HOME)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }

    private fun initEmojiCompat() {
        // Uses the bundled emoji font. setReplaceAll(true) makes EmojiCompat draw every emoji, not
        // only those the system lacks. The init callback does nothing.
        val config = BundledEmojiCompatConfig(applicationContext)
        config.setReplaceAll(true)
            .registerInitCallback(object : EmojiCompat.InitCallback() {})
        EmojiCompat.init(config)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The flag makes the next onResume skip its network fetch. Views disabled by the menu or
        // compose, and any open progress dialog, are restored here.
        isOnActResultCalled = true
        activeInactiveViews(true)
        Progress.hideDialog()
        if(requestCode == REQUEST_SELECT_CONTACT){
            if (resultCode == RESULT_OK) {
                // A successful pick opens the shared content in the chosen conversation. When the
                // picked id is "-1", the dashboard then finishes.
                directShareConversationId = data?.getStringExtra("ConversationId")
                handleShare()
            }
            if(directShareConversationId == "-1"){
                finish()
            }
        }else if(requestCode == UPDATE_FROM_ACTION){
            if (resultCode== RESULT_OK) {
                // mComposeStr "yes" asks for one server fetch and is reset to "no" so it is used
                // once. Every other return just reloads the stored list.
                if(Constants.mComposeStr == "yes"){
                    Constants.mComposeStr = "no"
                    callConversationsAPI()
                }else{
                    getAndUpdateList()
                }
            }else{
                getAndUpdateList()
            }
        }
    }
    /**
     * Turns touches on a RecyclerView into item taps and long presses, using a GestureDetector
     * created once per listener.
     */
    class RecyclerItemClickListener(
        context: Context,
        recyclerView: RecyclerView,
        private val mListener: OnItemClickListener?
    ) :
        RecyclerView.OnItemTouchListener {
        private var mGestureDetector: GestureDetector

        interface OnItemClickListener {
            fun onItemClick(view: View, position: Int)
            fun onLongItemClick(view: View?, position: Int)
        }

        init {
            mGestureDetector = GestureDetector(context, object :
                GestureDetector.SimpleOnGestureListener() {
                // Returning true on a single tap makes onTouchEvent report the tap's up event.
                // onInterceptTouchEvent then fires onItemClick and consumes the event.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    val childView: View? = recyclerView.findChildViewUnder(e.x, e.y)
                    if (childView != null && mListener != null) {
                        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a
                        // child that is being removed, and that value is passed on unchanged.
                        mListener.onLongItemClick(childView, recyclerView.getChildAdapterPosition(childView))
                    }
                }
            })
        }

        override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
            val childView: View? = view.findChildViewUnder(e.x, e.y)
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView))
                return true
            }
            return false
        }

        override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * Opens the conversation for a result and then closes search. Clearing the search text also
     * resets the adapter filter through the text watcher.
     */
    fun openConversationDetailPage(index: ConversationsList) {
        hideKeypad()
        val prodIntent = Intent(this@DashboardView, ConversationDetailActivityNew::class.java)
        prodIntent.putExtra("ConversationId",index.conversationId)
        startActivityForResult(prodIntent,UPDATE_FROM_ACTION)
        searchBackFuction()
    }
    private fun playSound() {
        // incomingMessage holds a 1-based tone number. "No Data found" keeps it at -1, and 0 or
        // less plays nothing.
        val incomingMsg = sessionManage.getString("incomingMessage")
        var incomingMsgRes = -1
        if (incomingMsg != "No Data found") {
            incomingMsgRes = incomingMsg.toInt()
        }
        val vibration = sessionManage.getString("vibrationIncomingMessage")
        val silenceMode = checkSilentIsOn(applicationContext)
        val ringerVisit = checkRingerIsOn(applicationContext)
        val vibrateModeVisit = checkVibreationIsOn(applicationContext)

        // Silent mode does nothing. Normal ringer mode plays the tone and may vibrate. Vibrate
        // mode only vibrates, and only when vibrationIncomingMessage is "1".
        if (silenceMode) {
            // do nothing
        } else if(ringerVisit) {
            // In normal ringer mode, vibration also depends on a tone being set. With no tone,
            // neither sound nor vibration happens.
            if (incomingMsgRes > 0){
                players = Utils.getMediaPlayer(applicationContext)
                val tones = Utils.tonesList
                // Converts to a 0-based index: a stored "3" plays tonesList[2].
                incomingMsgRes -= 1
                players = MediaPlayer.create(applicationContext, tones[incomingMsgRes])
                players!!.start()
                // The player releases itself when the tone ends, and the field is cleared so the
                // finished player is not reused.
                players!!.setOnCompletionListener(MediaPlayer.OnCompletionListener { mp ->
                    if (mp != null) {
                        mp.release()
                        players = null
                    }
                })
                if (vibrateModeVisit && vibration.equals("1")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator!!.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        //deprecated in API 26
                        vibrator!!.vibrate(500)
                    }
                }
            }
        } else if(vibrateModeVisit) {
            if (vibration.equals("1")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator!!.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    //deprecated in API 26
                    vibrator!!.vibrate(500)
                }
            }
        }
    }
    /**
     * content is a comma-separated list of user ids; trailing empty entries are dropped, so
     * "12,34," gives two ids. Each id is looked up in the connection users first and in the
     * external users second. Names are colored by whether the user is an Seltelor user ("1"), and
     * the literal string "null" in a name part becomes empty.
     */
    fun parseAndAddNamesToGroupUsers(content: String): String {
        // Worked example: for "12,34", where 12 is a connection with Seltelor flag "1" named A B
        // and 34 is an external user of another type named C, the result is "Added <b> <font
        // color='#2e008b'>A B</font> </b> and <b> <font color='#2C303E'>C</font> </b> into group".
        val usersList =  content.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        var returnStr =""
        if (usersList.size > 1) {
            for (i in usersList.indices) {
                val conDetails = getDatabase(this).connectionUsersDAO.getConnectionById(usersList[i])
                if (conDetails!=null){
                    var fnameVal = conDetails.connectionUserFirstName
                    var lnameVal = conDetails.connectionUserLastName
                    if (fnameVal=="null"){
                        fnameVal=""
                    }
                    if (lnameVal=="null"){
                        lnameVal=""
                    }
                    val name = "$fnameVal $lnameVal"
                    returnStr = if(i==0){
                        if (conDetails.connectionUserIsSeltelorUser=="1"){
                            "Added <b> <font color='#2e008b'>$name</font> </b>"
                        }else{
                            "Added <b> <font color='#2C303E'>$name</font> </b>"
                        }
                    }else{
                        if (conDetails.connectionUserIsSeltelorUser=="1") {
                            "$returnStr and <b> <font color='#2e008b'>$name"
                        }else{
                            "$returnStr and <b> <font color='#2C303E'>$name"
                        }
                    }
                    // Later entries open their font and bold tags together with the name, so the
                    // tags are closed here after it.
                    if (i > 0) returnStr = "$returnStr</font> </b>"
                }else{
                    val conDetailsExternal = getDatabase(this).externalUsersDAO.getExternalUserDetailsById(usersList[i])
                    // An id found in neither table gives an empty name, but still adds an entry
                    // that uses the non-Seltelor color.
                    val name = conDetailsExternal?.external_user_name ?: ""
                    if(i==0){
                        returnStr = if (conDetailsExternal?.external_user_type=="1"){
                            "Added <b> <font color='#2e008b'>$name</font> </b>"
                        }else{
                            "Added <b> <font color='#2C303E'>$name</font> </b>"
                        }
                    }else{
                        returnStr = if (conDetailsExternal?.external_user_type=="1") {
                            "$returnStr and <b> <font color='#2e008b'>$name"
                        }else{
                            "$returnStr and <b> <font color='#2C303E'>$name"
                        }
                        returnStr = "$returnStr</font> </b>"
                    }
                }
            }
            returnStr = "$returnStr into group"
        } else{
            // With a single entry, the whole content string is used as the lookup id.
            val conDetails = getDatabase(this).connectionUsersDAO.getConnectionById(content)
            if (conDetails!=null){
                var fnameVal = conDetails.connectionUserFirstName
                var lnameVal = conDetails.connectionUserLastName
                if (fnameVal=="null"){
                    fnameVal=""
                }
                if (lnameVal=="null"){
                    lnameVal=""
                }
                val name = "$fnameVal $lnameVal"
                returnStr = if (conDetails.connectionUserIsSeltelorUser=="1") {
                    "Added <b> <font color='#2e008b'>$name</font> </b> into group"
                }else{
                    "Added <b> <font color='#2C303E'>$name</font> </b> into group"
                }
            }else{
                val conDetailsExternal = getDatabase(this).externalUsersDAO.getExternalUserDetailsById(content)
                val name = conDetailsExternal?.external_user_name ?: ""
                returnStr = if (conDetailsExternal?.external_user_type=="1"){
                    "Added <b> <font color='#2e008b'>$name</font> </b> into group"
                }else{
                    "Added <b> <font color='#2C303E'>$name</font> </b> into group"
                }
            }
        }
        return returnStr
    }
    /**
     * Returns "" for null or the literal string "null"; any other value is returned unchanged.
     */
    fun getLastNameDisp(lna: String?): String? {
        var lnaRet: String? = lna
        if (lnaRet == null || "null" == lnaRet) {
            lnaRet = ""
        }
        return lnaRet
    }
    private fun hideKeypad() {
        val manager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only while an editor is receiving input, using the search field's
        // window token.
        if (manager.isAcceptingText) {
            manager.hideSoftInputFromWindow(findViewById<EditText>(R.id.edt_search_text).windowToken, 0)
        }
    }

    private fun showKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Only reads: returns 0 when no external user with that id is stored and -1 when one is;
     * nothing is written.
     */
    fun insertOrUpdate(externalUsers: ExternalUsers):Int {
        val conversationsList = getDatabase(this).externalUsersDAO.getExternalUserDetailsById(externalUsers.external_user_id)
        return if (conversationsList==null) { 0 } else{ -1}
    }

    /**
     * Every screen opened through this method returns with UPDATE_FROM_ACTION, so onActivityResult
     * reloads the list.
     */
    private fun callIntentAction(cls: Class<*>) {
        Constants.isAwayFromDashboard = true
        val intent =  Intent(this@DashboardView, cls)
        startActivityForResult(intent,UPDATE_FROM_ACTION)
    }

    /**
     * Runs the favorite toggle off the UI thread. The action code passes through doInBackground so
     * onPostExecute knows which action finished.
     */
    private inner class DashboardTask : AsyncTask<Int?, Void?, Int?>() {
        internal var url: String? = null
        internal var Message: String = ""
        internal var response: String? = ""
        override fun onPreExecute() {
            Progress.showProgress(this@DashboardView, "Please wait..")
        }

        override fun doInBackground(vararg params: Int?): Int? {
            try {
                if (params[0]!! == CLICKFAVORITE) {
                    try {
                        // POSTs contactID and conversationType, taken from the fields set by
                        // loadMoreButtonlayout, to the user's favorite endpoint with the access
                        // token.
                        url = Constants.mServerUrl_Users+"/user/" + sessionManage.getString("userId") +"/favorite"
                        val jobjuser = JSONObject()
                        jobjuser.put("contactID", mContactID)
                        jobjuser.put("conversationType", mConversationType)
                        json = JSONParser().makeHttpPostConnection1(
                            url,
                            jobjuser,
                            sessionManage.getString("accessToken")
                           )
                        // Message stays "" when the call fails or the reply has no "success" key,
                        // and then no refresh follows.
                        if (json!!.has("success")) {
                            Message = json!!.getString("success")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return params[0]!!
        }

        override fun onPostExecute(`val`: Int?) {
            Progress.hideDialog()
            try {
                if (`val`!= null && `val`== CLICKFAVORITE) {
                    Progress.hideDialog()
                    // Only the exact reply "favorite done" reloads the list.
                    if (Message == "favorite done") {
                        updateConversationFavourite()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun updateReadUnReadStatus(payload: JSONObject, message: Message?) {
        super.updateReadUnReadStatus(payload, message)
        // The active check happens before posting to the UI thread.
        if (mIsDashboardViewActive) {
            runOnUiThread {
                getAndUpdateList()
            }
        }
    }

    override fun updateGlobalLogoutSettings(job: JSONObject) {
        super.updateGlobalLogoutSettings(job)
        Progress.hideDialog()
        // The flag is cleared before signing out, so a later onResume does not repeat the logout.
        sessionManage.putString("isGlobalLogout","no")
        utils.callSignOut(0)
    }

    override fun updateConversations(job: JSONObject) {
        super.updateConversations(job)
        if (mIsDashboardViewActive) {
            runOnUiThread {
                getAndUpdateList()
            }
        }
    }

    private fun searchBackFuction(){
        hideKeypad()
        // Setting the text to "" fires the text watcher, which hides the clear icon and resets the
        // adapter filter to show all rows.
        findViewById<ConstraintLayout>(R.id.search_view_layout).visibility = View.GONE
        findViewById<EditText>(R.id.edt_search_text).setText("")
    }

    /**
     * Enables or disables the compose and search images together.
     */
    private fun activeInactiveViews(status: Boolean){
        findViewById<ImageView>(R.id.compose_message_image).isEnabled = status
        findViewById<ImageView>(R.id.add_search_image).isEnabled = status
    }

    private fun checkAndNavigateContactViews(cls:Class<*>,morebuttonType: String,contactId: String,isSeltelorUser: String){
        // The contact screens receive the contact id as "ids", the Seltelor flag as "isSeltelor"
        // and the conversation type as "type".
        val prodIntent = Intent(this@DashboardView, cls)
        prodIntent.putExtra("ids",contactId)
        prodIntent.putExtra("isSeltelor",isSeltelorUser)
        prodIntent.putExtra("type",morebuttonType)
        startActivityForResult(prodIntent,UPDATE_FROM_ACTION)
    }

    /**
     * These are instance properties set at construction, so they hold their values before onCreate
     * runs even though they are declared last. The two request codes keep picker results apart
     * from other screen results in onActivityResult.
     */
    private val CLICKFAVORITE = 3
    internal var mResponse: String = ""
    private var mConversationType: String? = ""
    private var mContactID: String? = ""
    private var mConversationId: String? = ""
    private val REQUEST_SELECT_CONTACT = 1
    private val UPDATE_FROM_ACTION = 2
    companion object{
        /**
         * Shared by every instance through the companion object. It is true from onCreate or
         * onResume until onPause, and most socket handlers refresh only while it is true.
         */
        var mIsDashboardViewActive = false
        fun checkSilentIsOn(context: Context): Boolean {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // True only in silent ringer mode.
            return when (audioManager.ringerMode) {
                AudioManager.RINGER_MODE_SILENT -> true
                else -> false
            }
        }

        fun checkVibreationIsOn(context: Context): Boolean {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // True in vibrate mode. In any other mode it is true only when the system setting
            // vibrate_when_ringing is 1; a missing setting counts as 0.
            return when (audioManager.ringerMode) {
                AudioManager.RINGER_MODE_VIBRATE -> true
                else -> 1 == Settings.System.getInt(context.contentResolver, "vibrate_when_ringing", 0)
            }
        }

        fun checkRingerIsOn(context: Context): Boolean {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // True only in normal ringer mode; silent and vibrate modes both return false.
            return when (audioManager.ringerMode) {
                AudioManager.RINGER_MODE_NORMAL -> true
                else -> false
            }
        }
    }
}
