/*
 * Fills the emoji table once from a bundled JSON asset. When the handled intent finds the table
 * empty, every key and value of the JSON object goes into a map. Each pair is then written to the
 * table as an EmojiMap. Any exception is printed and ends the run, and rows already inserted stay
 * in the table.
 */
package com.seltelor.service

import android.app.IntentService
import android.content.Intent

import com.seltelor.getDatabase
import com.seltelor.room.models.EmojiMap

import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import org.json.JSONObject

class EmojisIntentService() : IntentService("EmojisIntentService") {

    var emojisMapList: HashMap<String, String> = HashMap()

    override fun onHandleIntent(intent: Intent?) {
        try {
            val getEmojisList = getDatabase(this).emojiMapDAO.getAllEmojis()
            // If the table holds any rows at all, nothing is read or written.
            if (getEmojisList.size == 0) {
                val loadEmojisJSON = loadEmojiJSONFromAsset()
                // A null from the asset reader throws here and ends up in the catch below.
                val obj = JSONObject(loadEmojisJSON!!)
                val iterator = obj.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = obj.getString(key)
                    emojisMapList[key] = value
                }

                if (emojisMapList.size > 0) {
                    for ((code, text) in emojisMapList) {
                        // Each pair becomes its own row. For example, the key "a" with the value
                        // "b" becomes EmojiMap(0, "a", "b").
                        getDatabase(this).emojiMapDAO.insert(EmojiMap(0, code, text))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
   * Reads the emoji JSON file from the assets
   * */
    fun loadEmojiJSONFromAsset(): String? {
        val json: String? = try {
            // The buffer size comes from available() and the bytes are decoded as UTF-8. Any
            // IOException gives null.
            val `is`: InputStream = assets.open("emojione.json")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()

            val charset: Charset = StandardCharsets.UTF_8
            String(buffer, charset)

        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }
}
