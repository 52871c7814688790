/*
 * Reads a JSON document from a given URL on the calling thread and shows its author_name in the
 * request's YouTube link view. It also caches the name in the adapter's author map. The read
 * blocks, so this must not run on the main thread.
 */
package com.seltelor.adapter

import android.widget.TextView
import com.amazonaws.util.IOUtils
import com.seltelor.R
import org.json.JSONObject
import java.net.URL

class YoutubeAuthorLoader(
    private val request: YoutubeAuthorRequest,
    private val embededURL: URL
){
    fun load() {
        var jsonObject: JSONObject?
        try {
            val json = embededURL.openStream().use { IOUtils.toString(it) }
            jsonObject = JSONObject(json)
            val authorName = jsonObject.getString("author_name")
            // post() runs the TextView update on the view's UI thread.
            request.youtubeLinksView.post {
                request.youtubeLinksView.findViewById<TextView>(R.id.tv_youtube_author_title).setText(authorName)
            }
            // The key is youtubeId plus "title", so id "abc" gives "abctitle".
            request.adapter.youtubeAuthorTitlesDetailsMap.put(request.youtubeObj.getString("youtubeId") +
                    "title", jsonObject.getString("author_name"))
        }catch (ex1: Exception){
            ex1.printStackTrace()
        }
    }
}
