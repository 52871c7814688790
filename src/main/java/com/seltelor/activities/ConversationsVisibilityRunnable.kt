/*
 * Switches the task's dashboard between the conversations list and the empty-state text depending
 * on whether conversList1 holds any entries. Only the non-empty case asks the dashboard to refresh
 * its list, after the list is made visible.
 */
package com.seltelor.activities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

internal class ConversationsVisibilityRunnable(private val task: ConversationsLoadTask) :
    Runnable {
    override fun run() {
        if (task.conversList1.size > 0) {
            val textView1 = task.dashboard.findViewById<TextView>(R.id.no_conversations_text)
            textView1.visibility = View.GONE
            val recyclerView2 =
                task.dashboard.findViewById<RecyclerView>(R.id.conversations_recyclerview)
            recyclerView2.visibility = View.VISIBLE
            // Runs only when at least one conversation exists.
            task.dashboard.getAndUpdateList()
        } else {
            val recyclerView =
                task.dashboard.findViewById<RecyclerView>(R.id.conversations_recyclerview)
            recyclerView.visibility = View.GONE
            val textView = task.dashboard.findViewById<TextView>(R.id.no_conversations_text)
            textView.visibility = View.VISIBLE
        }
    }

}
