package com.seltelor.adapter

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL
import java.net.URLEncoder

/**
 * The author lookup of one YouTube card: YoutubeAuthorLoader reads the link's oEmbed data off the
 * main thread and fills this request's view and the adapter's author cache.
 */
class YoutubeAuthorRequest(
    val adapter: ConversationMessagesAdapter,
    private val youtubeLink: String,
    val youtubeLinksView: View,
    val youtubeObj: JSONObject
) {
    suspend fun load() = withContext(Dispatchers.Default) {
        YoutubeAuthorLoader(this@YoutubeAuthorRequest, URL(String.format("https://www.youtube.com/oembed?url=%s&format=json", URLEncoder.encode(youtubeLink, "UTF-8")))).load()
    }
}
