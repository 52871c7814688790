/*
 * Syncs the user's connections from the server into the local connections table. Each handled
 * intent reads the user id and access token from the session prefs. It makes a blocking GET to the
 * connections URL and passes the result to a callback object that it invokes directly. The
 * response must be a JSON array of objects with id, firstName, lastName and isSeltelorUser. Each
 * entry is inserted or updated by its connectionUserId.
 */
package com.seltelor.service

import android.app.IntentService
import android.content.Intent

import com.seltelor.getDatabase
import com.seltelor.constants.Constants
import com.seltelor.room.models.ConnectionsToDisplayMentionedNamesRDB
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray

class GetAllUsersIntentService: IntentService("GetAllUsersIntentService") {

    private var mSessionManage: SessionManagement? = null
    private var mResponse = ""

    override fun onHandleIntent(intent: Intent?) {
        // This must be set before run(), which unwraps it with !!.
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
        val mUserId = mSessionManage!!.getString("userId")
        val mToken = mSessionManage!!.getString("accessToken")
        // The stored user id fills the connections URL template.
        val mUrl = String.format(Constants.mGetAllConnectionsUrl, mUserId)
        println("== $mUrl")
        val client = OkHttpClient()
        client.retryOnConnectionFailure
        val okHttpRequest = Request.Builder()
            .url(mUrl)
            .get()
            .addHeader("Content-Type", "application/json")
        // The stored access token goes as is into the Authorization header.
        val request = okHttpRequest
            .addHeader("Authorization", mToken)
            .build()
        // The call runs synchronously, so onHandleIntent waits for the response. The
        // callback is invoked on this worker thread, and the database calls are made there.
        val call = client.newCall(request)
        val callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // On a network failure nothing is written and the table keeps its old rows.
                call.cancel()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    mResponse = response.body!!.string()
                    // The body must be a top-level array. A missing key or a wrong type throws,
                    // which ends the loop, but entries already saved stay saved.
                    val normalDataObj = JSONArray(mResponse)
                    val normalDataLength = normalDataObj.length()
                    if (normalDataLength > 0) {
                        for (i in 0 until normalDataLength) {
                            val obj = normalDataObj.getJSONObject(i)
                            val userId = obj.getString("id")
                            val firstName = obj.getString("firstName")
                            val lastName = obj.getString("lastName")
                            val isSeltelorUser = obj.getString("isSeltelorUser")

                            val connectionsToDisplayContacts = ConnectionsToDisplayMentionedNamesRDB(connectionUserId = userId, connectionUserFirstName = firstName, connectionUserLastName = lastName, connectionUserIsSeltelorUser = isSeltelorUser)

                            // A result of 0 means no row exists for this connectionUserId. Any
                            // other result means an update, with the existing row id already
                            // copied into the object.
                            val isDataExist = insertOrUpdate(connectionsToDisplayContacts)
                            if (isDataExist == 0) {
                                getDatabase(this@GetAllUsersIntentService).connectionUsersDAO
                                    .insert(connectionsToDisplayContacts)
                            } else {
                                getDatabase(this@GetAllUsersIntentService).connectionUsersDAO
                                    .update(connectionsToDisplayContacts)
                            }
                        }
                    }

                    // The pool is emptied on both success and error, so this client keeps no idle
                    // connections.
                    client.connectionPool.evictAll()
                } catch (e: Exception) {
                    client.connectionPool.evictAll()
                    e.printStackTrace()
                }
            }
        }
        try {
            // execute() runs on the intent worker thread. Its IOException goes to onFailure, while
            // an HTTP error status still reaches onResponse and fails in the parsing.
            callback.onResponse(call, call.execute())
        } catch (e: IOException) {
            callback.onFailure(call, e)
        }
    }

    private fun insertOrUpdate(connections: ConnectionsToDisplayMentionedNamesRDB): Int {
        // Returns 0 when the connection is new and -1 when it exists. For example, if user "42" is
        // already stored as row 7, the object gets id 7 and the caller updates row 7.
        var result = -1
        val connectionUserExist = getDatabase(this).connectionUsersDAO.getConnectionById(connections.connectionUserId)

        if (connectionUserExist == null) {
            result = 0
        } else {
            // Room updates the row by its own id, which the new object doesn't have
            connections.id = connectionUserExist.id
        }

        return result
    }
}
