/*
 * Long-pressing a message row hands that row's message to the holder's adapter, which loads the
 * options for it.
 */
package com.seltelor.adapter

import android.view.View
import com.seltelor.model.Message

internal class AllTypesExceptInvitationLongClickListener(
    val holder: ConversationMessagesAdapter.AllTypesExceptInvitationViewHolder,
    private val message: Message
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        holder.adapter.loadMessageOptions(message)
        // Returning true marks the long press as consumed.
        return true
    }

}
