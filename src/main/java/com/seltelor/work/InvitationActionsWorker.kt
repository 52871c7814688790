/*
 * Sends the user's response to a contact invitation as background work, posting to the URL taken
 * from the input data. doWork retries when connectivity or the session token is unavailable.
 * Otherwise it succeeds or fails depending only on whether the server returns a success status. An
 * accept action is sent as a Gson-serialized InvitationAcceptModel, and any other action is sent
 * as a plain JSON object with sender and receiver ids.
 */
package com.seltelor.work

import android.content.Context

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.seltelor.getClient
import com.seltelor.getDataWatcher
import com.seltelor.getGson
import com.seltelor.getWorkerConstraints
import com.seltelor.interfaces.TokenAwareInterface
import com.seltelor.model.dashboard.InvitationAcceptModel
import com.seltelor.utils.ConnectivityDataObservable
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class InvitationActionsWorker(private val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams), TokenAwareInterface {


    companion object{

        const val INVITATIONTYPE = "invitationType"
        const val URL = "url"
        const val SENDER = "sender"
        const val USERID = "userId" //senderId
        const val RECEIVER = "receiver"
        const val RECEIVERID = "receiverId"
        const val TOKEN = "token"
        const val LOGINUSERNAME = "loginUserName"
        const val RECEIVERNAME = "receriverName"
        const val CONTACTID = "contactID"
        const val CONVERSATIONTYPE = "conversationType"
        const val INVITATIONACTION = "invitationAction"
        const val ACCEPT = "accept"

        val tag: String = InvitationActionsWorker::class.java.simpleName

        /**
         * The caller must supply URL, TOKEN, INVITATIONACTION and the ids and names used in the
         * body, because this worker takes no endpoint of its own.
         */
        fun getRequest(context: Context, invitationData: Data):OneTimeWorkRequest{
            return OneTimeWorkRequest.Builder(InvitationActionsWorker::class.java)
                .addTag(tag).setConstraints(getWorkerConstraints(context))
                .setInputData(invitationData).build()
        }

    }

    private val dataWatcher: ConnectivityDataObservable = appContext.getDataWatcher()
    private val client:OkHttpClient = appContext.getClient()
    private val gson:Gson = appContext.getGson()
    private val sessionManager by lazy { SessionManagement(appContext, Utils.SHARED_PREF) }

    override fun doWork(): Result {
        // Same order as the group worker: connectivity first, then token. A null connectivity
        // value throws instead of producing a Result.
        return if(dataWatcher.value ?:throw TypeCastException("null cannot be cast to non-null type kotlin.Boolean"))  {
            if(checkForToken(appContext)){
                // Succeeds when the server answers with a success status, otherwise fails; the
                // body is ignored and no output is produced.
                if (sendInvitationAction(inputData)) Result.success() else Result.failure()
            }else{
                Result.retry()
            }

        } else{
            Result.retry()
        }
    }

    /**
     * Returns true only for HTTP statuses 200 to 299. The response body is never read.
     */
    private fun sendInvitationAction(inputData: Data): Boolean {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

        val inputDataObject = JSONObject()

        val inputRequestData: String
        // Any action other than "accept", including a missing one, takes the sender/receiver
        // branch.
        if(inputData.getString(INVITATIONACTION) == ACCEPT){

            // The string templates turn a missing value into the text "null" instead of omitting
            // the field, so an absent receiver name is sent as contactName "null".
            val inputDataString = InvitationAcceptModel(
                userId = "${inputData.getString(USERID)}",
                userName = "${inputData.getString(LOGINUSERNAME)}",
                contactId = "${inputData.getString(RECEIVERID)}",
                contactName = "${inputData.getString(RECEIVERNAME)}",
                contactType = "${inputData.getString(INVITATIONTYPE)}"

            )
            inputRequestData = gson.toJson(inputDataString)
        }else{
            // Here a missing id is left out of the JSON entirely, because putting a null value
            // removes the key.
            inputDataObject.put(SENDER, inputData.getString(USERID))
            inputDataObject.put(RECEIVER, inputData.getString(RECEIVERID))
            inputRequestData = inputDataObject.toString()
        }



        val body: RequestBody = (inputRequestData).toRequestBody(mediaType)

        // A missing URL or TOKEN throws NullPointerException, and OkHttp rejects a malformed URL
        // with IllegalArgumentException before any request is sent.
        val request = Request.Builder().url(inputData.getString(URL)!!).post(body)
            .addHeader("Content-Type", "application/json")
            .addHeader(
                "Authorization",
                inputData.getString(TOKEN)!!
            ).build()
         // use closes the response after its status is read.
         return client.newCall(request).execute().use { it.isSuccessful }

    }

    /**
     * Supplies TokenAwareInterface with the lazily created session manager used by checkForToken.
     */
    override val session: SessionManagement get() {
        return sessionManager
    }

    override fun handleTokenRefreshed() {
        //no-ops
    }
}
