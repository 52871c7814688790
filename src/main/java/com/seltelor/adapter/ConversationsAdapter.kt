package com.seltelor.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.activities.DashboardView
import com.seltelor.constants.Constants
import com.seltelor.model.ConversationsList
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.getFormattedHtmlContent
import com.seltelor.work.isNotNullForSeltelor
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * The dashboard's conversation list, filtered by the search text on the conversation's name. A
 * tap opens the conversation, a long press opens the row's option sheet, and an invitation
 * received and not yet answered shows accept and decline.
 */
class ConversationsAdapter(
    private val dashboard: DashboardView,
    private val sessionManage: SessionManagement,
    private val utils: Utils
) : RecyclerView.Adapter<ConversationsAdapter.ViewHolder>(), Filterable {

    private var conversations: List<ConversationsList> = ArrayList()
    private var shown: List<ConversationsList> = ArrayList()
    private var query = ""

    /** Takes the rows from the database; a search in progress stays applied. */
    fun setConversations(list: List<ConversationsList>) {
        conversations = list
        shown = matching(query)
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            results.values = constraint?.toString().orEmpty()
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            query = results.values as String
            shown = matching(query)
            notifyDataSetChanged()
        }
    }

    private fun matching(text: String): List<ConversationsList> {
        val mask = text.trim().lowercase(Locale.getDefault())
        return conversations.filter { nameOf(it).lowercase(Locale.getDefault()).contains(mask) }
    }

    /** Utils' name rule (group name, else first and last name, else e-mail), else the server's title. */
    private fun nameOf(conversation: ConversationsList): String {
        val name = runCatching { utils.getConversationName(conversation) }.getOrNull()
        return if (name.isNullOrBlank()) conversation.conversationName.orEmpty() else name.trim()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(dashboard.layoutInflater.inflate(R.layout.conversations_list_row_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val conversation = shown[position]
        val name = nameOf(conversation)
        holder.name.text = name
        holder.letters.text = name.split(" ").filter { it.isNotBlank() }.take(2)
            .joinToString("") { it.substring(0, 1).uppercase(Locale.getDefault()) }
        // The picture of the other party or the group where it has one, else the initials.
        val hasPicture = conversation.conversationPicId.isNotNullForSeltelor()
        holder.picture.visibility = if (hasPicture) View.VISIBLE else View.GONE
        holder.letters.visibility = if (hasPicture) View.GONE else View.VISIBLE
        if (hasPicture) Picasso.get().load(Constants.mDisplayProfilePicUrl + "/80/" + conversation.conversationPicId).into(holder.picture)
        holder.content.text = if (conversation.conversationTypingStatus == "true") "typing..."
            else conversation.conversationContent.orEmpty().getFormattedHtmlContent()
        holder.time.text = runCatching { utils.dateTimeChecks(conversation.conversationLastMsgOn.orEmpty()) }.getOrDefault("")
        val unread = conversation.conversationUnReadCount.toIntOrNull() ?: 0
        holder.unreadCount.text = unread.toString()
        holder.unreadCount.visibility = if (unread > 0) View.VISIBLE else View.GONE
        holder.favourite.visibility = if (conversation.conversationUserIsFavorite == "1") View.VISIBLE else View.GONE
        holder.presence.visibility = if (conversation.conversationType == "on-net") View.VISIBLE else View.GONE
        holder.presence.setBackgroundColor(when (conversation.conversationUserIsActive) {
            "Active" -> Color.GREEN
            "Away" -> Color.YELLOW
            else -> Color.LTGRAY
        })

        val userId = sessionManage.getString("userId")
        val isInvited = conversation.conversationInvitation == "1" && conversation.conversationCreatedBy != userId
        holder.invitation.visibility = if (isInvited) View.VISIBLE else View.GONE
        holder.accept.setOnClickListener { answerInvitation(conversation, name, "accept") }
        holder.decline.setOnClickListener {
            // A declined invitation leaves the list, as the sheet's delete does.
            dashboard.dbHelper.updateSuspendedFlagStatus("true", conversation.conversationId)
            dashboard.getAndUpdateList()
            answerInvitation(conversation, name, "reject")
        }

        holder.itemView.setOnClickListener { dashboard.openConversationDetailPage(conversation) }
        holder.itemView.setOnLongClickListener {
            dashboard.loadMoreButtonlayout(
                conversation.conversationType, conversation.conversationReceiverId,
                conversation.conversationUserIsFavorite, conversation.conversationId,
                conversation.conversationIsSeltelorUser
            )
            true
        }
    }

    /** receiverId holds the other party of the conversation, the one who invited. */
    private fun answerInvitation(conversation: ConversationsList, name: String, action: String) {
        val userId = sessionManage.getString("userId")
        val userName = utils.getLoggedInUserFullName(sessionManage.getString("firstName"), sessionManage.getString("lastName"))
        dashboard.callInvitationAPI(
            Constants.mAcceptInvitationURL + action, userId, userName,
            conversation.conversationReceiverId, name, action, conversation.conversationType
        )
    }

    override fun getItemCount(): Int = shown.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val letters: TextView = itemView.findViewById(R.id.conversation_letters_text)
        val picture: ImageView = itemView.findViewById(R.id.conversation_picture_image)
        val name: TextView = itemView.findViewById(R.id.conversation_name_text)
        val content: TextView = itemView.findViewById(R.id.conversation_content_text)
        val time: TextView = itemView.findViewById(R.id.conversation_time_text)
        val unreadCount: TextView = itemView.findViewById(R.id.conversation_unread_count_text)
        val favourite: ImageView = itemView.findViewById(R.id.conversation_favourite_image)
        val presence: View = itemView.findViewById(R.id.conversation_presence_view)
        val invitation: View = itemView.findViewById(R.id.conversation_invitation_layout)
        val accept: Button = itemView.findViewById(R.id.conversation_accept_button)
        val decline: Button = itemView.findViewById(R.id.conversation_decline_button)
    }
}
