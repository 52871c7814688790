package com.seltelor.adapter

import android.text.Html
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.constants.Constants
import com.seltelor.model.Message
import com.seltelor.room.models.ComposeDetails
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.utils.externalparsers.MentionsParser
import com.seltelor.utils.externalparsers.VideoContentParser
import com.squareup.picasso.Picasso
import org.json.JSONObject

class ConversationMessagesAdapterNew(
    private val context: ConversationDetailActivityNew,
    private val messagesList: MutableList<Message>
) : RecyclerView.Adapter<ConversationMessagesAdapterNew.ViewHolder>() {
    private var loginId: Int = 0
    private val mSessionManage: SessionManagement
    /**
     * These caches live only as long as this adapter and are keyed by the video id plus a suffix,
     * e.g. "abc123title".
     */
    private val youtubeTitlesDetailsMap: HashMap<String, String>
    private val youtubeAuthorTitlesDetailsMap: HashMap<String, String>
    private val vimeoAuthorTitlesDetailsMap: HashMap<String, String>
    private val vimeoTitlesDetailsMap: HashMap<String, String>
    private val vimeoThumbUrlDetailsMap: HashMap<String, String>


    private val utils: Utils

    init {
        utils = Utils(context)
        mSessionManage = SessionManagement(context)
        // The user id is read once at construction, so a later login change is not seen by this
        // adapter.
        loginId = mSessionManage.getInt(Constants.mUserId)

        youtubeAuthorTitlesDetailsMap = HashMap()
        youtubeTitlesDetailsMap = HashMap()

        vimeoTitlesDetailsMap = HashMap()
        vimeoAuthorTitlesDetailsMap = HashMap()
        vimeoThumbUrlDetailsMap = HashMap()


    }

    /**
     * Fills the quoted-message block for CHAT_REPLY and CHAT_FORWARD messages from the JSON in
     * forwardReplyDetails. The keys content, senderID, conversationId, messageID and messageType
     * must all be present, or getString throws.
     */
    private fun checkAndDisplayReplyForwardViews(
        message: Message,
        messagesListViewHolder: ViewHolder
    ) {
        // These names belong to the sender of the outer message, not the quoted one, and both
        // initials branches below use them. When no compose details exist, only the first name is
        // set and the last name stays empty.
        var firstName = ""
        var lastName = ""
        var composeDetailsObject: ComposeDetails? = null
        composeDetailsObject = context.getComposeDetails(message.senderId.toString())
        if (composeDetailsObject != null) {
            firstName = composeDetailsObject.firstName
            lastName = composeDetailsObject.lastName
        } else {
            firstName = message.senderName
        }

        if (((message.messageType == "CHAT_REPLY") || (message.messageType == "CHAT_FORWARD"))) {
            messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)
                .visibility = View.VISIBLE

            val jsonObject: JSONObject = JSONObject(message.forwardReplyDetails.toString())
            val replyMessageRL = messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)

            val views = replyMessageRL.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)

            val replyTV = views.findViewById<TextView>(R.id.reply_message_reply)
            // Reply styling is applied first, and forwards overwrite both the label and the line
            // colour further down.
            replyTV.text = "Reply"

            views.findViewById<View>(R.id.blue_color_line)
                .setBackgroundColor(context.resources.getColor(R.color.reply_line_color))

            var contentText = jsonObject.getString("content")
            contentText = MentionsParser.getContentAfterMentionsParsing(contentText, context)
            // When the parsed content is empty, the text view's visibility is not changed here.
            if (contentText.length > 0) {
                views.findViewById<TextView>(R.id.reply_message_content_text).visibility = View.VISIBLE
                views.findViewById<TextView>(R.id.reply_message_content_text)
                    .setText(Html.fromHtml(contentText))
                val replyMessageSNTV = views.findViewById<TextView>(R.id.reply_message_content_text)
                Linkify.addLinks(replyMessageSNTV, Linkify.ALL)
            }
            if (message.messageType == "CHAT_FORWARD") {
                replyTV.text = "Forwarded"
                views.findViewById<View>(R.id.blue_color_line)
                    .setBackgroundColor(context.resources.getColor(R.color.forward_line_color))
            }

            // getString throws a JSONException if "senderID" is absent, and toInt throws a
            // NumberFormatException if it is not numeric. A match means the quoted message was
            // written by the logged-in user, whose details come from the session.
            if (loginId == jsonObject.getString("senderID").toInt()) {
                // The first and last names are joined with no separator between them.
                views.findViewById<TextView>(R.id.reply_message_sender_name).text =
                    mSessionManage.getString("firstName") + mSessionManage.getString(
                        "lastName"
                    )
                val profilePic = mSessionManage.getString("profilePicId")
                // A profile picture id of "null", "" or "0" counts as absent, and initials are
                // shown instead.
                if (((profilePic != "null") && (profilePic != "") && (profilePic != "0"))) {
                    views.findViewById<ImageView>(R.id.reply_message_user_profile).visibility =
                        View.VISIBLE
                    // The URL has the form base + "/80/" + id, so id 1234 gives "<base>/80/1234".
                    val url = Constants.mDisplayProfilePicUrl + "/80/" + profilePic
                    Picasso.get().load(url).placeholder(R.drawable.user_default)
                        .into(views.findViewById<ImageView>(R.id.reply_message_user_profile))
                } else {
                    views.findViewById<TextView>(R.id.reply_message_lettersText).visibility =
                        View.VISIBLE
                    var firstLastLetters: String? =
                        utils.getLoggedInUserFirstLastLettersInName(firstName, lastName)
                    views.findViewById<CardView>(R.id.view_card_view)
                        .setBackgroundResource(R.drawable.carview_round_corners)
                    views.findViewById<TextView>(R.id.reply_message_lettersText).text =
                        firstLastLetters
                }
            } else {
               var userId = jsonObject.getString("senderID")
                // Throws a NullPointerException when the activity has no compose details for the
                // quoted sender's id.
                var revObj = context.getComposeDetails(userId)!!

                views.findViewById<TextView>(R.id.reply_message_sender_name).text =
                    revObj.fullName
                if (((revObj.profilePicture != "null") && (revObj.profilePicture != "") && (revObj.profilePicture != "0"))) {
                    views.findViewById<ImageView>(R.id.reply_message_user_profile).visibility =
                        View.VISIBLE

                    val url =
                        Constants.mDisplayProfilePicUrl + "/80/" + revObj.profilePicture
                    Picasso.get().load(url).placeholder(R.drawable.user_default)
                        .into(views.findViewById<ImageView>(R.id.reply_message_user_profile))
                } else {
                    views.findViewById<TextView>(R.id.reply_message_lettersText).visibility =
                        View.VISIBLE
                    var firstLastLetters: String? =
                        utils.getLoggedInUserFirstLastLettersInName(firstName, lastName)
                    views.findViewById<CardView>(R.id.view_card_view)
                        .setBackgroundResource(R.drawable.carview_round_corners)
                    views.findViewById<TextView>(R.id.reply_message_lettersText).text =
                        firstLastLetters
                }
            }

            // forwardReplyDetails is parsed again here, and the numeric ids go through toInt,
            // which throws on non-numeric strings.
            var jsonObj =
                JSONObject(message.forwardReplyDetails.toString())
            val content = jsonObj.getString("content")

            var attachmentsArray = AttachmentsParser.getAttachmentsAfterParsing(
                content,
                jsonObj.getString("conversationId").toInt(),
                jsonObj.getString("messageID").toInt()
            )

            val giphyArray = AttachmentsParser.getGiphysAfterParsing(jsonObj.getString("messageType"), content)

            val youtubeArray = VideoContentParser.getParsedYoutubeVideos(jsonObj.getString("messageType"), content)
           val vimeoArray = VideoContentParser.getParsedVimeoLinks(jsonObj.getString("messageType"), content)

            // Only the first parsed attachment is shown, even when the quoted message carries
            // several.
            if (!attachmentsArray.isNullOrEmpty()) {

                var contentText = views.findViewById<TextView>(R.id.reply_message_content_text)

                // An empty quoted text view is collapsed so the attachment preview sits alone in
                // the block.
                if(contentText.length() == 0){
                    contentText.visibility = View.GONE
                }

                var attachLinearLayout = views.findViewById<LinearLayout>(R.id.attachment_linear_layout_id)
                attachLinearLayout.visibility = View.VISIBLE

                val fileName = attachmentsArray[0].fileName
                // The extension is everything after the last dot, so "report.pdf" gives "pdf".
                // With no dot, lastIndexOf returns -1, the start index becomes 0, and the whole
                // name is used.
                var fileNameParts = fileName.lastIndexOf(".") + 1
                val fileType = fileName.substring(fileNameParts)
                val fileBytes = attachmentsArray[0].fileBytes

                if(attachmentsArray[0].fileType.startsWith("image/")){

                    attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).visibility = View.VISIBLE
                    var fileSizes = arrayOf<String>()
                    if (attachmentsArray[0].fileCroppedWidthHeight != null) {
                       var fileWidthHeight = attachmentsArray[0].fileCroppedWidthHeight
                        // The cropped size is stored as "WxH" with an upper-case X separator, so
                        // "320X240" gives ["320", "240"]. Trailing empty parts are dropped, so a
                        // value with no "X" yields a single element, and fileSizes[1] below then
                        // throws.
                        fileSizes = fileWidthHeight!!.split("X".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }

                    var fileTypes = attachmentsArray[0].fileName
                    var fileNames = attachmentsArray[0].fileName.lastIndexOf(".") + 1
                    val type = fileTypes.substring(fileNames)

                    val url = attachmentsArray[0].fileId

                    val iv = attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_image_id)
                    // A fileId of the literal string "null" means there is no image to load, and
                    // the image view is left as it was.
                    if (url != "null") {
                        val defaultWidth = utils.setWidth(600)
                        val defaultHeight = utils.setHeight(337)
                        // The cropped size is used only when it lies strictly inside the default box.
                        if (fileSizes.isNotEmpty()) {
                           // Cropped sizes may carry a trailing ">", such as "320>", which is
                           // stripped before parsing. The raw cropped numbers are compared against
                           // the already scaled defaults, and only pass through setWidth/setHeight
                           // when drawn. For "320X240", the cropped box is used only if 320 <
                           // setWidth(600) and 240 < setHeight(337); the image is then drawn at
                           // setWidth(320) by setHeight(240). A width below 1 or a height of 0 or
                           // less falls back to the default box.
                           var width = fileSizes[0].replace(">", "").toInt()
                            if (width < 1 || width >= defaultWidth) {
                                displyAttachmentPic(
                                    (Constants.mDisplayAttachmentUrl).toString() + url,
                                    defaultWidth,
                                    defaultHeight,
                                    iv
                                )
                            } else if (fileSizes[1].replace(">", "").toInt() <= 0 || fileSizes[1].replace(">", "").toInt() >= defaultHeight) {
                                displyAttachmentPic(
                                    (Constants.mDisplayAttachmentUrl).toString() + url,
                                    defaultWidth,
                                    defaultHeight,
                                    iv
                                )
                            } else {
                                var width1 = utils.setWidth(fileSizes[0].replace(">", "").toInt())
                                var height1 =
                                    utils.setHeight(fileSizes[1].replace(">", "").toInt())
                                displyAttachmentPic(
                                    (Constants.mDisplayAttachmentUrl).toString() + url,
                                    width1,
                                    height1,
                                    iv
                                )
                            }
                        } else {
                            displyAttachmentPic(
                                (Constants.mDisplayAttachmentUrl).toString() + url,
                                defaultWidth,
                                defaultHeight,
                                iv
                            )
                        }
                    }
                    // The play overlay is set in both branches so that a recycled row never keeps
                    // the overlay from a previous GIF.
                    if (type == "gif") {
                        attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility = View.VISIBLE
                    } else {
                        attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility = View.GONE
                    }

                }else {
                    val fileName = attachmentsArray[0].fileName
                    val fileNameParts = fileName.lastIndexOf(".") + 1
                    val fileType = fileName.substring(fileNameParts)

                    attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_layout_id).visibility = View.VISIBLE
                    AttachmentsParser.loadImageToAttachment(attachLinearLayout.findViewById<ImageView>(R.id.attachment_file_type_image), fileType)
                    attachLinearLayout.findViewById<TextView>(R.id.attachment_file_type_name_text).text = fileName
                    val fileSize = attachLinearLayout.findViewById<TextView>(R.id.attachment_file_size_text)
                    // Sizes above 1000 bytes are formatted by getAsString; smaller ones are shown
                    // raw, so 512 becomes "512 Bytes".
                    if (fileBytes.toLong() > 1000) {
                        val size = utils.getAsString(fileBytes.toLong())
                        fileSize.text = size
                    } else {
                        fileSize.text = "$fileBytes Bytes"
                    }

                }
            }

            // Only the first giphy entry is considered, and only when its "giphytype" starts with
            // "giphy".
            if ((giphyArray.length() > 0)) {
                var giphyType: String = giphyArray.getJSONObject(0).getString("giphytype")
                if (giphyType.startsWith("giphy")) {

                    var contentText = views.findViewById<TextView>(R.id.reply_message_content_text)

                    if(contentText.length() == 0){
                        contentText.visibility = View.GONE
                    }
                       var attachLinearLayout = views.findViewById<LinearLayout>(R.id.attachment_linear_layout_id)
                    attachLinearLayout.visibility = View.VISIBLE

                    var url = giphyArray.getJSONObject(0).getString("giphyUrl")
                    attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).visibility = View.VISIBLE
                    if (url != "null") {
                       var defaultWidth = utils.setWidth(600);
                       var defaultHeight = utils.setHeight(337);

                       var iv = attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_image_id);
                       // Giphy URLs are loaded as given, without the attachment base URL, and
                       // always at the default size.
                       displyAttachmentPic(url, defaultWidth, defaultHeight, iv);
                        attachLinearLayout.findViewById<ConstraintLayout>(R.id.attachment_image_layout_id).findViewById<ImageView>(R.id.attachment_giffy_play_image).visibility = View.VISIBLE
                    }
                }
            }

            // Every YouTube entry writes into the same single reply_view_YoutubeRootLayout, so
            // with several entries the views end up holding the last entry's data.
            if ((youtubeArray.length() > 0)) {
               var i = 0
               while ((i < youtubeArray.length())) {
                   val obj = youtubeArray.getJSONObject(i)
                   var attachLinearLayout = views.findViewById<LinearLayout>(R.id.attachment_linear_layout_id)
                   attachLinearLayout.visibility = View.VISIBLE

                   var constrainLayout = attachLinearLayout.findViewById<ConstraintLayout>(R.id.reply_view_YoutubeRootLayout)
                   constrainLayout.visibility = View.VISIBLE

                   // Titles are cached under "<youtubeId>title" and author titles under
                   // "<youtubeId>authTitle". On a miss, the task is handed both the title and
                   // description views.
                   if ((youtubeTitlesDetailsMap.get(obj.getString("youtubeId") + "title") != null))
                    {
                        var title = youtubeTitlesDetailsMap.get(obj.getString("youtubeId") + "title");
                        constrainLayout.findViewById<TextView>(R.id.tv_video_title_text).text = title;
                    } else {

                       var title = constrainLayout.findViewById<TextView>(R.id.tv_video_title_text);
                       var description = constrainLayout.findViewById<TextView>(R.id.tv_videos_description_text);
                       YoutubeDataDisplayTask(title, description, obj.getString("youtubeLinkOriginal"), obj.getString("youtubeId")).execute();
                    }
                    if ((youtubeAuthorTitlesDetailsMap.get(obj.getString("youtubeId") + "authTitle") != null))
                    {
                              var title = youtubeAuthorTitlesDetailsMap.get(obj.getString("youtubeId") + "authTitle");
                              constrainLayout.findViewById<TextView>(R.id.tv_videos_description_text).text = title;
                    } else {
                       var title = constrainLayout.findViewById<TextView>(R.id.tv_video_title_text);
                       var description = constrainLayout.findViewById<TextView>(R.id.tv_videos_description_text);
                       YoutubeDataDisplayTask(title, description, obj.getString("youtubeLinkOriginal"), obj.getString("youtubeId")).execute();
                    }

                   // The thumbnail is fetched from img.youtube.com by video id, fitted inside a
                   // scaled 150 by 112 box, with user_default shown on error.
                   var youtubePic = "https://img.youtube.com/vi/" + obj.getString("youtubeId") + "/0.jpg";
                    Picasso.get().load(youtubePic).resize(utils.setWidth(150), utils.setHeight(112)).centerInside().error(R.drawable.user_default).into(constrainLayout.findViewById<ImageView>(R.id.iv_videos_thumb));
                   i++
                }
            }

            if ((vimeoArray.length() > 0))
            {
               var i = 0
               while((i < vimeoArray.length()))
                {
                    var obj = vimeoArray.getJSONObject(i)
                    var attachLayout = views.findViewById<LinearLayout>(R.id.attachment_linear_layout_id)
                    attachLayout.visibility = View.VISIBLE
                    var constraintLayout = attachLayout.findViewById<ConstraintLayout>(R.id.reply_view_VimeoRootLayout)
                    constraintLayout.visibility = View.VISIBLE
                    if ((vimeoTitlesDetailsMap.get(obj.getString("vimeoId") + "title") != null))
                    {
                        var title = vimeoTitlesDetailsMap.get(obj.getString("vimeoId") + "title");
                        constraintLayout.findViewById<TextView>(R.id.vimeo_tv_video_title_text).text = title;
                    } else {
                        var title = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_video_title_text);
                        var description = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_videos_description_text);
                        var thumb = constraintLayout.findViewById<ImageView>(R.id.vimeo_iv_videos_thumb);
                        VimeoDataDisplayTask(title, description, thumb, obj.getString("vimeoId")).execute();
                    }
                    // All three Vimeo maps are read with the same "<vimeoId>title" key suffix.
                    // Each miss starts a VimeoDataDisplayTask that is given the title, description
                    // and thumbnail views.
                    if ((vimeoAuthorTitlesDetailsMap.get(obj.getString("vimeoId") + "title") != null))
                    {
                        var title = vimeoAuthorTitlesDetailsMap.get(obj.getString("vimeoId") + "title")
                        constraintLayout.findViewById<TextView>(R.id.vimeo_tv_videos_description_text).text = title
                    } else {

                           var title = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_video_title_text);
                           var description = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_videos_description_text);
                           var thumb = constraintLayout.findViewById<ImageView>(R.id.vimeo_iv_videos_thumb);
                           VimeoDataDisplayTask(title, description, thumb, obj.getString("vimeoId")).execute();
                       }
                    if ((vimeoThumbUrlDetailsMap.get(obj.getString("vimeoId") + "title") != null))
                    {
                        var title = vimeoThumbUrlDetailsMap.get(obj.getString("vimeoId") + "title");
                        Picasso.get().load(title).resize(utils.setWidth(150), utils.setHeight(112)).centerInside().error(R.drawable.user_default).into(constraintLayout.findViewById<ImageView>(R.id.vimeo_iv_videos_thumb));
                    } else {

                           var title = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_video_title_text);
                           var description = constraintLayout.findViewById<TextView>(R.id.vimeo_tv_videos_description_text);
                           var thumb = constraintLayout.findViewById<ImageView>(R.id.vimeo_iv_videos_thumb);
                           VimeoDataDisplayTask(title, description, thumb, obj.getString("vimeoId")).execute();
                       }
                    i++
                }
            }
        } else {
            // Rows are recycled, so a plain message must hide a quoted block left over from an
            // earlier reply or forward.
            messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)
                .visibility = View.GONE
        }
    }
}
