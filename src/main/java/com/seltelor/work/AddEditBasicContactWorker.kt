/*
 * Sends a contact add-or-edit request to the server as background work and returns the server's
 * reply as output data. getRequest builds a one-time request that carries the caller's Data. When
 * the request runs, doWork checks connectivity and the token through TokenAwareInterface, then
 * addEditContact posts the jsonData payload to the user-specific contacts URL. The response text
 * goes back under the basicContactResponse key. Being offline, failing the token check, or hitting
 * a network error all lead to a retry.
 */
package com.seltelor.work

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.seltelor.constants.Constants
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
import org.json.JSONObject
import java.io.IOException

class AddEditBasicContactWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams),TokenAwareInterface {

    /**
     * These keys are shared with callers that build the input Data and read the output. Most of
     * them name JSON fields, while add, token, userId and jsonData are read by this worker and
     * basicContactResponse is written by it.
     */
    companion object {
        const val add = "add"
        const val firstName = "firstName"
        const val middleName = "middleName"
        const val lastName = "lastName"
        const val name = "name"
        const val nickname = "nickname"
        const val suffix = "suffix"
        const val prefix = "prefix"
        const val company = "company"
        const val jobTitle = "jobTitle"
        const val emailId = "emailId"
        const val emailType = "emailType"
        const val emailPrivilegeType = "emailPrivilegeType"
        const val phones = "phones"
        const val countryCode = "countryCode"
        const val countryCodeRefId = "countryCodeRefId"
        const val mobilePrivilegeType = "mobilePrivilegeType"
        const val mobileType = "mobileType"
        const val isSeltelorUser = "isSeltelorUser"
        const val links = "links"
        const val mailingAddresses = "mailingAddresses"
        const val namePrivilegeType = "namePrivilegeType"
        const val privacy = "privacy"
        const val notes = "notes"
        const val moreFields = "moreFields"
        const val profilePicture = "profilePicture"
        const val anniversary = "anniversary"
        const val mobile = "mobile"
        const val emails = "emails"
        const val birthday = "birthday"
        const val contactInfo = "contactInfo"
        const val fullName = "fullName"
        const val createdBy = "createdBy"

        const val token = "token"
        const val userId = "userId"
        const val jsonData = "jsonData"
        const val id = "id"
        const val basicContactResponse = "basicContactResponse"
        val tag = AddEditBasicContactWorker::class.java.simpleName

        /**
         * The request is tagged with the class's simple name, so callers can find or cancel it by
         * tag. The given Data becomes the worker's inputData and needs token, userId, jsonData and
         * an add value of "add" for anything to be sent.
         */
        fun getRequest(context: Context, imageData: Data): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(AddEditBasicContactWorker::class.java)
                .addTag(tag)
                .setConstraints(getWorkerConstraints(context))
                .setInputData(imageData)
                .build()
        }
    }

    /**
     * This value is read at the start of each run, and false makes the worker retry without
     * contacting the server.
     */
    private val dataWatcher: ConnectivityDataObservable = appContext.getDataWatcher()
    /**
     * The session manager is built lazily on the first read of session and then reused for the
     * life of this worker instance.
     */
    private val sessionManager : SessionManagement by lazy {
        SessionManagement(appContext, Utils.SHARED_PREF)
    }
    override fun doWork(): Result {

        // Connectivity is checked before the token, so an offline device retries without any token
        // work.
        val isConnected = dataWatcher.value as Boolean
        val result: Result
        if (!isConnected) return Result.retry()
        // A failed token check retries rather than fails, so the work stays queued until a later
        // run passes the check.
        if (checkForToken(appContext)) {
            // Only input whose add value equals "add" reaches the server. Any other value, or a
            // missing one, fails without sending anything.
            result = if (inputData.getString(add)=="add") {
                // A network error retries. An empty string stands for any other caught exception,
                // so it maps to failure. A non-empty body counts as success whatever the HTTP
                // status was.
                val contactResponse = try {
                    addEditContact(inputData)
                } catch (e: IOException) {
                    return Result.retry()
                }
                if (contactResponse != ""){
                    val outputData = Data.Builder()
                    outputData.put(basicContactResponse, contactResponse)
                    Result.success(outputData.build())
                } else {
                    Result.failure()
                }
            } else {
                Result.failure()
            }
        } else {
            result = Result.retry()
        }
        return result
    }

    /**
     * Add/Edit contact
     */
    private fun addEditContact(inputData : Data): String {
        return try {
            // The userId from the input is formatted into the contacts URL template held in
            // Constants.
            val url = String.format(Constants.mGetContactUsersUrl, inputData.getString(userId))
            val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
            // jsonData is parsed and then serialized again, so text that is not a JSON object
            // throws JSONException. The generic catch below turns that into the empty-string
            // result.
            val postData = JSONObject(inputData.getString(jsonData).toString())
            val body = postData.toString().toRequestBody(JSON)

            val request: Request = Request.Builder().url(url).post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", inputData.getString(token)!!)
                .build()

            val response = OkHttpClient().newCall(request).execute()
            val resBody = response.body
            resBody!!.string()
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            ""
        }
    }

    override val session: SessionManagement get() {
        return sessionManager
    }

    /**
     * This method is left empty, so a token refresh does not change the token carried in this
     * run's input data.
     */
    override fun handleTokenRefreshed() {
    }

}
