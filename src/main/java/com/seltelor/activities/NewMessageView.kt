/*
 * Keeps three pieces of shared state: composeContacts, which backs the suggestion adapters,
 * composeAttachmentsList, which backs the attachment rows, and totalSize, which the upload
 * progress divides by. Contacts are loaded from Room once in onCreate, and each non-empty word
 * typed after the last chip starts a GetSearcResultsTask. That task merges new users into
 * composeContacts and gives the typing view a fresh adapter. Attaching runs copyToCache, then
 * UploadAsyncTask, which calls uploadAttachmentFile, reports progress and builds the attachment
 * with composeAttachmentOf. Finally loadAttachmentsLayout redraws every row.
 */
package com.seltelor.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.emojione.tools.Client
import com.seltelor.R
import com.seltelor.adapter.FilterAdapter
import com.seltelor.constants.Constants
import com.seltelor.getClient
import com.seltelor.getDatabase
import com.seltelor.model.ComposeAttachments
import com.seltelor.model.ComposeDetailsTemp
import com.seltelor.model.ComposeUserDetails
import com.seltelor.model.ContactsCompletionView
import com.seltelor.utils.CountingFileRequestBody
import com.seltelor.utils.JSONParser
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.viewmodel.HeaderView
import com.seltelor.work.ComposeActionsWorker

import java.io.File
import java.net.URLConnection
import java.net.URLEncoder

import okhttp3.MultipartBody
import okhttp3.Request

import org.json.JSONArray

/**
 * Compose a message, e-mail or group: To and Cc chips over the compose contacts in Room (and the
 * users search), the group toggle and subject, the body and attachments. SendClickListener
 * validates and sends through ComposeActionsWorker, then sendBackResult returns to the dashboard.
 */
class NewMessageView : AppCompatActivity() {

