/*
 * Fetches the public JSON metadata for one Vimeo video off the main thread and fills a
 * link-preview view with its title, author name and thumbnail. load() must be called from a
 * coroutine: the network request and parsing run on Dispatchers.Default, and each view update is
 * handed to the UI thread through the adapter's context. A non-200 response, a parse error or a
 * missing key only prints a stack trace and leaves the view as it was.
 */
package com.seltelor.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.seltelor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class VimeoVideosRequest(
    private val adapter: ConversationMessagesAdapter,
    private val vimeoId: String,
    private val vimeoLinksView: View
) {
    suspend fun load() {
        // The id is URL-encoded so that characters such as '/' or '?' stay inside the path
        // segment.
        val url = URL(String.format("https://vimeo.com/api/v2/video/%s.json", URLEncoder.encode(vimeoId, "UTF-8")))
        withContext(Dispatchers.Default) {
            try {
                val urlConnection = url.openConnection() as HttpURLConnection
                // Any status other than 200 ends the block quietly, with no fields set.
                if (urlConnection.responseCode != 200) return@withContext
                val jsonMessage: String = urlConnection.inputStream.bufferedReader().use { it.readText() }
                if (jsonMessage != "") {

                    // The response is a JSON array, and only its first element is read; an empty
                    // array throws and lands in the catch below.
                    val jsonObj = JSONArray(jsonMessage).getJSONObject(0)

                    val title = jsonObj.getString("title")
                    val userName = jsonObj.getString("user_name")
                    adapter.context.runOnUiThread {
                        vimeoLinksView.findViewById<TextView>(R.id.tv_vimeo_title).setText(title)
                        vimeoLinksView.findViewById<TextView>(R.id.tv_vimeo_author_title).setText(userName)
                    }

                    // Any "..webp" in the thumbnail URL is replaced with "..png" before loading.
                    val finalThumbnailPath1 = jsonObj.getString("thumbnail_medium").replace("..webp", "..png")
                    adapter.context.runOnUiThread {
                        // Glide sizes the image using the adapter's setWidth(150) and
                        // setHeight(112) values and shows user_default if loading fails.
                        Glide.with(adapter.context).load(finalThumbnailPath1)
                            .override(adapter.utils.setWidth(150),
                                adapter.utils.setHeight(112))
                            .centerInside()
                            .error(R.drawable.user_default)
                            .into(vimeoLinksView.findViewById<ImageView>(R.id.VimeoThumbImage))
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
