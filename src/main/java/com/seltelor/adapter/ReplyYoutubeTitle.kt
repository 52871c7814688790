/*
 * Fetches YouTube oEmbed details for a link inside a reply, shows the video title in the reply's
 * title view and caches it in the adapter's youtubeTitlesDetailsMap. The link is URL-encoded as
 * UTF-8 before it goes into the query, and the request and view lookups run on the Default
 * dispatcher with only the text change on Main.
 */
package com.seltelor.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazonaws.util.IOUtils
import com.seltelor.R
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun ConversationMessagesAdapter.setReplyYoutubeTitle(
    youtubeLink: String,
    itemView: View,
    youtubeObj: JSONObject
) {
    // Video details come from YouTube's oEmbed endpoint
    val url = URL(String.format("http://www.youtube.com/oembed?url=%s&format=json", URLEncoder.encode(youtubeLink, "UTF-8")))
    withContext(Dispatchers.Default) {
        try {
            // use closes the stream after the whole body has been read into one string.
            val jsonObject: JSONObject = JSONObject(url.openStream().use { IOUtils.toString(it) })

            // The title view is reached through four nested reply layouts.
            val replyMessageIncludedMainLayout =
                itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id)
            val replyMessageIncludedSecondsLayout =
                replyMessageIncludedMainLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
            val replyYoutubeLayout =
                replyMessageIncludedSecondsLayout.findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout)
            val replyvideolayout =
                replyYoutubeLayout.findViewById<ConstraintLayout>(R.id.reply_view_YoutubeRootLayout)

            val tv_video_title_text =
                replyvideolayout.findViewById<TextView>(R.id.tv_video_title_text)
            withContext(Dispatchers.Main) {
                tv_video_title_text.text = jsonObject.getString("title")
            }

            // Same key as the description setter: youtubeId plus "title", e.g. abc123title.
            youtubeTitlesDetailsMap.put(
                youtubeObj.getString("youtubeId") + "title",
                jsonObject.getString("title")
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
