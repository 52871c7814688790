/*
 * Posts a composed message to a server URL as background work and returns the raw response body as
 * output. getRequest queues a one-time request whose input Data carries the message fields,
 * recipient lists as JSON array text, the target URL and the auth token. doWork checks
 * connectivity and the token through TokenAwareInterface. sendComposedMessage then builds the JSON
 * body from those fields and runs the call on the client taken from the application context.
 */
package com.seltelor.work

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.seltelor.getClient
import com.seltelor.getDataWatcher
import com.seltelor.getWorkerConstraints
import com.seltelor.interfaces.TokenAwareInterface
import com.seltelor.utils.ConnectivityDataObservable
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class ComposeActionsWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams), TokenAwareInterface {

    /**
     * COMPOSEMESSAGERESPONSE names the output key. Most keys after it serve both as input Data
     * keys and as JSON field names, while URL and TOKEN are only read from input. Of the fixed
     * values from YES onward, only ORIGIN is used by this worker.
     */
    companion object {
        const val COMPOSEMESSAGERESPONSE = "composeMessageResponse"

        const val MESSAGE = "message"
        const val SUBJECT = "subject"
        const val MESSAGEONNET = "messageOnNet"
        const val USERNAME = "userName"
        const val USERID = "userId"
        const val TOUSERS = "toUsers"
        const val THREADINFO = "threadInfo"
        const val CCUSERS = "ccUsers"
        const val FILES = "files"
        const val LINKS = "links"
        const val ISGROUP = "isGroup"
        const val ORIGINTITLE = "origin"
        const val URL = "url"
        const val TOKEN = "token"

        const val YES = "yes"
        const val ORIGIN = "mobile"
        const val ONNET = "on-net"
        const val OFFNET = "off-net"
        const val EMAIL = "email"
        const val EXTERNAL_USER = "external_user"

        val tag = ComposeActionsWorker::class.java.simpleName

        /**
         * The request is tagged with the class's simple name, so callers can find or cancel it by
         * tag, and the given Data becomes the worker's inputData.
         */
        fun getRequest(context: Context, composeMessageData: Data): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(ComposeActionsWorker::class.java)
                .addTag(tag)
                .setConstraints(getWorkerConstraints(context))
                .setInputData(composeMessageData)
                .build()
        }
    }

    private val dataWatcher: ConnectivityDataObservable = appContext.getDataWatcher()
    /**
     * The HTTP client comes from the application context rather than being built for each call.
     */
    private val client: OkHttpClient = appContext.getClient()
    private val sessionManager : SessionManagement by lazy {
        SessionManagement(appContext, Utils.SHARED_PREF)
    }
    override fun doWork(): Result {

        // Connectivity is checked first, so an offline device retries before any token or network
        // work.
        val isConnected = dataWatcher.value as Boolean
        val result: Result
        if (!isConnected) return Result.retry()
        // A failed token check retries rather than fails, which keeps the message queued for a
        // later run.
        if (checkForToken(appContext)) {
            val sendMessage : String
            // Exceptions from building or sending the request are not caught here and leave
            // doWork. Any returned body is reported as success, whatever its HTTP status.
            sendMessage = sendComposedMessage(inputData)
            val outputData = Data.Builder()
            outputData.put(COMPOSEMESSAGERESPONSE, sendMessage)

            result = Result.success(outputData.build())
        } else {
            result = Result.retry()
        }
        return result
    }

    private fun sendComposedMessage(inputData : Data): String {
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()

        // isGroup arrives as integer text. For example, "1" gives true, "0" gives false, and a
        // missing or non-numeric value throws.
        val isGroupChat = Integer.parseInt(inputData.getString(ISGROUP)!!) != 0

        val postData = JSONObject()
        postData.put(MESSAGE, inputData.getString(MESSAGE))
        postData.put(SUBJECT, inputData.getString(SUBJECT))
        postData.put(MESSAGEONNET, inputData.getString(MESSAGEONNET))
        postData.put(USERNAME, inputData.getString(USERNAME))
        postData.put(USERID, inputData.getString(USERID))
        // Recipient, cc and file lists arrive as JSON array text and are parsed back into arrays,
        // so malformed text throws JSONException.
        postData.put(TOUSERS, JSONArray(inputData.getString(TOUSERS)))
        postData.put(THREADINFO, JSONArray(inputData.getString(TOUSERS)))
        postData.put(CCUSERS, JSONArray(inputData.getString(CCUSERS)))
        postData.put(FILES, JSONArray(inputData.getString(FILES)))
        // links is always sent as an empty array, whatever the input holds.
        postData.put(LINKS, JSONArray())
        postData.put(ISGROUP, isGroupChat)
        // The origin field always carries the constant ORIGIN value.
        postData.put(ORIGINTITLE, ORIGIN)

        val body = postData.toString().toRequestBody(JSON)

        val request = Request.Builder()
            .url(inputData.getString(URL)!!)
            .post(body)
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", inputData.getString(TOKEN)!!)
            .build()
        // execute blocks until the response arrives, which is acceptable because doWork runs off
        // the main thread.
        val response = client.newCall(request).execute()
        val resBody = response.body
        // The body text is returned unparsed, and doWork stores it under COMPOSEMESSAGERESPONSE.
        return resBody!!.string()
    }

    override val session: SessionManagement get() {
        return sessionManager
    }

    override fun handleTokenRefreshed() {
    }
}
