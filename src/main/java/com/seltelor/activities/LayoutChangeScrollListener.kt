/*
 * Watches a view's layout changes. When its bottom edge moves up and the activity's isLayoutMoveUp
 * flag is set, it posts a scroll to the last message.
 */
package com.seltelor.activities

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

internal class LayoutChangeScrollListener(val activity: ConversationDetailActivityNew) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Any exception is printed and swallowed, so it never escapes into the layout pass.
        try {
            // Layout shrank: keep the last message in view
            if (bottom < oldBottom) {
                if (activity.isLayoutMoveUp) {
                    activity.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
                        .post(
                            ScrollAfterLayoutRunnable(this)
                        )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
