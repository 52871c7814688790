/*
 * Fills the local ringtone table from a server list the first time it is found empty.
 * onHandleIntent checks the Room table and, when it has no rows, run sends an authorised GET with
 * OkHttp. The response arrives on an OkHttp callback thread after onHandleIntent may already have
 * returned, and the callback parses the body as a JSON array and stores only entries whose
 * toneType is "message".
 */
package com.seltelor.service

import android.app.IntentService
import android.content.Intent
import com.seltelor.constants.Constants
import com.seltelor.getDatabase
import com.seltelor.room.models.RingTonesRoomDB
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray

class RingtoneIntentService : IntentService("RingtoneIntentService") {

    private var mSessionManage: SessionManagement? = null

    private var mResponse = ""


    override fun onHandleIntent(intent: Intent?) {
        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        val weatherDatabase = getDatabase(this)
        val list = weatherDatabase.ringtoneDAO.ringtones
        // An empty table is the only trigger, so once any row exists no further request is made.
        if (list.size == 0)
            callRingtonesAPI()
    }

    //calling API to get ringtones
    private fun callRingtonesAPI() {
        try {
            run()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    @Throws(IOException::class)
    internal fun run() {
        val mToken = mSessionManage!!.getString("accessToken")
        val url = Constants.mGetRingTonesURL
        val client = OkHttpClient()
        client.retryOnConnectionFailure
        val request = Request.Builder()
            .url(url)
            .get()
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", mToken)
            .build()
        // enqueue returns at once, and the callback below runs on an OkHttp worker thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                call.cancel()
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                try {
                    val responseBody = response.body!!
                    mResponse = responseBody.string()
                    // A body that is not a JSON array throws here and is handled by the catch
                    // below, so nothing is inserted.
                    val jsonArr = JSONArray(mResponse)
                    if (jsonArr.length() > 0) {
                        for (i in 0 until jsonArr.length()) {
                            val jsonObj = jsonArr.getJSONObject(i)
                            // Filters by type. For an array whose toneType values are message,
                            // call, message, two rows are inserted.
                            if (jsonObj.has("toneType")
                                && jsonObj.getString("toneType") == "message"
                            ) {
                                val weatherDatabase = getDatabase(
                                    this@RingtoneIntentService
                                )

                                // getString throws if a key is absent, which stops the loop and
                                // leaves rows already inserted in place.
                                val displayName = jsonObj.getString("display_name")
                                val pathName = jsonObj.getString("path_name")
                                val toneType = jsonObj.getString("toneType")
                                val id = jsonObj.getString("id")

                                weatherDatabase.ringtoneDAO.insert(
                                    RingTonesRoomDB(
                                        ringtoneId = id,
                                        ringtoneDisplayName = displayName,
                                        ringtonePathName = pathName,
                                        ringtoneType = toneType
                                    )
                                )
                            }

                        }
                    }
                    // The pool is evicted on both the success and the error path, because each run
                    // builds its own client.
                    client.connectionPool.evictAll()
                } catch (ex: Exception) {
                    client.connectionPool.evictAll()
                    ex.printStackTrace()
                }

            }
        })
    }


}
