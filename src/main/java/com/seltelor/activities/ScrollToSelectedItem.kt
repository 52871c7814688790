/*
 * Suspends 500 ms, then finds the row view at the given position and highlights it on the UI
 * thread.
 */
package com.seltelor.activities

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import kotlinx.coroutines.delay

internal suspend fun ConversationDetailActivityNew.scrollToSelectedItem(position: Int) {
    delay(500)
    val recyclerView = findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
    val lm = recyclerView.layoutManager
    // Null if there is no layout manager or the row is not laid out. The highlight then does
    // nothing.
    val parentView = lm?.findViewByPosition(position)
    runOnUiThread(MoveToSelectedItemHighlight(this, parentView))
}
