/*
 * Sends one of three group-related requests to the server as background work: accepting a group
 * invitation, rejecting one, or deleting a message attachment, chosen by the optionType value in
 * the input data. getRequest builds the one-time work request, and doWork then checks connectivity
 * and the session token in that order, asking WorkManager to retry if either check fails. Each
 * action builds a JSON body from the input data, or for deletion also from stored attachment rows,
 * and passes it to callAPIRequest. callAPIRequest posts the body synchronously with the input
 * token as the Authorization header and returns the response text, which doWork stores under a
 * per-action output key.
 */
package com.seltelor.work

import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.seltelor.getClient
import com.seltelor.getDataWatcher
import com.seltelor.getDatabase
import com.seltelor.getWorkerConstraints
import com.seltelor.constants.Constants
import com.seltelor.interfaces.TokenAwareInterface
import com.seltelor.utils.ConnectivityDataObservable
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class GroupInvitationActionsWorker(private val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams), TokenAwareInterface {


    /**
     * Keys read from the input Data and field names written into the JSON bodies. OPTIONDELETE and
     * DELETE share the value "delete", but DELETE is only used as a URL path segment.
     */
    companion object{

        const val ADMINID = "adminId"
        const val CONVERSATIONID = "conversationId"
        const val MESSAGEID = "messageId"
        const val USERID = "userId"
        const val GROUPID = "groupId"
        const val ACCEPTEDBY = "acceptedBy"
        const val REJECTEDBY = "rejectedBy"
        const val TOKEN = "token"
        const val OPTIONTYPE = "optionType"
        const val USERID1= "user_id"
        const val USERNAME= "user_name"
        const val MESSAGE= "message"
        const val FILETYPE= "fileType"
        const val FILEID= "fileId"
        const val FILECONTENT= "fileContent"
        const val ATTACHMENT= "attachment"
        const val FILE = "file"
        const val DELETE = "delete"
        const val OPTIONACCEPT = "accept"
        const val OPTIONREJECT = "reject"
        const val OPTIONDELETE = "delete"

        val tag: String = GroupInvitationActionsWorker::class.java.simpleName

        /**
         * The caller must supply OPTIONTYPE, TOKEN and the fields of the chosen action in
         * invitationData. The shared tag lets all such work be observed or cancelled together.
         */
        fun getRequest(context: Context, invitationData: Data): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(GroupInvitationActionsWorker::class.java)
                .addTag(tag).setConstraints(getWorkerConstraints(context))
                .setInputData(invitationData).build()
        }
        /**
         * Output keys under which doWork stores the raw response body of a successful accept,
         * reject or delete call.
         */
        const val acceptAPIResponse = "acceptAPIResponse"
        const val rejectAPIResponse = "rejectAPIResponse"
        const val deleteAPIResponse = "deleteAPIResponse"
        const val TAG_0 = "0"
        const val TAG_1 = "1"
    }

    val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    private val dataWatcher: ConnectivityDataObservable = appContext.getDataWatcher()
    private val client:OkHttpClient = appContext.getClient()
    /**
     * Lazy, so the session manager is only built when the session property is first read, for
     * example during checkForToken.
     */
    private val sessionManager by lazy { SessionManagement(appContext, Utils.SHARED_PREF) }

    override fun doWork(): Result {
        // Connectivity is checked before the token. A null observable value throws
        // TypeCastException here instead of producing a Result.
        return if(dataWatcher.value ?:throw TypeCastException("null cannot be cast to non-null type kotlin.Boolean")) {
            // checkForToken comes from TokenAwareInterface and reads the session property below.
            // When it returns false, the work is retried rather than failed.
            if(checkForToken(appContext)){
                // A missing optionType is null, matches none of the three options and ends in the
                // final failure branch.
                if(inputData.getString(OPTIONTYPE) == OPTIONACCEPT) {
                    val acceptAPIResponseData = callAcceptAction(inputData)
                    // An empty result counts as failure; an error HTTP status also yields an
                    // empty result.
                    if(acceptAPIResponseData != "") {
                        val output = workDataOf(acceptAPIResponse to acceptAPIResponseData)
                        Result.success(output)
                    } else{
                        Result.failure()
                    }

                }else if(inputData.getString(OPTIONTYPE) == OPTIONREJECT){
                    val rejectAPIResponseData = callRejectAction(inputData)
                    if(rejectAPIResponseData != ""){
                        val output = workDataOf(rejectAPIResponse to rejectAPIResponseData)
                        Result.success(output)
                    }else{
                        Result.failure()
                    }

                }else if(inputData.getString(OPTIONTYPE) == OPTIONDELETE){
                    val deleteAPIResponseData = callDeleteAttachmentAction(inputData)
                    if(deleteAPIResponseData != ""){
                        val output = workDataOf(deleteAPIResponse to deleteAPIResponseData)
                        Result.success(output)
                    }else{
                        Result.failure()
                    }
                }
                else{
                    // An unknown option fails permanently, because retrying would send the same
                    // input again.
                    Result.failure()
                }
            }else{
                Result.retry()
            }
        } else{
            Result.retry()
        }
    }

    /**
     * With Android's org.json, putting a null value removes the key, so any field missing from the
     * input is left out of the body.
     */
    private fun callAcceptAction(invitationData: Data): String{
        val inputDataObject = JSONObject()
        inputDataObject.put(ADMINID, invitationData.getString(ADMINID))
        inputDataObject.put(CONVERSATIONID, invitationData.getString(CONVERSATIONID))
        inputDataObject.put(MESSAGEID, invitationData.getString(MESSAGEID))
        inputDataObject.put(USERID, invitationData.getString(USERID))
        inputDataObject.put(GROUPID, invitationData.getString(GROUPID))
        inputDataObject.put(ACCEPTEDBY, invitationData.getString(ACCEPTEDBY))

        // Formatting with "%s" yields the constant's text unchanged, so the request goes to that
        // URL as is.
        val requestURl = "${String.format("%s" , Constants.ACCEPT_GRPUP_MEMBER_URL)}"

        return callAPIRequest(inputDataObject,requestURl)

    }

    private fun callRejectAction(invitationData: Data): String{
        val inputDataObject = JSONObject()
        inputDataObject.put(CONVERSATIONID, invitationData.getString(CONVERSATIONID))
        inputDataObject.put(MESSAGEID, invitationData.getString(MESSAGEID))
        inputDataObject.put(USERID, invitationData.getString(USERID))
        inputDataObject.put(GROUPID, invitationData.getString(GROUPID))
        // The rejectedBy field is filled from the input's acceptedBy key, so callers pass the
        // rejecting user under that key.
        inputDataObject.put(REJECTEDBY, invitationData.getString(ACCEPTEDBY))

        val requestURl = "${String.format("%s" , Constants.REJECT_GRPUP_MEMBER_URL)}"

        return callAPIRequest(inputDataObject,requestURl)

    }

    private fun callDeleteAttachmentAction(invitationData: Data): String{

        val db = getDatabase(appContext)
        val attachmentList = db.attachmentsDAO.getAttachmentsByMsgIdAndConversationId(invitationData.getString(
            CONVERSATIONID), invitationData.getString(MESSAGEID))

        var messageBody = ""

        // With no stored attachments, the message stays empty and no file content prefix is added.
        if(attachmentList != null && attachmentList.isNotEmpty()){
            for(info in attachmentList){
                // Entries are joined with no separator, each one starting with "<attachment:" and
                // followed by nine colon-separated fields, so two rows give
                // "<attachment:…<attachment:…".
                messageBody = "$messageBody<attachment:${info.fileId}:${info.fileName}:${info.fileType}:${info.fileRandomName}:${info.fileBytes}:${info.fileIsDeleted}:${info.fileActualWidthHeight}:${info.fileCroppedWidthHeight}"
            }
            // The result is the input file content, a space, and then the entries. A missing
            // FILECONTENT is formatted as the text "null".
            messageBody = String.format("%s %s", invitationData.getString(FILECONTENT),messageBody)
        }

        val inputDataObject = JSONObject()
        inputDataObject.put(USERID1, invitationData.getString(USERID))
        inputDataObject.put(USERNAME, invitationData.getString(USERNAME))
        inputDataObject.put(MESSAGE, messageBody)
        inputDataObject.put(FILETYPE, ATTACHMENT)

        // The message id is appended directly to the base URL. For message m1 and file f7 this
        // gives the base URL followed by "m1/file/f7/delete".
        val requestURl = String.format(
                "%s%s/%s/%s/%s",
                Constants.DELETE_ATTACHMENT_URL,
                invitationData.getString(MESSAGEID),
                FILE,
                invitationData.getString(FILEID),
                DELETE
        );

        return callAPIRequest(inputDataObject,requestURl)

    }

    /**
     * Runs on the worker thread and blocks until the response arrives. An IOException from execute
     * is not caught here, so it propagates out of doWork.
     */
    private fun callAPIRequest(inputDataObject: JSONObject,
                               requestUrl: String): String {
        Log.e("DELETE", "URL:$requestUrl")
        Log.e("DELETE", "INPUT:$inputDataObject")


        val body: RequestBody = (inputDataObject.toString()).toRequestBody(mediaType)
        val request = Request.Builder().url(requestUrl).post(body)
            .addHeader("Content-Type", "application/json")
            .addHeader(
                "Authorization",
                inputData.getString(TOKEN)!!
            ).build()
        // use closes the response whichever branch returns.
        client.newCall(request).execute().use { response ->
            return if (response.isSuccessful) response.body!!.string() else ""
        }

    }

    /**
     * Gives TokenAwareInterface the lazily built session manager.
     */
    override val session: SessionManagement get() {
        return sessionManager
    }

    override fun handleTokenRefreshed() {
        //no-ops
    }
}
