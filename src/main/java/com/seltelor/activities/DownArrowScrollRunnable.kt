/*
 * Smoothly scrolls the message list to its last item, index message count minus one, reading the
 * count when it runs.
 */
package com.seltelor.activities

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

internal class DownArrowScrollRunnable(private val listener: DownArrowClickListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
            .smoothScrollToPosition(listener.activity.conversationMessages.size - 1)
    }
}
