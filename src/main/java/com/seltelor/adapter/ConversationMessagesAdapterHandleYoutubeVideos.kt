package com.seltelor.adapter

import android.os.Message
import android.view.View
import com.amazonaws.util.IOUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL

internal class ConversationMessagesAdapterHandleYoutubeVideos(adapter: ConversationMessagesAdapter?, youtubeLink: String?, youtubeView: View?, youtubeObject: JSONObject?) {
    private val adapter: ConversationMessagesAdapter?
    private val youtubeLink: String?
    private val youtubeLinksView: View?
    private val youtubeObj: JSONObject?

    // Loads the oEmbed data of the link off the main thread and hands it to the adapter's UI handler
    suspend fun run() {
        // The link is put into the query as given, without URL-encoding.
        val finalUrl = String.format("http://www.youtube.com/oembed?url=%s&format=json", youtubeLink)
        val url = URL(finalUrl)
        // The download and the message build run on the Default dispatcher, and the adapter's UI
        // handler delivers the message on its own thread.
        withContext(Dispatchers.Default) {
            val result = downloadUrl(url)
            val msg = Message()
            msg.what = 5
            // A null link or a null download result throws here, and then no message is sent.
            val obj = YoutubeObjclass(youtubeLink!!, youtubeLinksView, youtubeObj, result!!)
            msg.obj = obj
            adapter!!.uiHandler!!.sendMessage(msg)
        }
    }

    // The whole response as text, or null when the download fails.
    private fun downloadUrl(url: URL): String? = try {
        url.openStream().use { IOUtils.toString(it) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    init {
        this.adapter = adapter
        this.youtubeLink = youtubeLink
        youtubeLinksView = youtubeView
        youtubeObj = youtubeObject
    }
}
