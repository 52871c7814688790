package com.seltelor.service

import android.app.IntentService
import android.content.Intent

import com.seltelor.constants.Constants
import com.seltelor.utils.JSONParser
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Fetches the signed-in user's settings into the session, under the keys NotificationView's own
 * fetch writes, and marks them present with user_settings "true".
 */
class UserSettingsIntentService : IntentService("UserSettingsIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val session = SessionManagement(this, Utils.SHARED_PREF)
        val url = Constants.mSettingsUrl + session.getString("userId") + Constants.mSettingsUrlExtention
        try {
            val settings = JSONArray(JSONParser().makeHttpGetConnection2(url, session.getString("accessToken")))
            for (i in 0 until settings.length()) {
                val json = settings.getJSONObject(i)
                for (key in listOf("id", "userId", "enableNotifications", "language", "keyboardLayout", "timeZone",
                        "dateFormat", "search", "manualStatus", "deviceType")) {
                    session.putString(key, json.getString(key))
                }
                // Do-not-disturb and sounds arrive as JSON text inside the object.
                val dnd = JSONObject(json.getString("doNotDistrub"))
                for (key in listOf("dnd", "dndFrom", "dndTo")) {
                    session.putString(key, dnd.getString(key))
                }
                val sounds = JSONObject(json.getString("desktopSounds"))
                for (key in listOf("incomingMessage", "outgoingMessage", "incomingVideoCall", "incomingAudioCall",
                        "enableIncomingMessage", "enableOutgoingMessage", "enableIncomingVideoCall", "enableIncomingAudioCall")) {
                    session.putString(key, sounds.getString(key))
                }
                for (key in listOf("vibrationIncomingMessage", "vibrationOutgoingMessage")) {
                    session.putString(key, sounds.optString(key, "0"))
                }
            }
            // An empty reply stores nothing, so the settings are fetched again next time.
            if (settings.length() > 0) {
                session.putString("user_settings", "true")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
