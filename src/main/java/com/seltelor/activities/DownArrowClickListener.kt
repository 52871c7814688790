/*
 * Handles a tap on the down arrow: scrolls the message list to its newest message, hides the arrow
 * and starts the read/unread timer if none exists.
 */
package com.seltelor.activities

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

internal class DownArrowClickListener(val activity: ConversationDetailActivityNew) : View.OnClickListener {
    override fun onClick(v: View) {
        // Posting defers the scroll to the RecyclerView's queue on the UI thread.
        activity.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
            .post(
                DownArrowScrollRunnable(this)
            )
        val downICon = activity.findViewById<View>(R.id.down_arrow_view)
        downICon.visibility = View.GONE
        // The null check keeps a second timer from being started.
        if (activity.timerReadUnRead == null)
            activity.startReadUnReadTimer()
    }
}
