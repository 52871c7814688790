package com.seltelor.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.model.Message
import com.seltelor.utils.Utils
import com.seltelor.work.isNullForSeltelor
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

interface ConversationMessagesAdapterListener {
    fun openUserNetworkPage(senderId: Long?)
    fun openMessageRelatedUpgradePlanCardFragment()
    fun switchToConversationTabForInviteEmail()
    fun goToPreviousScreen()
    fun refreshContacts()
}

/**
 * Coroutines launched from the adapter use MainScope, so they run on the main thread and may touch
 * views directly.
 */
class ConversationMessagesAdapter(private val utils: Utils) : RecyclerView.Adapter<BaseViewHolder<*>>(), CoroutineScope by MainScope() {

    private var messageTextLinkClickUrl: String? = null
    private var listener: ConversationMessagesAdapterListener? = null
    private var messages = mutableListOf<MessageViewModel>()

    /**
     * Finds the first row whose message id matches; does nothing if no row matches. The existing
     * wrapper is kept and only its message is swapped, so the row keeps its position.
     */
    fun replaceMessageItem(messageId: Long, replaceMessage: Message) {
        val foundItem = messages.find { it.message.id == messageId  } ?: return
        // The replacement takes over the old message's userProfile, so the row still has sender
        // details after the swap.
        replaceMessage.userProfile = foundItem.message.userProfile
        val foundItemIndex = messages.indexOf(foundItem)
        foundItem.message = replaceMessage
        messages[foundItemIndex] = foundItem
        // Only the one changed row is rebound, not the whole list.
        notifyItemChanged(foundItemIndex)
    }

    /**
     * Fills the avatar inside the included reply row: either a picture loaded by Picasso or the
     * sender's initials. Exactly one of the image and the letters view is visible on return.
     */
    private fun displayUserProfilePic(userPicID: String?, firstName: String?, lastName: String?, itemView: View) {
        if (isNullForSeltelor(userPicID)) {
            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<ImageView>(R.id.reply_message_user_profile).visibility = View.VISIBLE

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(R.id.reply_message_lettersText).visibility = View.GONE

            // The placeholder shows until the download finishes, and also if it fails.
            Picasso.get().load(Constants.mDisplayProfilePicUrl + "/80/" + userPicID).placeholder(
                R.drawable.user_default
            ).into(
                itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                    .findViewById(R.id.reply_message_user_profile)
            )
        } else {
            // Clears any image left from an earlier bind, because rows are recycled and may still
            // hold another sender's picture.
            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<ImageView>(R.id.reply_message_user_profile).setImageResource(0)

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<ImageView>(R.id.reply_message_user_profile).visibility = View.GONE

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(R.id.reply_message_lettersText).visibility = View.VISIBLE

            // Initials come from the first and last names given here, not from the picture id.
            val loggedInUserLetters2: String = utils.getLoggedInUserFirstLastLettersInName(firstName, lastName)

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<CardView>(R.id.view_card_view).setBackgroundResource(
                R.drawable.carview_round_corners
            )

            itemView.findViewById<ConstraintLayout>(R.id.reply_message_include_layout_id).findViewById<ConstraintLayout>(R.id.reply_message_list_row_layout_id)
                .findViewById<TextView>(
                R.id.reply_message_lettersText
            ).text = loggedInUserLetters2
        }
    }

    inner class AllTypesExceptInvitationViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {

        override fun bind(message: Message) {

            // The long-click listener is replaced on every bind so a recycled row acts on the
            // message now shown, not the one it held before.
            itemView.findViewById<ConstraintLayout>(R.id.longpress_layout_thread_page).setOnLongClickListener(
                AllTypesExceptInvitationLongClickListener(this, message))

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleContentAndDoActions(itemView, message)
            handleYoutubeVideos(itemView, message)
            handleVimeoVideos(itemView, message)
            handleAttachments(itemView, message)
            handleGiphys(itemView, message)
            handleLikesAndFlags(itemView, message)

        }

    }

    /**
     * Binds the same steps as the plain holder, plus the to/cc header and the reply/forward views.
     */
    inner class ChatForwardReplyViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {

        override fun bind(message: Message) {

            itemView.findViewById<ConstraintLayout>(R.id.longpress_layout_thread_page).setOnLongClickListener(
                ChatForwardReplyLongClickListener(this, message))

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleToAndCCData(itemView, message)
            handleContentAndDoActions(itemView, message)
            handleYoutubeVideos(itemView, message)
            handleVimeoVideos(itemView, message)
            handleAttachments(itemView, message)
            handleGiphys(itemView, message)
            checkAndDisplayReplyForwardViews(itemView, message)
            handleLikesAndFlags(itemView, message)

        }
    }

    /**
     * Uses handleOffnetContent in place of handleContentAndDoActions and skips YouTube and Vimeo
     * handling.
     */
    inner class OffnetEmailViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {

        override fun bind(message: Message) {

            itemView.findViewById<ConstraintLayout>(R.id.longpress_layout_thread_page).setOnLongClickListener(
                OffnetEmailLongClickListener(this, message))

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleToAndCCData(itemView, message)
            handleOffnetContent(itemView, message)
            handleAttachments(itemView, message)
            handleGiphys(itemView, message)
            handleLikesAndFlags(itemView, message)
        }
    }

    inner class EmailViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {

        override fun bind(message: Message) {

            itemView.findViewById<ConstraintLayout>(R.id.longpress_layout_thread_page).setOnLongClickListener(
                EmailLongClickListener(this, message))

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleToAndCCData(itemView, message)
            handleContentAndDoActions(itemView, message)
            handleAttachments(itemView, message)
            handleGiphys(itemView, message)
            handleLikesAndFlags(itemView, message)

        }
    }

    /**
     * Sets no long-click listener and no likes or flags, so this row type has no long-press
     * action.
     */
    inner class GroupAddRequestViewHolder(itemView: View) : BaseViewHolder<Message>(itemView) {

        override fun bind(message: Message) {

            checkAndDoNecessaryActionOnViews(itemView, message)
            handleGroupAddrequestContent(itemView, message)

        }

    }

    companion object

}
