/*
 * Performs the same last-message scroll as UpdateDbFetchedMessagesFirstScrollRunnable, also
 * reaching the activity through UpdateDBFetchedMessagesRunnable. The target index is the message
 * count minus one at run time.
 */
package com.seltelor.activities

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

internal class UpdateDbFetchedMessagesSecondScrollRunnable(private val listener: UpdateDBFetchedMessagesRunnable) : Runnable {
    override fun run() {
        listener.activity.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
            .smoothScrollToPosition(listener.activity.conversationMessages.size - 1)
    }
}
