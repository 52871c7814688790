package com.seltelor.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.model.Message
import com.seltelor.utils.FlowLayout
import com.seltelor.utils.getFormattedHtmlContent
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.utils.externalparsers.EmojiParser
import kotlinx.coroutines.CoroutineScope

class ConversationMessagesAdapter(private val context: ConversationDetailActivityNew) : RecyclerView.Adapter<BaseViewHolder<*>>(),
    CoroutineScope {

    /**
     * Used for showing the group add request content
     */
    private fun handleGroupAddrequestContent(itemView: View, message: Message) {
        // Group owners and users with the add-users permission get the preview, accept and dismiss
        // buttons. Everyone else sees the request text with no buttons.
        if (sessionManage.getString("addUsersPermission") != "1"
            && sessionManage.getString("isGroupOwner") != "1") {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request_like_text).visibility =
                View.VISIBLE

            itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).visibility = View.GONE
            itemView.findViewById<Button>(R.id.group_add_request_accept_btn).visibility = View.GONE
            itemView.findViewById<Button>(R.id.group_add_request_dismiss_btn).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).visibility =
                View.GONE
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request_like_text).visibility =
                View.VISIBLE

            itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).visibility = View.VISIBLE
            itemView.findViewById<Button>(R.id.group_add_request_accept_btn).visibility = View.VISIBLE
            itemView.findViewById<Button>(R.id.group_add_request_dismiss_btn).visibility = View.VISIBLE
        }

        itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).text = getFormattedHtmlContent(message.content)

        // The preview button's tag holds the expanded state: "1" means expanded. Because it lives
        // on the view, the state follows the recycled row rather than the message.
        val visibilityCurrentStatus = itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).tag as String
        // This overrides the body visibility set above in both branches, so the tag alone decides
        // whether the request text is shown.
        if (visibilityCurrentStatus == "1") {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).visibility =
                View.VISIBLE
            itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).text = context.resources.getString(R.string.message_hide_text)
        } else {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_group_add_request).visibility =
                View.GONE
            itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).text =
                context.resources.getString(R.string.message_preview_text)
        }

        itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val visibilityCurrentStatus1 = itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).tag as String
                    if (visibilityCurrentStatus1 == "1") {
                        itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).tag = "0"
                        hideAndShowToViews(View.GONE, itemView)
                        hideAndShowCcViews(View.GONE, itemView)
                        itemView.findViewById<TextView>(R.id.subject_text).visibility = View.GONE
                    } else {
                        // Runs before the tag flips to "1", while the row still reads as
                        // collapsed.
                        handleToAndCCData(itemView, message)
                        itemView.findViewById<Button>(R.id.group_add_request_msg_preview_btn).tag = "1"
                    }
                    // Re-runs the whole method so the body visibility and button label follow the
                    // new tag. It also re-attaches these listeners.
                    handleGroupAddrequestContent(itemView, message)
                }
            })
        itemView.findViewById<Button>(R.id.group_add_request_accept_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The accept and dismiss buttons differ only in the action string, "accept" or
                    // "reject".
                    callGroupActionsAPis(message.conversationId, message.id, message.senderId, "accept", "", "")
                }
            })
        itemView.findViewById<Button>(R.id.group_add_request_dismiss_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callGroupActionsAPis(message.conversationId, message.id, message.senderId, "reject", "", "")
                }
            })
    }

    /**
     * Used for handling giphys
     */
    private fun handleGiphys(itemView: View, message: Message) {
        var giphysParsedJsonArray = AttachmentsParser.getGiphysAfterParsing(message.messageType, message.content) // get giphys from the message
        if (giphysParsedJsonArray.length() != 0) {
            // The text body is hidden when it is only whitespace, so a giphy-only message shows no
            // empty bubble.
            if (itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text.trim().isEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.VISIBLE
            }
            itemView.findViewById<ConstraintLayout>(R.id.thread_giphys_layout).visibility = View.VISIBLE
            // Bound rows are reused, so old giphy views are cleared before new ones are added.
            // Otherwise they would pile up.
            itemView.findViewById<ConstraintLayout>(R.id.thread_giphys_layout).removeAllViews()
            var mLayout = LinearLayout(context)
            var layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            with (mLayout) {
                orientation = LinearLayout.VERTICAL
                setLayoutParams(layoutParams)
            }
            itemView.findViewById<ConstraintLayout>(R.id.thread_giphys_layout).addView(mLayout)

            for (i in 0..giphysParsedJsonArray.length()-1) {
                if (giphysParsedJsonArray.getJSONObject(i).getString("giphytype").startsWith("giphy")) {
                    var giphyUrl = giphysParsedJsonArray.getJSONObject(i).getString("giphyUrl")
                    // Entries whose URL contains "2px solid" are skipped entirely.
                    if (!giphyUrl.contains("2px solid")) {
                        // The display size is "WIDTHXHEIGHT", e.g. "320X240" gives ["320", "240"].
                        // Trailing empty pieces are dropped.
                        var giphyDisplaySizeArray = giphysParsedJsonArray.getJSONObject(i).getString("giphyDisplaySize").split("X").dropLastWhile { it.isEmpty() }.toTypedArray()

                        var giphyLayout = context.layoutInflater.inflate(R.layout.attachment_image_gif_layout_view, mLayout, false)
                        mLayout.addView(giphyLayout)

                        giphyUrl = giphysParsedJsonArray.getJSONObject(i).getString("giphyUrl")
                        // The URL is kept in the tag so the click listener reads it from the
                        // clicked view.
                        giphyLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).tag = giphyUrl

                        giphyLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                context.loadImageGiphyPopUplayout("giphy", v!!.tag as String, "", "")
                            }
                        })
                        // A JSON null read with getString comes back as the text "null". Such
                        // entries get a view and a click listener but no image.
                        if (giphyUrl != "null") {
                            var actualWidth = utils.setWidth(400)
                            var actualHeight = utils.setHeight(225)
                            if (giphyDisplaySizeArray.isNotEmpty()) {
                                // A trailing ">" is stripped before parsing, e.g. "320X240>" gives
                                // 320 and 240.
                                actualWidth = giphyDisplaySizeArray[0].replace(">","").toInt()
                                actualHeight = giphyDisplaySizeArray[1].replace(">","").toInt()
                                // A size of 0X0 falls back to the same defaults as a missing size.
                                if (actualWidth == 0 && actualHeight == 0) {
                                    actualWidth = utils.setWidth(400)
                                    actualHeight = utils.setHeight(225)
                                }
                            }
                            displyAttachmentPic(giphyUrl, actualWidth, actualHeight,
                                giphyLayout.findViewById(R.id.thread_attachments_image_gif),
                                giphyLayout.findViewById(R.id.thread_attachment_bg_view),
                                "gif",
                                giphyLayout.findViewById(R.id.thread_attachments_image_gif_thumb)
                            )
                        }
                    }
                }
            }
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.thread_giphys_layout).visibility = View.GONE
        }
    }

    /**
     * Used for handling likes, flags and reactions
     */
    private fun handleLikesAndFlags(itemView: View, message: Message) {
        // Reset on every bind. The row stays hidden unless likes, a flag or reactions add
        // something below.
        itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).visibility = View.GONE
        itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).removeAllViews()
        if (message.metric.likes.count > 0) {
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).visibility = View.VISIBLE
            var mLikesLayoutView = context.layoutInflater.inflate(R.layout.conversation_details_list_like_layout, itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout), false)
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).addView(mLikesLayoutView)
            mLikesLayoutView.findViewById<TextView>(R.id.tv_likes_count).text = "${message.metric.likes.count}"
            // Only a value of 1 highlights the like chip.
            if (message.metric.likes.isLoggedInUserLikedorNot == 1) {
                mLikesLayoutView.findViewById<View>(R.id.like_bg_view).setBackgroundResource(R.drawable.likes_flags_attachement_round_corners)
            } else {
                mLikesLayoutView.findViewById<View>(R.id.like_bg_view).setBackgroundResource(R.drawable.attachments_background_round_corners)
            }
        }
        // The flag chip shows only when this value is positive. It has no count.
        if (message.metric.flags.isLoggedInUserLikedorNot > 0) {
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).visibility = View.VISIBLE
            var mFlagsLayoutView = context.layoutInflater.inflate(R.layout.conversation_details_list_flag_layout, itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout), false)
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).addView(mFlagsLayoutView)
        }
        if (!message.metric.reactions.isNullOrEmpty()) {
            itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).visibility = View.VISIBLE
            // Reactions are laid out in ascending count order.
            for (i in message.metric.reactions.sortedBy { it.count }) {
                var mReationsLayoutView = context.layoutInflater.inflate(R.layout.conversation_details_list_reactions_layout, itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout), false)
                itemView.findViewById<FlowLayout>(R.id.likes_flags_reactions_layout).addView(mReationsLayoutView)
                mReationsLayoutView.findViewById<TextView>(R.id.tv_reactions_count).text = "${i.count}"

                // highlight the reaction when the logged in user is one of its users
                var isSelected = false
                for (j in i.userList) {
                    // User ids are strings here, so loginId is compared in its string form.
                    if (j.userId == loginId.toString()) {
                        isSelected = true
                        break
                    }
                }
                if (isSelected) {
                    mReationsLayoutView.findViewById<View>(R.id.reactions_bg_view).setBackgroundResource(R.drawable.likes_flags_attachement_round_corners)
                } else {
                    mReationsLayoutView.findViewById<View>(R.id.reactions_bg_view).setBackgroundResource(R.drawable.attachments_background_round_corners)
                }

                var messageContent = EmojiParser.getContentAfterOnlyEmojiParsing(i.unicode)
                mReationsLayoutView.findViewById<TextView>(R.id.tv_reactions_text).text = getFormattedHtmlContent(messageContent)
            }
        }
    }

    /**
     * common method for displaying image/gifs and attachments
     */
    private fun displyAttachmentPic(url: String, actualWidth: Int, actualHeight:  Int, imageView: ImageView,
                                    threadAttachmentBgView: View, fileName: String, threadAttachmentsImageGifThumb: ImageView) {
        var actualWidth1 = actualWidth
        var actualHeight1 = actualHeight
        var intActualWidth = actualWidth1
        var intActualHeight = actualHeight1
        // Sizes are doubled, except that a large side is kept when only one side is over 500. For
        // example, 600x300 becomes 600x600, 300x600 becomes 600x600, 450x450 becomes 900x900, and
        // 200x100 becomes 400x200. A side of exactly 500 fails both single-side tests, so 500x300
        // becomes 1000x600.
        if (actualWidth1 >= 400 || actualHeight1 >= 400) {
            if (actualWidth1 > 500 && actualHeight1 < 500) {
                intActualHeight = actualHeight1 * 2
            } else if (actualWidth1 < 500 && actualHeight1 > 500) {
                intActualWidth = actualWidth1 * 2
            } else {
                intActualWidth = actualWidth1 * 2
                intActualHeight = actualHeight1 * 2
            }
        } else {
            intActualWidth = actualWidth1 * 2
            intActualHeight = actualHeight1 * 2
        }
        threadAttachmentBgView.setBackgroundResource(R.drawable.attachments_background_round_corners_updated)
        if (fileName == "gif") {
            // Both branches size the background view and the image the same way. They differ only
            // in whether the thumb overlay is shown.
            threadAttachmentBgView.layoutParams = ConstraintLayout.LayoutParams(intActualWidth, intActualHeight)
            threadAttachmentsImageGifThumb.visibility = View.VISIBLE
            // override makes Glide load the image at the scaled size instead of the ImageView's
            // measured size.
            Glide.with(context)
                .load(url)
                .override(intActualWidth, intActualHeight)
                .dontAnimate()
                .into(imageView)
        } else {
            threadAttachmentBgView.layoutParams = ConstraintLayout.LayoutParams(intActualWidth, intActualHeight)
            Glide.with(context)
                .load(url)
                .override(intActualWidth, intActualHeight)
                .dontAnimate()
                .into(imageView)
            threadAttachmentsImageGifThumb.visibility = View.GONE
        }
    }

}
