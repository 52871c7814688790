/*
 * Builds the reply preview in replayLayout when the reply option is tapped on a message's bottom
 * sheet. The layout is tagged with the message id, cleared, and given two inflated children: a
 * text row holding the sender name, an avatar or initials, and the mention-parsed content, and an
 * attachment view. If the message's parsed Giphy list is non-empty and its first entry's type
 * starts with "giphy", the text row is hidden and a static GIF preview is shown instead. If the
 * list is empty, the activity fills the attachment view with image attachments. picId is read
 * through a Ref, so its value at tap time is used.
 */
package com.seltelor.activities

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.model.Message
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.utils.externalparsers.MentionsParser
import com.seltelor.work.isNotNullForSeltelor
import kotlin.jvm.internal.Ref

internal class ReplyOptionClickListener(
    private val bottomSheetDialog: BottomSheetDialog,
    private val picId: Ref.ObjectRef<String?>,
    private val fname: String,
    private val lname: String,
    private val conversationDetailActivity: ConversationDetailActivityNew,
    private val message: Message,
    private val replayLayout: ConstraintLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The tag is overwritten on each tap, so it always holds the id of the last message chosen
        // for reply.
        replayLayout.tag = message.id
        bottomSheetDialog.cancel()
        replayLayout.visibility = View.VISIBLE
        // The result is read as a JSON array further down, and its first element decides whether
        // the GIF preview path is taken.
        val giffyList = AttachmentsParser.getGiphysAfterParsing(
            message.messageType,
            message.content
        )
        var contentString = MentionsParser.getContentAfterMentionsParsing(
            message.content,
            v.context
        )
        // Only the part before the "*_*" separator is shown in the reply preview
        val sliptedContent = contentString.split("\\*_\\*".toRegex()).toTypedArray()
        // Kotlin's split returns at least one element, so for example "Hello*_*extra" becomes
        // "Hello", and content with no separator is kept whole.
        if (sliptedContent.isNotEmpty()) {
            contentString = sliptedContent[0]
        }
        // Clearing first keeps repeated taps from stacking an old preview under the new one.
        replayLayout.removeAllViews()
        // Inflating with attachToRoot false lets the view be configured first and then added once,
        // explicitly, by addView.
        val parentView = bottomSheetDialog.layoutInflater.inflate(
            R.layout.conversation_reply_message_layout,
            replayLayout,
            false
        )
        parentView.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
            .visibility = View.VISIBLE
        // Empty content hides the text view so the row shows no blank line; otherwise the HTML
        // from the mentions parser is rendered.
        if (contentString.isNotEmpty()) {
            parentView.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(R.id.content_reply_message_layout_content_text)
                .visibility = View.VISIBLE
            parentView.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(R.id.content_reply_message_layout_content_text).text =
                Html.fromHtml(contentString)
        } else {
            parentView.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(R.id.content_reply_message_layout_content_text).text =
                ""
            parentView.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(R.id.content_reply_message_layout_content_text).visibility =
                View.GONE
        }
        replayLayout.addView(parentView)
        val crossImage = parentView.findViewById<View>(R.id.content_view_reply_cross_image)
        // The cross only hides the layout; its children and tag remain until the next reply tap
        // rebuilds them.
        crossImage.setOnClickListener {  replayLayout.visibility = View.GONE }
        (parentView.findViewById<View>(R.id.content_reply_message_layout_sender_name) as TextView).text =
            message.senderName
        // When isNotNullForSeltelor is true, the picture is loaded from picId at size "/80/"; otherwise
        // initials from fname and lname are shown.
        if (isNotNullForSeltelor(picId.element)) {
            (parentView.findViewById<View>(R.id.content_reply_message_layout_user_pic) as ImageView).visibility =
                View.VISIBLE
            // The image URL comes from a formatted string resource that combines the profile
            // picture base URL, the "/80/" size segment and the picture id.
            Glide.with(this.conversationDetailActivity)
                .load(
                    this.conversationDetailActivity.getString(
                        R.string.conversation_details_view_profile_ext_function,
                        Constants.mDisplayProfilePicUrl,
                        "/80/",
                        picId.element
                    )
                )
                .into(parentView.findViewById<ImageView>(R.id.content_reply_message_layout_user_pic))
        } else {
            (parentView.findViewById<View>(R.id.content_reply_message_layout_lettersText) as TextView).visibility =
                View.VISIBLE
            // Initials come from the fname and lname passed at construction, not from the
            // message's sender.
            val letters: String =
                conversationDetailActivity.utils.getLoggedInUserFirstLastLettersInName(
                    fname,
                    lname
                )
            val cardView = parentView.findViewById<View>(R.id.reply_view_card_view) as CardView
            // The rounded-corner background is applied only in the initials case.
            cardView.setBackgroundResource(R.drawable.carview_round_corners)
            val letter =
                parentView.findViewById<View>(R.id.content_reply_message_layout_lettersText) as TextView
            letter.text = letters
        }
        // This second child sits in the same replayLayout as the text row, and the GIF branch
        // decides which of the two is visible.
        val giffyAttachmentLayout =
            bottomSheetDialog.layoutInflater.inflate(
                R.layout.reply_function_attachment_ui_layout,
                replayLayout,
                false
            )
        // The sender name here is set but kept INVISIBLE, so it holds its space until a Giphy list
        // makes it visible.
        replayLayout.addView(giffyAttachmentLayout);
        (giffyAttachmentLayout.findViewById<View>(R.id.reply_function_message_sender_name) as TextView).text =
            message.senderName
        (giffyAttachmentLayout.findViewById<View>(R.id.reply_function_message_sender_name) as TextView).visibility =
            View.INVISIBLE
        (giffyAttachmentLayout.findViewById<View>(R.id.reply_function_message_content_text) as TextView).text =
            Html.fromHtml(contentString)
        // A non-empty Giphy list takes the GIF path; an empty one hands image attachments to the
        // activity, which draws them into this same attachment view.
        if (giffyList!!.length() > 0) {
            (giffyAttachmentLayout.findViewById<View>(R.id.reply_function_message_sender_name)).visibility =
                View.VISIBLE
            // A GIF-only message has empty content, so its text view is removed from the layout.
            if (contentString.length > 0) {
                giffyAttachmentLayout.findViewById<TextView>(R.id.reply_function_message_content_text).visibility =
                    View.VISIBLE
            } else giffyAttachmentLayout.findViewById<TextView>(R.id.reply_function_message_content_text).visibility =
                View.GONE
            // This repeats the avatar-or-initials choice of the text row, using this view's own
            // widgets.
            if (isNotNullForSeltelor(picId.element)) {
                (giffyAttachmentLayout.findViewById<View>(R.id.reply_function_message_user_profile) as ImageView).visibility =
                    View.VISIBLE
                Glide.with(conversationDetailActivity).load(
                    conversationDetailActivity.getString(
                        R.string.conversation_details_view_profile_ext_function,
                        Constants.mDisplayProfilePicUrl,
                        "/80/",
                        picId.element
                    )
                )
                    .into(giffyAttachmentLayout.findViewById<ImageView>(R.id.reply_function_message_user_profile))
            } else {
                (giffyAttachmentLayout.findViewById<View>(R.id.reply_function_message_lettersText) as TextView).visibility =
                    View.VISIBLE
                val letters =
                    conversationDetailActivity.utils.getLoggedInUserFirstLastLettersInName(
                        fname,
                        lname
                    )
                val cardView =
                    giffyAttachmentLayout.findViewById<View>(R.id.reply_function_card_view) as CardView
                cardView.setBackgroundResource(R.drawable.carview_round_corners)
                val letter =
                    giffyAttachmentLayout.findViewById<View>(R.id.reply_function_message_lettersText) as TextView
                letter.text = letters
            }
            // Only the first Giphy entry is used, and getString throws a JSONException if the key
            // is absent.
            val obj = giffyList.getJSONObject(0)
            val mobileGiffyType = obj.getString("giphytype")
            // Other types skip the GIF preview, and the text row stays visible.
            if (mobileGiffyType.startsWith("giphy")) {
                // Hiding the text row also hides its cross, which is why this view wires its own
                // cross below.
                parentView.findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id).visibility =
                    View.GONE
                giffyAttachmentLayout.findViewById<ConstraintLayout>(R.id.reply_function_attachment_image_layout_id).visibility =
                    View.VISIBLE
                val crossIcon =
                    giffyAttachmentLayout.findViewById<View>(R.id.reply_function_view_cross_image)
                crossIcon.setOnClickListener {
                    replayLayout.visibility = View.GONE
                }
                val giffyUrl = obj.getString("giphyUrl")
                // Android's org.json getString returns the text "null" for a JSON null, so that
                // case loads no image and shows no play icon.
                if (giffyUrl != "null") {
                    // In Glide, dontAnimate forces a static decode, so only the first frame is
                    // shown, and the play icon marks it as a GIF.
                    Glide.with(conversationDetailActivity).load(giffyUrl)
                        .dontAnimate()
                        .into(giffyAttachmentLayout.findViewById<ConstraintLayout>(R.id.reply_function_attachment_image_layout_id)
                            .findViewById<ImageView>(R.id.reply_function_attachment_image))
                    giffyAttachmentLayout.findViewById<ConstraintLayout>(R.id.reply_function_attachment_image_layout_id)
                        .findViewById<View>(R.id.reply_function_attachment_giffy_play_image).visibility =
                        View.VISIBLE
                }
            }
        } else {
            // The activity decides what to show for non-GIF attachments and draws it into
            // giffyAttachmentLayout.
            conversationDetailActivity.checkAndDisplayImageAttachemntsInReply(
                message,
                giffyAttachmentLayout
            )
        }
    }
}
