package com.seltelor.adapter

import android.view.View
import org.json.JSONObject

/**
 * What ConversationMessagesAdapterHandleYoutubeVideos hands to the adapter's uiHandler: the link,
 * its card view and JSON, and the downloaded oEmbed text.
 */
class YoutubeObjclass(
    val youtubeLink: String,
    val youtubeLinksView: View?,
    val youtubeObj: JSONObject?,
    val result: String
)
