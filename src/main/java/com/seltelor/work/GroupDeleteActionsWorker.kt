/*
 * Posts a delete request for contact-info entries of a user and passes the server reply back as
 * work output. doWork retries while the data watcher reports false, or when the "add" input is
 * anything other than "groupDeleteApi". deleteFieldApiRequest reads userId, keyId, offnetUserId
 * and token from the input data and builds a JSON body. It sends the body by POST with the token
 * as the Authorization header. A non-empty reply becomes the "groupDeleteResponse" output, and an
 * empty string fails the work.
 */
package com.seltelor.work

import android.content.Context

import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.seltelor.constants.Constants
import com.seltelor.getDataWatcher

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

class GroupDeleteActionsWorker(appContext: Context,
                               workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        val tag = GroupDeleteActionsWorker::class.java.simpleName

        const val UNIQUEKEY = "uniqueKey"
        const val ID = "id"
        const val CATEGORY = "category"

    }

    private val dataWatcher = appContext.getDataWatcher()


    override fun doWork(): Result {
        if (!(dataWatcher.value as Boolean)) {
            return Result.retry()
        }
        if (inputData.getString("add") == "groupDeleteApi") {
            val data = deleteFieldApiRequest(inputData)
            // Every error in the request comes back as "", so an empty string is the only failure
            // signal.
            return if (data != "") {
                val outputData = workDataOf("groupDeleteResponse" to data)
                Result.success(outputData)
            } else {
                Result.failure()
            }
        } else {
            return Result.retry()
        }
    }

    // Deletes contact information fields through the API; returns the response body or "" on failure
    private fun deleteFieldApiRequest(customInput: Data): String {
        try {
            var bodyObj: JSONObject

            var groupDeleteUrl: String
            var userId: String? = ""
            var keyId: String? = ""
            var id: String? = ""
            // The URL is the Constants.server result plus the user id and the path suffix. With
            // userId 42 it ends in "42/contact-info/mobile/delete".
            groupDeleteUrl =
                Constants.server("https://qaapi.example/users/v1/user/") + customInput.getString("userId") + "/contact-info/mobile/delete"

            userId = customInput.getString("userId")
            keyId = customInput.getString("keyId")
            id = customInput.getString("offnetUserId")

            val client = OkHttpClient()
            val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
            bodyObj = JSONObject()
            // keyId must be JSON array text, such as ["a","b"]. Any other text throws, and the
            // catch below turns that into "".
            val  userData = JSONArray(keyId)
            // offnetUserId must be numeric text: "17" becomes 17. Non-numeric text throws
            // NumberFormatException, which is caught.
            bodyObj.put("contactUserId", id?.toInt())
            bodyObj.put("userData", userData)
            val body = bodyObj.toString().toRequestBody(JSON)


            val requestDelete = Request.Builder()
                .url(groupDeleteUrl)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", customInput.getString("token")!!)
                .build()

            val response: Response

            response = client.newCall(requestDelete).execute()
            // Non-2xx replies close the response here, since the body is never read.
            if (!response.isSuccessful) {
                response.close()
                return ""
            }
            // string() reads the whole body and closes it.
            return response.body!!.string()

        } catch (e: Exception) {
            // Network, JSON, number and missing-input exceptions all collapse into "".
            return ""
        }

    }


}
