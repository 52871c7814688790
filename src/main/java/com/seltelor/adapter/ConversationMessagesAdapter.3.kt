package com.seltelor.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.model.Message
import com.seltelor.utils.Utils
import com.seltelor.utils.externalparsers.VideoContentParser
import com.seltelor.utils.getFormattedHtmlContent
import com.seltelor.utils.watchVimeoVideo
import com.seltelor.utils.watchYoutubeVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The adapter is its own CoroutineScope, so the metadata loads launched during binding run in that
 * scope.
 */
class ConversationMessagesAdapter : RecyclerView.Adapter<BaseViewHolder<*>>, CoroutineScope {

    val context: ConversationDetailActivityNew
    val utils: Utils
    /**
     * Keys are the YouTube id plus a suffix, so the two maps never share entries.
     */
    val youtubeTitlesDetailsMap: HashMap<String, String>
    val youtubeAuthorTitlesDetailsMap: HashMap<String, String>

    //region Constructor
    constructor(context: ConversationDetailActivityNew) : super() {
        this.context = context
        youtubeTitlesDetailsMap = HashMap()
        youtubeAuthorTitlesDetailsMap = HashMap()
        utils = Utils(context)
    }

    private fun handleYoutubeVideos(itemView: View, message: Message) {
        val youtubeMetadata: JSONArray =
            VideoContentParser.getParsedYoutubeVideos(message.messageType, message.content)
        if (youtubeMetadata.length() > 0) {
            // Only the first entry's parsedContent replaces the body text; parsedContent on later
            // entries is ignored.
            val singleLinkMetadata: JSONObject = youtubeMetadata.get(0) as JSONObject
            if (singleLinkMetadata.has("parsedContent")) {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).text =
                    getFormattedHtmlContent(singleLinkMetadata.getString("parsedContent"))
            }
            // The body is hidden only when it is empty, after any replacement text from the first
            // entry has been applied.
            if ((itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).text.isEmpty()) {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).visibility =
                    View.GONE
            } else {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).visibility =
                    View.VISIBLE
            }

            (itemView.findViewById(R.id.thread_youtube_layout) as ConstraintLayout).visibility =
                View.VISIBLE
            (itemView.findViewById(R.id.thread_youtube_layout) as ConstraintLayout).removeAllViews()
            val linearLayout = LinearLayout(context)
            val layoutParams = LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams = layoutParams

            (itemView.findViewById(R.id.thread_youtube_layout) as ConstraintLayout).addView(
                linearLayout
            )
            for (index in 0 until youtubeMetadata.length()) {
                // getString throws JSONException when youtubeId or youtubeLinkOriginal is missing,
                // so every entry must carry both keys.
                val jsonObject: JSONObject = youtubeMetadata.getJSONObject(index)
                // Inflating with attachToRoot false gives the row LinearLayout params from its
                // parent; it is then added explicitly so it is attached only once.
                val youtubeLinksView: View = LayoutInflater.from(context).inflate(
                    R.layout.youtube_view_layout,
                    linearLayout, false
                )
                linearLayout.addView(youtubeLinksView)
                // The click handler reads the id back from this tag, so the tag must hold the
                // youtubeId string.
                youtubeLinksView.findViewById<View>(R.id.video_main_bg_view).tag =
                    jsonObject.getString("youtubeId")
                youtubeLinksView.findViewById<View>(R.id.video_main_bg_view)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            watchYoutubeVideo(
                                context,
                                youtubeLinksView
                                    .findViewById<View>(R.id.video_main_bg_view).tag as String
                            )
                        }
                    })
                val finalLink: String = jsonObject.getString("youtubeLinkOriginal")
                // Titles are cached under the key youtubeId + "title", so a rebind of the same
                // video skips the network load.
                if (youtubeTitlesDetailsMap[jsonObject.getString("youtubeId") + "title"] != null) {
                    val videoTitle: String =
                        youtubeTitlesDetailsMap[jsonObject.getString("youtubeId") + "title"] as String

                    youtubeLinksView.findViewById<TextView>(R.id.tv_youtube_title).text =
                        videoTitle

                } else {

                    // Runs in this adapter's coroutine scope; the loader receives the adapter so
                    // it can fill the title cache for later binds.
                    launch {
                        loadYoutubeTitle(
                            this@ConversationMessagesAdapter,
                            finalLink,
                            youtubeLinksView,
                            jsonObject
                        )
                    }


                }

                // The author cache uses a different suffix, youtubeId + "authTitle", so both
                // values can share one id.
                if (youtubeAuthorTitlesDetailsMap[jsonObject.getString("youtubeId") + "authTitle"] != null) {
                    val videoTitle: String = youtubeAuthorTitlesDetailsMap[jsonObject.getString(
                        "youtubeId"
                    ) + "authTitle"] as String

                    youtubeLinksView.findViewById<TextView>(R.id.tv_youtube_author_title).text =
                        videoTitle

                } else {
                    launch {
                        loadYoutubeAuthorTitle(
                            this@ConversationMessagesAdapter,
                            finalLink,
                            youtubeLinksView,
                            jsonObject
                        )
                    }
                }

                val youtubeThumbURL: String =
                    String.format("https://img.youtube.com/vi/%s/0.jpg", jsonObject.getString("youtubeId"))
                // A failed load shows user_default instead of leaving the image empty.
                Glide.with(context)
                    .load(youtubeThumbURL)
                    .override(utils.setWidth(150), utils.setHeight(112))
                    .centerInside()
                    .error(R.drawable.user_default)
                    .into(youtubeLinksView.findViewById<View>(R.id.YoutubeThumbImage) as ImageView)
            }
        } else {
            (itemView.findViewById(R.id.thread_youtube_layout) as ConstraintLayout).visibility =
                View.GONE
        }
    }

    /**
     * Mirrors handleYoutubeVideos. With no Vimeo links the whole Vimeo area is hidden, and the
     * body text is left as it was.
     */
    private fun handleVimeoVideos(itemView: View, message: Message) {
        val vimeoMetadata: JSONArray =
            VideoContentParser.getParsedVimeoLinks(message.messageType, message.content)
        if (vimeoMetadata.length() > 0) {
            val singleLinkMetadata: JSONObject = vimeoMetadata.get(0) as JSONObject
            if (singleLinkMetadata.has("parsedContent")) {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).text =
                    getFormattedHtmlContent(singleLinkMetadata.getString("parsedContent"))

            }
            if ((itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).text.isEmpty()) {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).visibility =
                    View.GONE
            } else {
                (itemView.findViewById(R.id.tv_conversation_message_text_body) as TextView).visibility =
                    View.VISIBLE
            }
            (itemView.findViewById(R.id.thread_vimeo_layout) as ConstraintLayout).visibility =
                View.VISIBLE
            (itemView.findViewById(R.id.thread_vimeo_layout) as ConstraintLayout).removeAllViews()
            val linearLayout = LinearLayout(context)
            val layoutParams = LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams = layoutParams

            (itemView.findViewById(R.id.thread_vimeo_layout) as ConstraintLayout).addView(
                linearLayout
            )
            for (index in 0 until vimeoMetadata.length()) {
                val vimeoLinksView: View = LayoutInflater.from(context).inflate(
                    R.layout.vimeo_view_layout,
                    linearLayout, false
                )
                linearLayout.addView(vimeoLinksView)
                // Despite its name, finalLink holds the vimeoId; the click handler uses this
                // captured value rather than the tag.
                val finalLink: String = vimeoMetadata.getJSONObject(index).getString("vimeoId")
                vimeoLinksView.findViewById<View>(R.id.vimeo_view_bg).tag = finalLink
                vimeoLinksView.findViewById<View>(R.id.vimeo_view_bg)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            watchVimeoVideo(context, finalLink)
                        }
                    })
                // Vimeo details have no cache, so a load starts on every bind.
                launch {
                    loadVimeoVideo(
                        this@ConversationMessagesAdapter,
                        finalLink,
                        vimeoLinksView
                    )
                }
            }
        } else {
            (itemView.findViewById(R.id.thread_vimeo_layout) as ConstraintLayout).visibility =
                View.GONE
        }
    }

    //endregion
}
