/*
 * After messages are fetched, positions the thread list of a ConversationDetailActivityNew and
 * then starts its read/unread timer. When isDataChange is set, the call only clears that flag and
 * skips scrolling. Otherwise moveToBottom, then isScrollToBottom, choose one of three scroll
 * paths, each posted to the list view.
 */
package com.seltelor.activities

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

internal class UpdateDBFetchedMessagesRunnable(
    private val cdan: ConversationDetailActivityNew,
    private val moveToBottom: Boolean,
    private val fetchedMessages: List<*>
) : Runnable {
    /**
     * Lets the posted scroll runnables reach the activity.
     */
    val activity get() = cdan

    override fun run() {
        if (!cdan.isDataChange) {
            cdan.isDataChange = false
            if (moveToBottom) {
                // Stacking from the end starts only above 12 messages: 13 gives true, 12 gives
                // false.
                cdan.linearLayoutManager.stackFromEnd = fetchedMessages.size > 12
                val recyclerView =
                    cdan.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
                recyclerView.layoutManager = cdan.linearLayoutManager
                val recyclerView1 =
                    cdan.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
                recyclerView1.post(UpdateDbFetchedMessagesFirstScrollRunnable(this))
            } else {
                if (cdan.isScrollToBottom) {
                    // Cleared first so the next run does not repeat the bottom scroll.
                    cdan.isScrollToBottom = false
                    //Do things to make the scroll to bottom happen.
                    val recyclerView =
                        cdan.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
                    recyclerView.post(UpdateDbFetchedMessagesSecondScrollRunnable(this))
                } else {
                    // Scroll to the target position relative to the last first visible item
                    val recyclerView =
                        cdan.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
                    recyclerView.post {
                        cdan.findViewById<RecyclerView>(R.id.thread_messages_recyclerview)
                            .smoothScrollToPosition(
                                cdan.targetScrollPosition + cdan.mLastFirstVisibleItem
                            )
                    }
                }
            }
        } else {
            // Consumes the flag, so the next run goes through the scroll logic.
            cdan.isDataChange = false
        }
        //Starts Job to mark read/unread
        cdan.startReadUnReadTimer()
    }
}
