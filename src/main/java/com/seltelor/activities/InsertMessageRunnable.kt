/*
 * Runs after a message has been appended to the activity's list. It tells the adapter about the
 * new last row, then decides whether to scroll and whether to report the message as read.
 */
package com.seltelor.activities

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.model.Message
import kotlin.jvm.internal.Ref

class InsertMessageRunnable(val activity: ConversationDetailActivityNew?, private val message: Ref.ObjectRef<Message>) : Runnable {


    override fun run() {

        // The new message sits at the end of the list, so its position is size - 1; for example, 8
        // messages give row 7.
        activity!!.conversationMessagesAdapter!!.notifyItemInserted(activity.conversationMessages.size - 1)

        if (activity.isSendMessage) {
            activity.isSendMessage = false
            // The user's own sent message always scrolls into view. The flag is cleared first, so
            // the next incoming message is judged by scroll position instead.
            activity.findViewById<RecyclerView>(R.id.thread_messages_recyclerview).post(ScrollAfterSendRunnable(this))
        } else if (activity.isScrollAtBottom) {

            activity.findViewById<RecyclerView>(R.id.thread_messages_recyclerview).post(ScrollToEndRunnable(this))
            // An incoming message is only scrolled to and reported when the user is already at the
            // bottom. The read/unread timer is started only if none exists yet.
            if (activity.timerReadUnRead == null)
                activity.startReadUnReadTimer()
            activity.readUnReadStompCall(message.element, 0)
        }

    }
}
