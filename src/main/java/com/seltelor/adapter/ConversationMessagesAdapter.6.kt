package com.seltelor.adapter

import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.constants.Constants
import com.seltelor.model.Message
import com.seltelor.room.models.ComposeDetails
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.Utils
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.utils.externalparsers.MentionsParser
import com.seltelor.utils.externalparsers.VideoContentParser
import com.seltelor.utils.getFormattedHtmlContent
import com.seltelor.work.isNullForSeltelor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Adapter for the messages of one conversation. It is its own CoroutineScope, so the title, author
 * and Vimeo lookups started in this file run in the adapter's own scope. The two maps are passed
 * in by the caller and read here as caches keyed by a YouTube id plus a suffix ("title" or
 * "authTitle").
 */
class ConversationMessagesAdapter(
    private val context: ConversationDetailActivityNew,
    private val sessionManage: SessionManagement,
    private val utils: Utils,
    private val loginId: Int,
    private val youtubeTitlesDetailsMap: HashMap<String, String>,
    private val youtubeAuthorTitlesDetailsMap: HashMap<String, String>
) : RecyclerView.Adapter<BaseViewHolder<*>>(), CoroutineScope {

    // Binds the reply/forward section of a chat message row: text, sender, attachments,
    // giphy, YouTube and Vimeo views.
    private fun checkAndDisplayReplyForwardViews(itemView: View, message: Message) {
        val composeDetails: ComposeDetails? = context.getComposeDetails(message.senderId.toString())
        // When no compose details exist for the sender, the message's own senderName is used with
        // an empty last name. These two values feed every displayUserProfilePic call below.
        var currentSenderName = if (composeDetails != null) composeDetails.firstName else message.senderName
        var currentSenderLastName = if (composeDetails != null) composeDetails.lastName else ""
        if (message.messageType != SocketTopics.CHAT_REPLY.name && message.messageType != SocketTopics.CHAT_FORWARD.name) {
            // For every other message type, the whole reply/forward section is hidden and nothing
            // else in it is touched.
            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).visibility =
                View.GONE
        } else {
            if (message.forwardReplyDetails.isNullForSeltelor()) {
                val replyMessageIncludeLayout =
                    itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id)
                replyMessageIncludeLayout.visibility = View.VISIBLE

                // A malformed forwardReplyDetails string makes the JSONObject constructor throw
                // JSONException.
                val replyForwardDetailsJSONObject = JSONObject(message.forwardReplyDetails)
                // The reply label and colour are set here for every row, and forward rows
                // overwrite both further down. These defaults must come first so that a reused row
                // never keeps forward styling.
                replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                    .findViewById<TextView>(R.id.reply_message_reply).text =
                    context.resources.getString(R.string.reply_title_txt)
                replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                    .findViewById<View>(R.id.blue_color_line)
                    .setBackgroundColor(
                        context.resources.getColor(
                            R.color.replay_bottom_line_color,
                            null
                        )
                    )
                if (replyForwardDetailsJSONObject.has("subject")) {
                    val subject = replyForwardDetailsJSONObject.getString("subject")
                    if (subject.isNullForSeltelor()) {
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_subject_text).visibility =
                            View.VISIBLE
                        // Only '<' is escaped before the HTML is formatted, so the subject renders
                        // as text after the bold label. For example, "a<b" becomes "a&lt;b".
                        val htmlSubject =
                            String.format(
                                "<b>Subject:</b> %s",
                                subject.replace("<", "&lt;")
                            )
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_subject_text).text =
                            htmlSubject.getFormattedHtmlContent()
                    } else {
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_subject_text).visibility =
                            View.GONE
                    }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_subject_text).visibility =
                        View.GONE
                }
                // "content" is required. org.json's getString throws JSONException when the key is
                // absent. Mentions are parsed before the split below.
                var replyForwardContent = replyForwardDetailsJSONObject.getString("content")
                replyForwardContent =
                    MentionsParser.getContentAfterMentionsParsing(replyForwardContent, (context))
                // Only the text before the first "*_*" is shown. For example, "hello*_*rest"
                // becomes "hello". split always returns at least one element, so with no separator
                // the whole string is kept, and an empty string stays empty.
                val contentList = replyForwardContent.split("*_*")
                if (contentList.isNotEmpty()) {
                    replyForwardContent = contentList[0]
                }

                if (replyForwardContent.isNotEmpty()) {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text).visibility =
                        View.VISIBLE
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text).text =
                        replyForwardContent.getFormattedHtmlContent()
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text)
                        .let {
                            // Linkify runs after the HTML text is set, because it scans the text
                            // currently in the view.
                            Linkify.addLinks(
                                it,
                                Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES or Linkify.WEB_URLS or Linkify.MAP_ADDRESSES
                            )
                        }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text).visibility =
                        View.GONE
                    // The text is cleared as well as hidden, so the later length() == 0 checks see
                    // an empty view.
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_content_text).text = ""
                }


                // The forward label and colour override the reply defaults set above.
                if (message.messageType == SocketTopics.CHAT_FORWARD.name) {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_reply).text =
                        "Forwarded"
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<View>(R.id.blue_color_line)
                        .setBackgroundColor(
                            context.resources.getColor(
                                R.color.forward_line_color,
                                null
                            )
                        )
                }
                // senderID must parse as an Int, or NumberFormatException is thrown. When the
                // quoted sender is the logged-in user, the name comes from the session rather than
                // from compose details.
                if (loginId == replyForwardDetailsJSONObject.getString("senderID").toInt()) {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<TextView>(R.id.reply_message_sender_name).text =
                        utils.getLoggedInUserFullName(
                            sessionManage.getString("firstName"),
                            sessionManage.getString("lastName")
                        )
                    // The picture id is the logged-in user's, while the names passed alongside are
                    // the current message's sender, taken from the lines at the top.
                    displayUserProfilePic(
                        sessionManage.getString("profilePicId"),
                        currentSenderName, currentSenderLastName, itemView
                    )
                } else {
                    val getSenderFirstName =
                        context.getComposeDetails(replyForwardDetailsJSONObject.getString("senderID"))
                    // When the check fails, the sender-name text is not written by this call.
                    if (getSenderFirstName?.fullName.isNullForSeltelor()) {
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_sender_name).text =
                            getSenderFirstName!!.fullName
                    }
                    if (getSenderFirstName?.profilePicture.isNullForSeltelor()) {
                        displayUserProfilePic(
                            getSenderFirstName?.profilePicture!!,
                            currentSenderName, currentSenderLastName, itemView
                        )
                    } else {
                        // An empty id is passed when no profile picture is available.
                        displayUserProfilePic("", currentSenderName, currentSenderLastName, itemView)
                    }
                }
                // Attachments are parsed from the raw "content", not from the mention-parsed text
                // shown above. conversationId and messageID must be numeric strings, or toInt
                // throws NumberFormatException.
                val replyForwardAttachments = AttachmentsParser.getAttachmentsAfterParsing(
                    replyForwardDetailsJSONObject.getString("content"), replyForwardDetailsJSONObject.getString("conversationId").toInt(),
                    replyForwardDetailsJSONObject.getString("messageID").toInt()
                )
                val replyForwardGiphy = AttachmentsParser.getGiphysAfterParsing(
                    replyForwardDetailsJSONObject.getString("messageType"),
                    replyForwardDetailsJSONObject.getString("content")
                )

                val replyForwardYoutubeVideo = VideoContentParser.getParsedYoutubeVideos(
                    replyForwardDetailsJSONObject.getString("messageType"),
                    replyForwardDetailsJSONObject.getString("content")
                )


                val replyForwardVimeoVideo = VideoContentParser.getParsedVimeoLinks(
                    replyForwardDetailsJSONObject.getString("messageType"),
                    replyForwardDetailsJSONObject.getString("content")
                )

                // removeAllViews runs before a child is added, because rows are reused and would
                // otherwise pile up earlier attachment views.
                if (replyForwardAttachments.isNullOrEmpty().not()) {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                        .visibility = View.VISIBLE
                    // Remove Old  Child attachment Layout Views
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                        .removeAllViews()

                    // The content view is hidden when the quote carries no text, so only the
                    // attachment shows.
                    if (replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_content_text).length() == 0
                    ) {
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<TextView>(R.id.reply_message_content_text).visibility =
                            View.GONE
                    }
                    // The attachment section shows only the first parsed attachment.
                    val mFileNameExtension = (replyForwardAttachments.get(0).fileName)
                    // The extension is whatever follows the last '.'. For example,
                    // "report.final.PDF" gives "PDF", and the later "gif" comparisons are
                    // case-sensitive. With no '.', lastIndexOf returns -1, so the whole name is
                    // used.
                    val finalMFileNameExtension =
                        mFileNameExtension.substring(mFileNameExtension.lastIndexOf(".") + 1)
                    val mFileO_S = replyForwardAttachments.get(0).fileBytes

                    // Image Files standard
                    if (replyForwardAttachments.get(0).fileType.startsWith("image/") && !replyForwardAttachments.get(
                            0
                        ).fileType.startsWith("image/x-icon") && !replyForwardAttachments.get(0).fileType.startsWith(
                            "image/svg+xml"
                        )
                        && !replyForwardAttachments.get(0).fileType.startsWith("image/vnd.microsoft.icon") && !replyForwardAttachments.get(
                            0
                        ).fileType.startsWith(
                            "image/webp"
                        )
                    ) {
                        val layoutInflater = context.layoutInflater

                        val fiileTypeCustomLayout = layoutInflater.inflate(
                            R.layout.attachment_image_ui_layout,
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout),
                            false
                        )
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                            .addView(fiileTypeCustomLayout)
                        val widthHeight = replyForwardAttachments.get(0).fileCroppedWidthHeight
                        // The size string is "<width>X<height>". For example, "640X480" gives
                        // ["640", "480"], and any '>' is stripped before toInt. dropLastWhile
                        // drops trailing empty pieces, so "" gives an empty array and the default
                        // size is used. A value with no "X" gives one piece, and reading index 1
                        // then throws.
                        val listedWidthHeight =
                            widthHeight.split("X".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        val getFileId = replyForwardAttachments.get(0).fileId
                        val getFileUrl = "" + Constants.mDisplayAttachmentUrl + getFileId
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id)
                            .tag = getFileUrl + "-_-" + mFileNameExtension
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id).setOnClickListener {
                            val dataSplit = (fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id).tag as String).split("-_-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val getTempUrl = dataSplit[0]
                            val getTempFileExtension = dataSplit[1]
                            if (getTempFileExtension.trim() == "gif") {
                                context.loadImageGiphyPopUplayout(
                                    "giphy",
                                    getTempUrl,
                                    mFileNameExtension,
                                    widthHeight
                                )
                            } else {
                                context.loadImageGiphyPopUplayout(
                                    "image",
                                    getTempUrl,
                                    mFileNameExtension,
                                    widthHeight
                                )
                            }
                        }
                        // The string "null" counts as no file id, and no picture is loaded then.
                        // The inflated image layout stays attached anyway.
                        if (getFileId != "null") {
                            // Default box used when no cropped size is stored. It is scaled
                            // through utils before use.
                            var targetWidth = utils.setWidth(400)
                            var targetHeight = utils.setHeight(225)
                            if (listedWidthHeight.isNotEmpty()) {
                                targetWidth = listedWidthHeight[0].replace(">", "").toInt()
                                targetHeight = listedWidthHeight[1].replace(">", "").toInt()
                                displyAttachmentPic(
                                    getFileUrl,
                                    targetWidth,
                                    targetHeight,
                                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id),
                                    fiileTypeCustomLayout.findViewById<View>(R.id.attachment_image_bg_view),
                                    finalMFileNameExtension,
                                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image)
                                )
                            } else {
                                displyAttachmentPic(
                                    getFileUrl,
                                    targetWidth,
                                    targetHeight,
                                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id),
                                    fiileTypeCustomLayout.findViewById<View>(R.id.attachment_image_bg_view),
                                    "gif",
                                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image)
                                )
                            }
                        }

                        if (finalMFileNameExtension == "gif") {
                            fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility =
                                View.VISIBLE
                        } else {
                            fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility =
                                View.GONE
                        }

                    } else {
                        val layoutInflater = context.layoutInflater
                        val fiileTypeCustomLayout = layoutInflater.inflate(
                            R.layout.attachment_ui_layout,
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout),
                            false
                        )
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                            .addView(fiileTypeCustomLayout)
                        var mFileImage =
                            fiileTypeCustomLayout.findViewById<View>(R.id.attachment_file_type_image)
                                .findViewById<ImageView>(R.id.attachment_file_type_image)
                        AttachmentsParser.loadImageToAttachment(
                            mFileImage,
                            finalMFileNameExtension
                        )
                        val mFileNameText = fiileTypeCustomLayout.findViewById<View>(
                            R.id.attachment_file_type_name_text
                        ).findViewById<TextView>(R.id.attachment_file_type_name_text)
                        mFileNameText.text = mFileNameExtension
                        val mFileGBSBText = fiileTypeCustomLayout.findViewById<View>(
                            R.id.attachment_file_size_text
                        ).findViewById<TextView>(R.id.attachment_file_size_text)
                        var fileSize = mFileO_S.toString()
                        // Sizes up to and including 1000 are printed raw. For example, 950 becomes
                        // "950 Bytes" and 1000 becomes "1000 Bytes". Anything larger is formatted
                        // by utils.getAsString.
                        if (mFileO_S.toLong() > 1000) {
                            fileSize = utils.getAsString(mFileO_S.toLong())
                            mFileGBSBText.text = fileSize
                        } else {
                            mFileGBSBText.text = "$fileSize Bytes"
                        }

                    }


                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_attachment_layout)
                        .visibility = View.GONE
                }

                /**
                 * Setting Giphy Attachments
                 */
                if (replyForwardGiphy.length() > 0) {
                    // The giphy container is cleared before adding, for the same reuse reason as
                    // the attachment container.
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout).visibility =
                        View.VISIBLE
                    // Remove Old  Child attachment Layout Views
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout)
                        .removeAllViews()
                    // Only the first giphy entry is used. Its content is rendered only when
                    // "giphytype" starts with "giphy". Otherwise the section is made visible with
                    // its children just cleared.
                    val getMyJsonObject = replyForwardGiphy.getJSONObject(0)
                    val getFileUrl = getMyJsonObject.getString("giphytype")
                    if (getFileUrl.startsWith("giphy")) {
                        if (replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<TextView>(
                                    R.id.reply_message_content_text
                                ).length() == 0
                        ) {
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<TextView>(
                                    R.id.reply_message_content_text
                                ).visibility = View.GONE
                        }
                        val layoutInflater = context.layoutInflater
                        val fiileTypeCustomLayout = layoutInflater.inflate(
                            R.layout.attachment_image_ui_layout,
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout),
                            false
                        )
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout)
                            .addView(fiileTypeCustomLayout)
                        val getGiphyUrl = getMyJsonObject.getString("giphyUrl")
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id).tag =
                            getGiphyUrl

                        // The giphy URL is read back from the tag at click time. No file name or
                        // size is passed to the popup.
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id).setOnClickListener {
                            context.loadImageGiphyPopUplayout("giphy", it.tag as String, "", "")
                        }

                        val widthHeight = getMyJsonObject.getString("giphyDisplaySize")
                        val listedWidthHeight =
                            widthHeight.split("X".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        // As with attachments, the string "null" means there is no URL to load.
                        if (getGiphyUrl != "null") {
                            var targetWidth = utils.setWidth(400)
                            var targetHeight = utils.setHeight(225)
                            if (listedWidthHeight.isNotEmpty()) {
                                targetWidth = listedWidthHeight[0].replace(">", "").toInt()
                                targetHeight = listedWidthHeight[1].replace(">", "").toInt()
                                // Here, unlike in the attachment branch, a stored "0X0" falls back
                                // to the default box.
                                if (targetWidth == 0 && targetHeight == 0) {
                                    targetWidth = utils.setWidth(400)
                                    targetHeight = utils.setHeight(225)
                                }
                            }

                            displyAttachmentPic(
                                getGiphyUrl,
                                targetWidth,
                                targetHeight,
                                fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_image_id),
                                fiileTypeCustomLayout.findViewById<View>(R.id.attachment_image_bg_view),
                                "gif",
                                fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image)
                            )


                            fiileTypeCustomLayout.findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility =
                                View.VISIBLE
                        }
                    }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_giphy_layout).visibility =
                        View.GONE
                }
                /**
                 * Youtube video Enabling
                 */
                if (replyForwardYoutubeVideo.length() > 0) {

                    for (j in 0 until replyForwardYoutubeVideo.length()) {
                        val getYoutubeVideos = replyForwardYoutubeVideo.getJSONObject(j)
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout).visibility =
                            View.VISIBLE

                        val videoUrl = getYoutubeVideos.getString("youtubeLinkOriginal")
                        // Cached titles are written straight away. On a cache miss, a fetch is
                        // launched with this itemView, so the result targets whichever row holds
                        // the view when it completes.
                        if (youtubeTitlesDetailsMap[getYoutubeVideos.getString("youtubeId") + "title"] != null) {
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout)
                                .findViewById<ConstraintLayout>(R.id.reply_view_YoutubeRootLayout)
                                .findViewById<TextView>(R.id.tv_video_title_text).text =
                                youtubeTitlesDetailsMap[getYoutubeVideos.getString("youtubeId") + "title"]
                        } else {
                            launch {
                                fetchYoutubeTitle(
                                    (this@ConversationMessagesAdapter),
                                    videoUrl,
                                    itemView,
                                    getYoutubeVideos
                                )
                            }
                        }

                        // The author text follows the same cache-or-fetch rule as the title, keyed
                        // with the "authTitle" suffix.
                        if (youtubeAuthorTitlesDetailsMap[getYoutubeVideos.getString("youtubeId") + "authTitle"] != null) {
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout)
                                .findViewById<ConstraintLayout>(R.id.reply_view_YoutubeRootLayout)
                                .findViewById<TextView>(R.id.tv_videos_description_text).text =
                                youtubeAuthorTitlesDetailsMap[getYoutubeVideos.getString("youtubeId") + "authTitle"]
                        } else {
                            launch {
                                fetchYoutubeAuthor(
                                    (this@ConversationMessagesAdapter),
                                    videoUrl,
                                    itemView,
                                    getYoutubeVideos
                                )
                            }
                        }

                        (Glide.with(context)
                            .load(
                                String.format(
                                    "https://img.youtube.com/vi/%s/0.jpg",
                                    getYoutubeVideos.getString("youtubeId")
                                )
                            )
                            .override(utils.setWidth(150), utils.setHeight(112))
                            .centerInside()
                            .error(R.drawable.user_default)).into(
                            replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                                .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout)
                                .findViewById<ConstraintLayout>(R.id.reply_view_YoutubeRootLayout)
                                .findViewById<ImageView>(R.id.iv_videos_thumb)
                        )
                    }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_youtube_layout).visibility =
                        View.GONE

                }

                /**
                 * Vimeo video handling for vimeo
                 */

                if (replyForwardVimeoVideo.length() > 0) {
                    for (j in 0 until replyForwardVimeoVideo.length()) {
                        val getVimeoVideos = replyForwardVimeoVideo.getJSONObject(j)
                        replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                            .findViewById<ConstraintLayout>(R.id.reply_forward_vimeo_layout).visibility =
                            View.VISIBLE
                        val videoId = getVimeoVideos.getString("vimeoId")
                        // Vimeo details have no cache here and are fetched on every bind.
                        launch {
                            fetchVimeoDetails(
                                (this@ConversationMessagesAdapter),
                                videoId,
                                itemView
                            )
                        }
                    }
                } else {
                    replyMessageIncludeLayout.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                        .findViewById<ConstraintLayout>(R.id.reply_forward_vimeo_layout).visibility =
                        View.GONE
                }
            } else {
                // This returns before the click listener at the end of the method is attached. So
                // a reply or forward row whose details fail the isNullForSeltelor check gets no new
                // listener from this call.
                return
            }
        }

        // Tapping the reply section moves to the quoted message. The listener is also attached on
        // rows whose section was hidden above.
        itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id)
            .setOnClickListener {
                context.moveToSelectedItem(message)
            }
    }


}
