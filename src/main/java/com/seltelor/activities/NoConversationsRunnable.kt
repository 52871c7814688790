/*
 * Hides the conversations list and shows the empty-state text on the task's dashboard, like the
 * empty branch of ConversationsVisibilityRunnable but without any list refresh.
 */
package com.seltelor.activities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

internal class NoConversationsRunnable(private val task: ConversationsLoadTask) : Runnable {
    override fun run() {
        val recyclerView =
            task.dashboard.findViewById<RecyclerView>(R.id.conversations_recyclerview)
        recyclerView.visibility = View.GONE
        val textView = task.dashboard.findViewById<TextView>(R.id.no_conversations_text)
        textView.visibility = View.VISIBLE
    }
}
