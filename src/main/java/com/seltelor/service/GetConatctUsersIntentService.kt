/*
 * Syncs the user's contacts into the local compose table. Each handled intent reads the user id
 * and access token from the session prefs and makes a blocking GET to the contact users URL. The
 * response goes to a callback object invoked on the same thread. The response must be a JSON
 * object with a "contacts" array. Fourteen string fields of each entry are required, and
 * conversationType and conversationId are optional. Each contact is inserted or updated by its
 * composeId. After a full pass, the "composeDetails" session flag is set to "true".
 */
package com.seltelor.service

import android.app.IntentService
import android.content.Intent

import com.seltelor.getDatabase
import com.seltelor.constants.Constants
import com.seltelor.room.models.ComposeDetails
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

class GetConatctUsersIntentService : IntentService("GetConatctUsersIntentService") {

    private var mSessionManage: SessionManagement? = null
    private var mResponse = ""

    override fun onHandleIntent(intent: Intent?) {
        // run() unwraps this with !!, so it must be set before the request.
        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        callConnectionsAPI()
    }

    private fun callConnectionsAPI(){
        try {
            run()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    internal fun run() {
        val mToken = mSessionManage!!.getString("accessToken")
        val mUserId = mSessionManage!!.getString("userId")
        // The stored user id fills the contact users URL template.
        val mUrl = String.format(Constants.mGetContactUsersUrl, mUserId)
        val client = OkHttpClient()

        client.retryOnConnectionFailure
        val okHttpRequest = Request.Builder()
            .url(mUrl)
            .get()
            .addHeader("Content-Type", "application/json")
        val request = okHttpRequest
            .addHeader("Authorization", mToken)
            .build()
        // execute blocks until the response arrives, so parsing and the database writes finish
        // before onHandleIntent ends.
        val call = client.newCall(request)
        val callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // After a network failure nothing is written and the session flag stays as it was.
                call.cancel()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    mResponse = response.body!!.string()
                    // The contacts sit under the "contacts" key. A body without it throws and
                    // skips both the writes and the flag.
                    val normalDataObj = JSONObject(mResponse).getJSONArray("contacts")
                    val getContactsList = normalDataObj
                    val normalDataLength = getContactsList.length()
                    if (normalDataLength > 0) {
                        for (i in 0 until normalDataLength) {
                            val obj = getContactsList.getJSONObject(i)
                            // getString throws when any of these fourteen keys is missing. The
                            // loop then stops, but earlier contacts are already written.
                            val emailId = obj.getString("emailId")
                            val fullName = obj.getString("fullName")
                            val firstName = obj.getString("firstName")
                            val lastName = obj.getString("lastName")
                            val id = obj.getString("id")
                            val cognitoId = obj.getString("cognitoId")
                            val prefix = obj.getString("prefix")
                            val mobile = obj.getString("mobile")
                            val countryCodeRefId = obj.getString("countryCodeRefId")
                            val suffix = obj.getString("suffix")
                            val countryCode = obj.getString("countryCode")
                            val profilePicture = obj.getString("profilePicture")
                            val middleName = obj.getString("middleName")
                            val isSeltelorUser = obj.getString("isSeltelorUser")

                            val composeDetails = ComposeDetails(
                                emailId = emailId,
                                firstName = firstName,
                                lastName = lastName,
                                fullName = fullName,
                                composeId = id,
                                cognitoId = cognitoId,
                                prefix = prefix,
                                mobile = mobile,
                                countryCodeRefId = countryCodeRefId,
                                suffix = suffix,
                                countryCode = countryCode,
                                profilePicture = profilePicture,
                                middleName = middleName,
                                isSeltelorUser = isSeltelorUser
                            )

                            // Missing conversation fields are stored as empty strings, so the
                            // entity never keeps a value from a default here.
                            if (obj.has("conversationType")) {
                                val conversationType = obj.getString("conversationType")
                                composeDetails.conversationType = conversationType
                            } else {
                                composeDetails.conversationType = ""
                            }

                            if (obj.has("conversationId")) {
                                val conversationId = obj.getString("conversationId")
                                composeDetails.conversationId = conversationId
                            } else {
                                composeDetails.conversationId = ""
                            }


                            // A result of 0 means no row has this composeId yet. Otherwise the
                            // existing row id was copied in, and update overwrites that row with
                            // the new fields.
                            val isDataExist = insertOrUpdate(composeDetails)
                            if (isDataExist == 0) {
                                getDatabase(this@GetConatctUsersIntentService).contactComposeDAO
                                    .insert(composeDetails)
                            } else {
                                getDatabase(this@GetConatctUsersIntentService).contactComposeDAO
                                    .update(composeDetails)
                            }
                        }
                    }

                    // The flag is set only after every contact is written, and also when the array
                    // is empty. An exception earlier in this block skips it.
                    mSessionManage!!.putString("composeDetails", "true")

                } catch (e: Exception) {
                    // Parsing and database errors are only printed, so the service ends normally.
                    e.printStackTrace()
                }
            }
        }
        try {
            // execute() blocks on the worker thread. An IOException goes to onFailure, and any
            // HTTP status reaches onResponse.
            callback.onResponse(call, call.execute())
        } catch (e: IOException) {
            callback.onFailure(call, e)
        }
    }

    private fun insertOrUpdate(composeDetails: ComposeDetails): Int {
        // Returns 0 for a new contact and -1 for an existing one. For example, if composeId "c9"
        // is stored as row 3, the object takes id 3 and the caller updates row 3.
        var result = -1
        // The lookup uses the server id (composeId), not the local row id.
        val contactExist = getDatabase(this).contactComposeDAO.getComposeContactById(composeDetails.composeId)

        if (contactExist == null) {
            result = 0
        } else {
            // Room updates the row by its own id, which the new object doesn't have
            composeDetails.id = contactExist.id
        }

        return result
    }
}
