/*
 * Runs a background job that either uploads a profile picture as a multipart form or asks the
 * server to delete one, depending on the input Data. getRequest queues it with shared constraints,
 * and doWork checks the dataWatcher flag and the token before dispatching to uploadPic or
 * deleteProfilePicRequest. Both helpers return the response body as a string, return an empty
 * string on non-IO errors, and rethrow IOException. doWork turns an IOException into a retry, a
 * non-empty body into success output and an empty one into failure.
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
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class UserPicActionsWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams), TokenAwareInterface {

    /**
     * Built on first access, which comes through the session getter that TokenAwareInterface uses.
     */
    private val sessionManager: SessionManagement by lazy {
        SessionManagement(appContext, Utils.SHARED_PREF)
    }
    private val dataWatcher = appContext.getDataWatcher()

    companion object {
        val tag = UserPicActionsWorker::class.java.simpleName
        const val USERID = "userId"
        const val PROFILEPICTURE = "profilePicture"
        const val KEYID = "keyId"
        const val ORIGINTYPE = "orginType"
        const val CONTACTTYPE = "contactType"
        const val OFFNETUSERID = "offnetUserId"
        const val MOBILE = "mobile"
        const val OFFNET = "offnet"
        const val DELETE = "delete"
        const val ADD = "add"
        const val PATH = "path"
        const val DELETERESPONSE = "deleteResponse"
        const val TOKEN = "token"

        const val GROUPDELETEAPI = "groupDeleteApi"

        // The Data passed here becomes inputData in doWork, so it must carry the keys that the
        // chosen path reads.
        fun getRequest(context: Context, imageData: Data): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(UserPicActionsWorker::class.java).addTag(tag)
                .setConstraints(context.getWorkerConstraints()).setInputData(imageData).build()
        }
    }

    override fun handleTokenRefreshed() {}

    override val session: SessionManagement get() {
        return sessionManager
    }

    override fun doWork(): Result {
        // When the watcher value is false, the job retries without touching the network.
        if (!(dataWatcher.value as Boolean)) {
            return Result.retry()
        }
        // Stays retry when checkForToken returns false, so a missing token also leads to a later
        // attempt.
        var result = Result.retry()
        if (checkForToken(appContext)) {

            // Only the exact string "add" under the ADD key selects upload. Any other value, or
            // none at all, goes to the delete path.
            val action = inputData.getString(ADD) == ADD
            if (action) {
                val uploadResult = try {
                    uploadPic(inputData)
                } catch (e: IOException) {
                    return Result.retry()
                }

                // The upload body is stored under "uploadResponse", and an empty body counts as
                // failure rather than retry.
                result = if (uploadResult != "") {
                    val output = Data.Builder().put("uploadResponse", uploadResult).build()
                    Result.success(output)
                } else Result.failure()
            } else {
                val deleteResult = try {
                    deleteProfilePicRequest(inputData)
                } catch (e: IOException) {
                    return Result.retry()
                }

                result = if (deleteResult != "") {
                    val output = Data.Builder().put(DELETERESPONSE, deleteResult).build()
                    Result.success(output)
                } else Result.failure()
            }

        }
        return result
    }

    private fun uploadPic(inputData: Data): String {
        try {
            val file = File(inputData.getString(PATH)!!)
            val MEDIA_TYPE_JPEG = "image/jpg".toMediaTypeOrNull()

            // "/a/b/pic.jpg" gives "pic.jpg". With no slash, lastIndexOf returns -1, so the whole
            // path is kept.
            val imgName =
                inputData.getString(PATH)!!.substring(inputData.getString(PATH)!!.lastIndexOf("/") + 1)

            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", imgName, file.asRequestBody(MEDIA_TYPE_JPEG))
                .addFormDataPart("uploadedBy", inputData.getString(USERID).toString())
                .addFormDataPart("type", "").addFormDataPart("coordinates", "").build()

            val request = Request.Builder().url(Constants.UPLOAD_PIC_URL).post(body).build()
            val okhttpClient = OkHttpClient()

            // Runs synchronously on the worker thread and returns the body whatever the HTTP
            // status.
            return okhttpClient.newCall(request).execute().body!!.string()

        } catch (e: FileNotFoundException) {
            return ""
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            // A null PATH makes the !! throw here, which also yields an empty string.
            return ""
        }

    }

    private fun deleteProfilePicRequest(inputData: Data): String {
        try {

            val userId = inputData.getString(USERID)
            val keyId = inputData.getString(PROFILEPICTURE)
            val offnetId = inputData.getString(OFFNETUSERID)

            // Both ids are parsed with toInt. A non-numeric value throws NumberFormatException,
            // which the generic catch turns into an empty string. The picture key is read from
            // PROFILEPICTURE, not KEYID.
            val url = java.lang.String.format(
                Constants.DELETE_USER_PIC_URL,
                userId?.toInt(),
                keyId?.toInt()
            )

            val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
            val params = JSONObject()
            params.put(ORIGINTYPE, MOBILE)
            params.put(CONTACTTYPE, OFFNET)
            params.put(OFFNETUSERID, offnetId)

            val body = params.toString().toRequestBody(JSON)

            val builder = Request.Builder().url(url).post(body)
                .addHeader("Content-Type", "application/json")

            // A missing TOKEN entry fails the !! and ends in the generic catch.
            val request = builder.addHeader("Authorization", inputData.getString(TOKEN)!!).build()

            val okhttpClient = OkHttpClient()

            return okhttpClient.newCall(request).execute().body!!.string()

        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            return ""
        }

    }
}
