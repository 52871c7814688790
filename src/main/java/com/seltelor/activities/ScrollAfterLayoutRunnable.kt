/*
 * Smoothly scrolls the message list to its last item, reading the message count when run.
 * LayoutChangeScrollListener posts it after the layout shrinks.
 */
package com.seltelor.activities

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

internal class ScrollAfterLayoutRunnable(private val listener: LayoutChangeScrollListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<RecyclerView>(R.id.thread_messages_recyclerview).smoothScrollToPosition(
            listener.activity.conversationMessages.size - 1
        )
    }
}
