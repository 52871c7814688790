package com.seltelor.service

import android.app.Service
import android.os.AsyncTask
import com.seltelor.constants.Constants
import com.seltelor.getEventBus
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.utils.JSONParser
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.rxbus.RxBus
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Timer

// Holds the shared static state and the SettingsTask background task that fetches group
// settings and parsed HTML content and then pushes the results to the event bus.
class SocketServiceLatest : Service() {
    /**
     * Shared static state read by SettingsTask; groupId, globalMsgId, globalGpConId and globalObj
     * must be set before the task runs, and tasks running at once all see the same values.
     */
    companion object {
        var groupId = ""
        var globalObj = ""
        var globalMsgId = ""
        var globalGpConId = ""
        var globalParsedContent = ""
        var mResponse: String = ""
        var mTimerForNeverEnd: Timer? = null

        var eachMessageAttachments = mutableListOf<AttachmentsDetails>()
    }

    var timer: Timer? = null

    /**
     * doInBackground does only the HTTP call; onPostExecute runs on the main thread, so the
     * session writes, DB writes and bus events happen there.
     */
    class SettingsTask(serviceInstance: SocketServiceLatest) :
        AsyncTask<Int?, Void, Int>() {
        private val serviceReference: WeakReference<SocketServiceLatest>
        var json: JSONObject? = null
        var url: String? = null
        private var status = 0
        var Message = ""
        val socketService: SocketServiceLatest?

        override fun doInBackground(vararg taskIds: Int?): Int {
            try {
                val taskId = taskIds[0]!!
                // Returning the id without a request leaves json null, so onPostExecute does
                // nothing.
                if (socketService == null) return taskId
                when (taskId) {
                    UPDATE_GROUP_SETTINGS -> {
                        // For example, base "B" and groupId "42" give "B/42".
                        url =
                            String.format("%s/%s", Constants.GET_GROUP_DETAILS_URL, groupId)
                        // A failed request leaves json null, which skips the post-execute
                        // handling.
                        try {
                            json = JSONParser().makeHttpGetConnection1(
                                url,
                                socketService.mSessionManage.getString("accessToken")
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    GET_PARSED_HTML_CONTENT -> {
                        // No slash after the base: base "B/", message "m1" and user "u1" give
                        // "B/m1/u1".
                        url = String.format(
                            "%s%s/%s",
                            Constants.GET_PARSED_HTML_CONTENT_URL,
                            globalMsgId,
                            socketService.mSessionManage.getString("userId")
                        )
                        try {
                            json = JSONParser().makeHttpGetConnection1(
                                url,
                                socketService.mSessionManage.getString("accessToken")
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The id is returned even after a failure, so onPostExecute always gets the same id;
            // json decides whether it acts.
            return taskIds[0]!!
        }

        override fun onPostExecute(taskId: Int) {
            try {
                if (socketService == null) return
                when (taskId) {
                    UPDATE_GROUP_SETTINGS -> {
                        if (json != null) {
                            if (json!!.has("addUsersToGroup")) {
                                socketService.mSessionManage.putString(
                                    "addUsersPermission",
                                    json!!.getString("addUsersToGroup")
                                )
                            }
                            if (json!!.has("createdBy")) {
                                socketService.mSessionManage.putString(
                                    "groupCreatedBy",
                                    json!!.getString("createdBy")
                                )
                            }
                            // The avatar event is still sent, with an empty URL, when the response
                            // has no image.
                            var groupImage = ""
                            if (json!!.has("groupImage")) {
                                groupImage = json!!.getString("groupImage")
                            }
                            val tempUrl = groupImage
                            socketService?.run {
                                val eventBus = getEventBus()
                                eventBus.send(
                                    RxBus.UpdateGroupAvatarStatus(
                                        globalGpConId,
                                        tempUrl
                                    )
                                )
                                eventBus.send(
                                    RxBus.UpdateGroupSettingsStatus(
                                        json!!
                                    )
                                )
                            }
                        }
                    }

                    GET_PARSED_HTML_CONTENT -> {
                        if (json != null) {
                            // Cleared first so content from an earlier message is not reused when
                            // "content" is absent.
                            globalParsedContent = ""
                            if (json!!.has("content")) {
                                globalParsedContent =
                                    json!!.getString("content")
                            }
                            // If globalObj is not valid JSON, this throws and the outer catch
                            // skips storage and events.
                            val obj = JSONObject(globalObj)
                            socketService?.getAndStoreExternalUsers(obj)
                            socketService?.insertOrUpdateRecordInConversation(
                                globalObj
                            )
                            socketService?.insertRecordInDb(
                                globalObj
                            )
                            // A missing key throws here, after the DB writes, so they stay but no
                            // events are sent.
                            val conversationId = obj.getString("conversationId")
                            val sentOn = obj.getString("postedOn")
                            val serverInboxId = obj.getString("sender")
                            val mMessageId = obj.getString("messageId")
                            socketService?.run {
                                val eventBus = getEventBus()
                                eventBus.send(
                                    RxBus.UpdateUserChatDataFromService(
                                        conversationId,
                                        globalParsedContent,
                                        sentOn,
                                        serverInboxId,
                                        mMessageId,
                                        SocketTopics.OFFNETEMAIL.name,
                                        globalObj
                                    )
                                )
                                eventBus.send(RxBus.UpdateUnreadCount())
                            }
                            // Cleared only on success; after an exception globalObj keeps the old
                            // message.
                            globalObj = ""
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Ids passed to execute() to pick the request.
         */
        companion object {
            const val UPDATE_GROUP_SETTINGS = 1
            const val GET_PARSED_HTML_CONTENT = 2
        }

        init {
            serviceReference = WeakReference(serviceInstance)
            socketService = serviceReference.get()!!
        }
    }

}
