/*
 * Looks up a YouTube link's title through YouTube's oEmbed endpoint, shows it in the link preview
 * view, and caches it in the adapter's title map. The fetch runs on Dispatchers.Default, the
 * TextView write switches to Dispatchers.Main, and any failure is only printed.
 */
package com.seltelor.adapter

import android.view.View
import android.widget.TextView
import com.amazonaws.util.IOUtils
import com.seltelor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL
import java.net.URLEncoder

class YoutubeTitleRequest (
    private val adapter: ConversationMessagesAdapter,
    private val youtubeLink: String,
    private val youtubeLinksView: View,
    private val youtubeObj: JSONObject
){
    suspend fun load() {
        // The whole link is encoded because it is passed as the url query parameter.
        val youtubeURL = URL(String.format("https://www.youtube.com/oembed?url=%s&format=json", URLEncoder.encode(youtubeLink, "UTF-8")))
        withContext(Dispatchers.Default) {
            try {
                val json = youtubeURL.openStream().use { IOUtils.toString(it) }
                val jsonObject = JSONObject(json)
                withContext(Dispatchers.Main) {
                    youtubeLinksView.findViewById<TextView>(R.id.tv_youtube_title).setText(jsonObject.getString(
                        "title"))
                }
                // The cache write runs back on Dispatchers.Default and only after the view update
                // succeeds. Its key is youtubeId + "title".
                adapter.youtubeTitlesDetailsMap[youtubeObj.getString("youtubeId") + "title"] =
                    jsonObject.getString("title")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
