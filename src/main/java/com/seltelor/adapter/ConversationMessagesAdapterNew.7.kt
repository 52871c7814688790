package com.seltelor.adapter

import android.os.AsyncTask
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.util.IOUtils
import com.seltelor.constants.Constants
import com.seltelor.getDatabase
import com.seltelor.utils.JSONParser
import com.seltelor.utils.Progress
import com.squareup.picasso.Picasso
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ConversationMessagesAdapterNew : RecyclerView.Adapter<ConversationMessagesAdapterNew.ViewHolder>() {

    private var adminId: String? = null
    private var conversId: String? = null
    private var grpId: String? = null
    private var msgId: String? = null

    private var aceptId: String? = null
    private var memberId: String? = null
    internal var attachment_msgId: String? = null
    internal var attachment_fileId: String? = null
    internal var attachment_conversId: String? = null
    private var attachment_message_content: String? = null
    private val youtubeTitlesDetailsMap: HashMap<String, String> = HashMap()
    private val youtubeAuthorTitlesDetailsMap: HashMap<String, String> = HashMap()
    private val vimeoTitlesDetailsMap: HashMap<String, String> = HashMap()
    private val vimeoAuthorTitlesDetailsMap: HashMap<String, String> = HashMap()
    private val vimeoThumbUrlDetailsMap: HashMap<String, String> = HashMap()
    private var loginId: Int = 0
    private var userFirstName: String? = null
    private var userLastName: String? = null

    /**
     * Runs one group-member or attachment action off the main thread; the Int passed to execute
     * selects the action and is handed back to onPostExecute.
     */
    inner class GroupMemberActionsTask : AsyncTask<Int, Void, Int>() {
        internal var json: JSONObject? = null
        internal var url: String? = null

        internal var Message = ""
        private var status: Int = 0

        internal var finalMsg = " "
        override fun onPreExecute() {
            Progress.showProgress(context, "Please wait...")
        }

        /**
         * Every failure is only logged, so json stays null when a request or payload step throws.
         */
        override fun doInBackground(vararg params: Int?): Int {
            try {
                when {
                    // Accept and reject send the same ids, except that only accept sends adminId;
                    // aceptId is sent as acceptedBy or rejectedBy.
                    params[0] == GROUP_MEMBER_ACCEPT -> {
                        url = String.format("%s", Constants.ACCEPT_GRPUP_MEMBER_URL)
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("adminId", adminId)
                            jsonObject.put("conversationId", conversId)
                            jsonObject.put("messageId", msgId)
                            jsonObject.put("userId", memberId)
                            jsonObject.put("groupId", grpId)
                            jsonObject.put("acceptedBy", aceptId)
                            json = JSONParser().makeHttpPostConnection1(url, jsonObject, mSessionManage.getString("accessToken"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    params[0] == GROUP_MEMBER_REJECT -> {
                        url = String.format("%s", Constants.REJECT_GRPUP_MEMBER_URL)
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("conversationId", conversId)
                            jsonObject.put("messageId", msgId)
                            jsonObject.put("userId", memberId)
                            jsonObject.put("groupId", grpId)
                            jsonObject.put("rejectedBy", aceptId)
                            json = JSONParser().makeHttpPostConnection1(url, jsonObject, mSessionManage.getString("accessToken"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    params[0] == DELETE_ATTACHMENT -> {
                        // finalMsg keeps its " " default when the DAO returns null or an empty
                        // list, so the server then receives " " as the message.
                        var attachmentStatus = ""
                        val attachmentDetails = getDatabase(context).attachmentsDAO.getAttachmentsByMsgIdAndConversationId(attachment_conversId, attachment_msgId)

                        val listOfAttachments = attachmentDetails
                        if (listOfAttachments != null) {
                            if (listOfAttachments.isNotEmpty()) {
                                for (i in listOfAttachments.indices) {
                                    val eachAttachment = listOfAttachments[i]
                                    // Each attachment adds one marker with eight colon-separated
                                    // fields, e.g.
                                    // "<attachment:7:a.png:image:r1:2048:is_deleted_0:100x80:50x40",
                                    // appended with no separator between markers.
                                    attachmentStatus += String.format("<attachment:%s:%s:%s:%s:%s:%s:%s:%s"
                                            , eachAttachment.fileId
                                            , eachAttachment.fileName
                                            , eachAttachment.fileType
                                            , eachAttachment.fileRandomName
                                            , eachAttachment.fileBytes
                                            , eachAttachment.fileIsDeleted
                                            , eachAttachment.fileActualWidthHeight
                                            , eachAttachment.fileCroppedWidthHeight)
                                }
                                // With content "hi" and the single marker above, the message is
                                // "hi <attachment:7:...".
                                finalMsg = String.format("%s %s", attachment_message_content, attachmentStatus)
                            }
                        }

                        // With msgId 42 and fileId 7 this gives DELETE_ATTACHMENT_URL +
                        // "42/file/7/delete".
                        url = String.format("%s%s/%s/%s/%s", Constants.DELETE_ATTACHMENT_URL, attachment_msgId, "file", attachment_fileId, "delete")
                        try {
                            val fullName = "$userFirstName $userLastName"
                            val jsonObject = JSONObject()
                            jsonObject.put("user_id", loginId)
                            jsonObject.put("user_name", fullName)
                            jsonObject.put("message", finalMsg)
                            jsonObject.put("fileType", "attachment")
                            json = JSONParser().makeHttpPostConnection1(url, jsonObject, mSessionManage.getString("accessToken"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returning the request code lets onPostExecute branch on the same constants as this
            // method.
            return params[0]!!
        }

        override fun onPostExecute(result: Int?) {
            try {
                // The dialog is closed before anything else, so it closes even if a later step
                // throws.
                Progress.hideDialog()
                when {
                    // Accept and reject both remove the request message from the list, whether or
                    // not the server call succeeded.
                    result == GROUP_MEMBER_ACCEPT -> context.deleteMessageFromTheList(conversId, msgId)

                    result == GROUP_MEMBER_REJECT -> context.deleteMessageFromTheList(conversId, msgId)

                    result == DELETE_ATTACHMENT -> {
                        if (json != null) {
                            // Any reply other than this exact text resets the local attachment to
                            // "is_deleted_0". A missing "message" key throws JSONException, which
                            // is caught below and skips the update.
                            if (json!!.getString("message") != "File deleted successfully") {
                                getDatabase(context).attachmentsDAO.updateAttachmentIsDeleteStatus(attachment_conversId, attachment_msgId, "is_deleted_0", attachment_fileId)
                            }
                        } else {
                            // Thrown only to reach the catch below, so a failed request leaves the
                            // local attachment record unchanged.
                            throw NullPointerException()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches a YouTube video's title and author through the oEmbed endpoint and writes them into
     * the given views.
     */
    private inner class YoutubeDataDisplayTask internal constructor(internal var subYTTitle: TextView, internal var subYTATitle: TextView, internal var youtubeLink: String, internal var youtId: String) : AsyncTask<String, Void, Void>() {

        internal var responseObj: JSONObject? = null

        override fun doInBackground(vararg params: String): Void? {
            try {
                // The link is URL-encoded so its own query string stays inside the url parameter.
                val youtubeJsonURL = URL("https://www.youtube.com/oembed?url=" + URLEncoder.encode(youtubeLink, "UTF-8") + "&format=json")
                responseObj = JSONObject(IOUtils.toString(youtubeJsonURL.openStream()))
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            try {

                if (responseObj != null) {
                    @Suppress("NAME_SHADOWING") val youtubeTitle = responseObj!!.getString("title")
                    subYTTitle.text = youtubeTitle
                    subYTTitle.typeface = utils.mRobotoBold
                    // Both maps use youtId + "title" as the key; they are separate maps, so the
                    // author entry does not overwrite the title.
                    youtubeTitlesDetailsMap[youtId+"title"] = youtubeTitle

                    @Suppress("NAME_SHADOWING") val youtubeAuthorTitle = responseObj!!.getString("author_name")
                    youtubeAuthorTitlesDetailsMap[youtId+"title"] = youtubeAuthorTitle
                    subYTATitle.text = youtubeAuthorTitle
                    subYTATitle.typeface = utils.mRobotoRegular
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches title, author and thumbnail for one Vimeo id and writes them into the given views.
     */
    private inner class VimeoDataDisplayTask internal constructor(internal var subVMTitle: TextView, internal var subVMATitle: TextView, internal var thumbImage: ImageView, internal var vimeoId: String) : AsyncTask<String, Void, Void>() {
        internal lateinit var url: URL

        internal var server_response = ""

        override fun doInBackground(vararg params: String): Void? {
            var urlConnection: HttpURLConnection? = null
            try {
                url = URL("https://vimeo.com/api/v2/video/$vimeoId.json")
                urlConnection = url.openConnection() as HttpURLConnection
                // Only a 200 body is read; otherwise server_response stays "" and onPostExecute
                // changes nothing.
                if (urlConnection.responseCode == 200) {
                    server_response = urlConnection.inputStream.bufferedReader().use { it.readText() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                urlConnection?.disconnect()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            try {
                if (server_response != "") {
                    // The response is a JSON array; only its first element is used.
                    val jsonObject = JSONArray(server_response).getJSONObject(0)

                    @Suppress("NAME_SHADOWING") val vimeoTitle = jsonObject.getString("title")
                    subVMTitle.text = vimeoTitle
                    vimeoTitlesDetailsMap[vimeoId+"title"] = vimeoTitle

                    @Suppress("NAME_SHADOWING") val vimeoAuthorTitle = jsonObject.getString("user_name")
                    vimeoAuthorTitlesDetailsMap[vimeoId+"title"] = vimeoAuthorTitle
                    subVMATitle.text = vimeoAuthorTitle

                    @Suppress("NAME_SHADOWING") var setThumbUrl: String = jsonObject.getString("thumbnail_medium")
                    // The replacement is case-sensitive, so ".WEBP" is left unchanged.
                    setThumbUrl = setThumbUrl.replace(".webp", ".png", false)
                    vimeoThumbUrlDetailsMap[vimeoId+"title"] = setThumbUrl

                    // centerInside scales the thumbnail to fit inside the resized bounds without
                    // cropping.
                    Picasso.get().load(setThumbUrl).resize(utils.setWidth(150), utils.setHeight(112)).centerInside().into(thumbImage)

                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
