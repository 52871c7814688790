/*
 * Smoothly scrolls the message list to its last item, index message count minus one, read at run
 * time. It reaches the activity through UpdateDBFetchedMessagesRunnable.
 */
package com.seltelor.activities

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

internal class UpdateDbFetchedMessagesFirstScrollRunnable(private val listener: UpdateDBFetchedMessagesRunnable) : Runnable {
    override fun run() {
        listener.activity.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
            .smoothScrollToPosition(listener.activity.conversationMessages.size - 1)
    }
}
