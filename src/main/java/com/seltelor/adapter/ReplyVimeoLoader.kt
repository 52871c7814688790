/*
 * Fetches a Vimeo video's public JSON metadata for a reply preview and fills that preview inside
 * itemView. The request and parsing run on Dispatchers.Default, and title, user_name and
 * thumbnail_medium come from the first array entry. Each view update is posted to the UI thread
 * through the adapter's context. Failures are only logged, and the connection is released in
 * finally.
 */
package com.seltelor.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.seltelor.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

suspend fun ConversationMessagesAdapter.loadReplyVimeo(
    id: String,
    itemView: View
) {
    // Built outside the try, so a malformed URL throws to the caller; id is inserted unescaped.
    val url = URL(String.format("http://vimeo.com/api/v2/video/%s.json", id))
    withContext(Dispatchers.Default) {
        var connection: HttpURLConnection? = null
        try {
            connection = url.openConnection() as HttpURLConnection
            // Any status other than 200 leaves the preview unchanged and raises no error.
            if (connection.responseCode == 200) {
                val responseText: String =
                    BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8))
                        .use(BufferedReader::readText)
                if (responseText != "") {
                    // Non-array text or an empty array throws JSONException, which is caught
                    // below; entries after the first are ignored.
                    val kit = JSONArray(responseText)
                    val videoObject =
                        kit.getJSONObject(0)
                    val title = videoObject.getString("title")
                    val userName = videoObject.getString("user_name")
                    // title goes to the title view and user_name to the description view of the
                    // nested Vimeo layout.
                    context.runOnUiThread {
                   itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id).findViewById<ConstraintLayout>(R.id.reply_forward_vimeo_layout).findViewById<ConstraintLayout>(R.id.reply_view_VimeoRootLayout).findViewById<TextView>(R.id.vimeo_tv_video_title_text).setText(title)
                    itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id).findViewById<ConstraintLayout>(R.id.reply_forward_vimeo_layout).findViewById<ConstraintLayout>(R.id.reply_view_VimeoRootLayout).findViewById<TextView>(R.id.vimeo_tv_videos_description_text).setText(userName)
                    }
                    // Every "..webp" substring becomes "..png"; URLs without it pass through
                    // unchanged.
                    val imageUrl =
                        videoObject.getString("thumbnail_medium")
                            .replace("..webp", "..png")
                    context.runOnUiThread {
                        // The thumbnail is resized to utils.setWidth(150) by utils.setHeight(112)
                        // and falls back to user_default if loading fails; context must be a
                        // FragmentActivity or the cast throws.
                        with(
                            Glide.with(context as FragmentActivity)
                                .load(imageUrl)
                                .override(utils.setWidth(150), utils.setHeight(112))
                                .centerInside()
                                .error(R.drawable.user_default)
                        ) {
                          into(itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id).findViewById<ConstraintLayout>(R.id.reply_forward_vimeo_layout).findViewById<ConstraintLayout>(R.id.reply_view_VimeoRootLayout).findViewById<ImageView>(R.id.vimeo_iv_videos_thumb))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closes any error stream before disconnecting; both steps are skipped when opening
            // the connection failed and connection is still null.
            connection?.errorStream?.close()
            connection?.disconnect()
        }
    }
}
