/*
 * Posted after the user sends a message. It scrolls the conversation list to its last row, then
 * records the first visible row.
 */
package com.seltelor.activities

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

class ScrollAfterSendRunnable(private val insertRunnable: InsertMessageRunnable) : Runnable {
    override fun run() {
        insertRunnable.activity!!.findViewById<RecyclerView>(R.id.thread_messages_recyclerview).scrollToPosition(insertRunnable.activity.conversationMessages.size - 1)
        // firstVisibleItem is refreshed here, after the scroll call, from the activity's layout
        // manager.
        insertRunnable.activity.firstVisibleItem = insertRunnable.activity.linearLayoutManager.findFirstVisibleItemPosition()
    }
}
