/*
 * Scrolls the conversation list to its last row, at size - 1, so an incoming message stays in
 * view; 12 messages scroll to row 11.
 */
package com.seltelor.activities

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

class ScrollToEndRunnable(private val insertRunnable: InsertMessageRunnable) : Runnable {

    override fun run() {
        insertRunnable.activity!!.findViewById<RecyclerView>(R.id.thread_messages_recyclerview).scrollToPosition(insertRunnable.activity.conversationMessages.size - 1)

    }
}