    var emojiClient: Client? = null
    val composeAttachmentsList: MutableList<ComposeAttachments> = ArrayList()
    lateinit var utils: Utils
    lateinit var sessionManage: SessionManagement
    var filterAdapter: FilterAdapter? = null
    /**
     * Written by the text watcher and read when a GetSearcResultsTask is constructed, so each task
     * searches for the text as it stood when it started.
     */
    var mGlobalSearchStr = ""
    /**
     * Set from the file length just before each upload; NewMessageViewUploadProgressListener
     * divides the bytes sent by it.
     */
    var totalSize = 0L
    /**
     * Grows as search results arrive, and holds at most one entry per e-mail address from the
     * search, because of the check in GetSearcResultsTask.
     */
    private val composeContacts: MutableList<ComposeDetailsTemp> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_message_view)
        utils = Utils(this)
        sessionManage = SessionManagement(this, Utils.SHARED_PREF)
        emojiClient = Client(this)
        val headerView = HeaderView(this, utils)
        findViewById<RelativeLayout>(R.id.compose_header_layout).addView(headerView.getHeaderLayout("Compose Message"))
        headerView.mMenuButton.setOnClickListener { finish() }

        // Each Room row is copied into a ComposeDetailsTemp whose first argument is 0, and the
        // list is shared by every FilterAdapter built here.
        for (contact in getDatabase(this).contactComposeDAO.allContactDetailsForCompose) {
            composeContacts.add(ComposeDetailsTemp(0, contact.emailId, contact.firstName, contact.conversationType,
                contact.lastName, contact.fullName, contact.composeId, contact.email, contact.isSeltelorUser))
        }
        filterAdapter = FilterAdapter(this, R.layout.item_contact, composeContacts)
        // Both recipient views start with the same adapter instance; a search later gives only the
        // view being typed in a new one.
        for (id in intArrayOf(R.id.to_users_auto_complete_view, R.id.cc_users_auto_complete_view)) {
            val usersView = findViewById<ContactsCompletionView>(id)
            usersView.setAdapter(filterAdapter)
            usersView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The text after the last chip is what is being typed.
                    mGlobalSearchStr = s.toString().substringAfterLast(",").trim()
                    // One task starts per non-empty change, and every task that finishes updates
                    // the suggestions on its own.
                    if (mGlobalSearchStr.isNotEmpty()) GetSearcResultsTask(usersView).execute()
                }
            })
        }

        val groupCreateIcon = findViewById<ImageView>(R.id.group_create_icon)
        groupCreateIcon.setOnClickListener {
            // Tag "1" makes the message a group, whose name is the subject.
            groupCreateIcon.tag = if (groupCreateIcon.tag == "1") "0" else "1"
            groupCreateIcon.alpha = if (groupCreateIcon.tag == "1") 1f else 0.4f
        }
        findViewById<View>(R.id.compose_attach_view).setOnClickListener {
            // Any MIME type is accepted; CATEGORY_OPENABLE asks for content that can be opened as
            // a stream, which copyToCache needs.
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, ATTACH_FILE_REQUEST)
        }
        findViewById<View>(R.id.compose_send_view).setOnClickListener(SendClickListener(this))
    }

    /**
     * A chip as a recipient of the compose call: a contact by id (on-net when an Seltelor user,
     * else off-net), a typed address as an external user.
     */
    fun getDesiredToandCcUsersObject(contact: ComposeDetailsTemp): ComposeUserDetails {
        val email = contact.emilID ?: ""
        // With no id, the chip is a typed address: the id is empty and the e-mail also serves as
        // the name.
        val id = contact.id ?: return ComposeUserDetails("", email, ComposeActionsWorker.EXTERNAL_USER, email)
        // Only the value "1" makes a contact ONNET; any other value, including null, makes it
        // OFFNET.
        val type = if (contact.isSeltelorUser == "1") ComposeActionsWorker.ONNET else ComposeActionsWorker.OFFNET
        return ComposeUserDetails(id, email, type, contact.fullName ?: email)
    }

    /**
     * Returns "invalid_*_repeated_*_own", each a comma-separated list of addresses: not valid e-mail
     * addresses, already in this field, and the user's own address. Every address checked is added
     * to emails.
     */
    fun handleToCcEmailValidationAndDuplicateCheck(users: List<Any?>, emails: MutableList<String>): String {
        val invalid = ArrayList<String>()
        val repeated = ArrayList<String>()
        val own = ArrayList<String>()
        for (user in users) {
            val email = (user as ComposeUserDetails).email
            when {
                !ValidateData.isValidEmail(email) -> invalid.add(email)
                emails.contains(email) -> repeated.add(email)
                email == sessionManage.getString("emailId") -> own.add(email)
            }
            // Added in every case, invalid and repeated ones included, so later entries and later
            // calls that pass the same list see it.
            emails.add(email)
        }
        return invalid.joinToString(",") + "_*_" + repeated.joinToString(",") + "_*_" + own.joinToString(",")
    }

    fun sendBackResult() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * One row per attachment; tapping a row offers to remove it.
     */
    fun loadAttachmentsLayout(attachments: List<*>) {
        val layout = findViewById<LinearLayout>(R.id.compose_attachments_layout)
        // The rows are rebuilt from scratch on each call, so the index i given to each row's
        // delete listener is the attachment's position at draw time.
        layout.removeAllViews()
        for (i in attachments.indices) {
            val attachment = attachments[i] as ComposeAttachments
            val row = layoutInflater.inflate(R.layout.attachment_ui_layout, layout, false)
            row.findViewById<TextView>(R.id.attachment_file_type_name_text).text = attachment.fileName
            row.findViewById<TextView>(R.id.attachment_file_size_text).text = utils.getAsString(attachment.fileSize.toLong())
            AttachmentsParser.loadImageToAttachment(row.findViewById(R.id.attachment_file_type_image),
                attachment.fileName.substringAfterLast("."))
            row.setOnClickListener {
                val dialog = Dialog(this)
                dialog.setContentView(R.layout.delete_file_dialog_layout)
                dialog.findViewById<View>(R.id.deleteFileCancel).setOnClickListener(GifDeleteDismissListener(dialog))
                @Suppress("UNCHECKED_CAST")
                dialog.findViewById<View>(R.id.deleteFileDelete).setOnClickListener(
                    ShowGifDeleteDialogClickListener(dialog, this, attachments as MutableList<Any?>, i))
                dialog.show()
            }
            layout.addView(row)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ATTACH_FILE_REQUEST && resultCode == RESULT_OK) {
            // A missing Uri or a failed copy returns quietly, with no upload and no message.
            val file = data?.data?.let { copyToCache(this, it) } ?: return
            // Must be set before execute, because the progress listener reads it from the upload
            // thread.
            totalSize = file.length()
            UploadAsyncTask().execute(file)
        }
    }

    inner class UploadAsyncTask : AsyncTask<File, Int, String>() {
        val newMessageView = this@NewMessageView
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
         */
        private lateinit var file: File

        override fun onPreExecute() {
            findViewById<ProgressBar>(R.id.compose_upload_progress).progress = 0
            findViewById<View>(R.id.compose_upload_progress).visibility = View.VISIBLE
        }

        override fun doInBackground(vararg params: File?): String {
            file = params[0]!!
            // On failure "" is returned; composeAttachmentOf then fails to parse it and
            // onPostExecute shows the error alert.
            return try {
                uploadAttachmentFile(newMessageView, file, NewMessageViewUploadProgressListener(this))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * AsyncTask.publishProgress is protected, and this public wrapper is what
         * NewMessageViewUploadProgressListener calls.
         */
        fun publishProgress(progress: Int) {
            super.publishProgress(progress)
        }

        override fun onProgressUpdate(vararg values: Int?) {
            findViewById<ProgressBar>(R.id.compose_upload_progress).progress = values[0] ?: 0
        }

        override fun onPostExecute(result: String) {
            findViewById<View>(R.id.compose_upload_progress).visibility = View.GONE
            try {
                // The attachment is added to the list before the rows are redrawn, so the new row
                // appears in the same redraw.
                composeAttachmentsList.add(composeAttachmentOf(utils, result, file))
                loadAttachmentsLayout(composeAttachmentsList)
            } catch (e: Exception) {
                ValidateData.showCustomValidationAlertWithoutFocusField(newMessageView, getString(R.string.something_went_wrong))
            }
        }
    }

    /**
     * Searches users by the typed text (GET users/v1/user/{userId}/search?term=) and offers the
     * ones not yet among the suggestions.
     */
    inner class GetSearcResultsTask(val userAutoCompleteTextView: ContactsCompletionView) : AsyncTask<Void, Void, String>() {
        val newMessageView = this@NewMessageView
        /**
         * Built when the task is constructed, on the main thread, and the typed text is
         * URL-encoded into the query.
         */
        private val searchUrl = Constants.mServerUrl_Users + "/user/" + sessionManage.getString("userId") +
                "/search?term=" + URLEncoder.encode(mGlobalSearchStr, "UTF-8")

        override fun doInBackground(vararg params: Void?): String? =
            JSONParser().makeHttpGetConnection2(searchUrl, sessionManage.getString("accessToken"))

        override fun onPostExecute(result: String?) {
            try {
                // A null reply or one that is not a JSON array throws, and the exception is only
                // logged.
                val users = JSONArray(result)
                for (i in 0 until users.length()) {
                    val user = users.getJSONObject(i)
                    // Users whose emailId is already in composeContacts are skipped, so a repeated
                    // search adds no duplicates.
                    if (composeContacts.none { it.emilID == user.getString("emailId") }) {
                        // Search results have an empty conversationType and a null email, unlike
                        // the rows copied from Room.
                        composeContacts.add(ComposeDetailsTemp(0, user.getString("emailId"), user.getString("firstName"), "",
                            user.getString("lastName"), user.getString("fullName"), user.getString("id"), null,
                            user.getString("isSeltelorUser")))
                    }
                }
                // A new adapter is built over the enlarged list, and only the view being typed in
                // receives it; the filterAdapter field is replaced as well.
                filterAdapter = FilterAdapter(newMessageView, R.layout.item_contact, composeContacts)
                userAutoCompleteTextView.setAdapter(filterAdapter)
                // Posted to the view's queue, so it runs after the new adapter has been set.
                userAutoCompleteTextView.post(SearchFilterRunnable(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Lets onActivityResult tell a file pick apart from other results; other codes are ignored
         * there.
         */
        private const val ATTACH_FILE_REQUEST = 104
    }
}

/**
 * Copies a picked or shared file into the cache, under its display name without any directory or
 * ":" (the attachment tag's separator).
 */
internal fun copyToCache(context: Context, uri: Uri): File? {
    return try {
        // If the query returns no cursor or no row, the name falls back to the Uri's last path
        // segment and then to "attachment".
        val displayName = context.contentResolver.query(uri, null, null, null, null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) else null
        } ?: uri.lastPathSegment ?: "attachment"
        // For a display name like "a/b:c.pdf" this gives "b_c.pdf"; a later file with the same
        // name overwrites the earlier copy.
        val file = File(context.cacheDir, File(displayName).name.replace(":", "_"))
        // A null stream fails on !!, and that failure, like any other, makes the function return
        // null.
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Posts the file to the file server as the "files" part; the reply is a JSON array of the stored
 * files ({id, fileName, fileType, fileSize}).
 */
internal fun uploadAttachmentFile(context: Context, file: File, listener: CountingFileRequestBody.ProgressListener): String {
    val session = SessionManagement(context, Utils.SHARED_PREF)
    // The type is guessed from the file extension, and application/octet-stream is used when the
    // extension is not recognised.
    val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("files", file.name, CountingFileRequestBody(file, type, listener))
        .addFormDataPart("uploadedBy", session.getString("userId"))
        .addFormDataPart("type", "attachment")
        .build()
    val request = Request.Builder().url(Constants.UPLOAD_PIC_URL).post(body)
        .addHeader("Authorization", session.getString("accessToken")).build()
    // execute blocks until the reply arrives, so this is called from
    // UploadAsyncTask.doInBackground. The body is returned whatever the HTTP status is.
    return getClient(context).newCall(request).execute().body!!.string()
}

/**
 * The uploaded file as an attachment, with its picture size (0X0 for other files).
 */
internal fun composeAttachmentOf(utils: Utils, response: String, file: File): ComposeAttachments {
    // Only the first stored file is used, and an empty array throws here.
    val uploaded = JSONArray(response).getJSONObject(0)
    val bounds = BitmapFactory.Options()
    // Only the dimensions are read, without decoding pixels; for a file that is not an image
    // outWidth and outHeight are -1, and the coercion turns them into 0.
    bounds.inJustDecodeBounds = true
    BitmapFactory.decodeFile(file.path, bounds)
    val width = bounds.outWidth.coerceAtLeast(0)
    val height = bounds.outHeight.coerceAtLeast(0)
    val attachment = ComposeAttachments()
    attachment.fileId = uploaded.getString("id")
    // When the server omits fileName or fileSize, the local file's name and length are used
    // instead.
    attachment.fileName = uploaded.optString("fileName", file.name)
    attachment.fileType = uploaded.optString("fileType")
    attachment.fileSize = uploaded.optString("fileSize", file.length().toString())
    attachment.fileRandomName = file.name
    attachment.fileIsDeleted = "is_deleted_0"
    attachment.fileOriginalWidth = width.toString()
    attachment.fileOriginalHeight = height.toString()
    attachment.fileAspectWidth = utils.getAspectRatioResolution(width, height)
    return attachment
}
