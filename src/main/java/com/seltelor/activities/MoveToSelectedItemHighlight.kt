/*
 * Highlights a message row with the text card background colour, then launches
 * HighlightResetLambda on the main dispatcher for the same view. Does nothing when no row view was
 * found.
 */
package com.seltelor.activities

import android.view.View
import com.seltelor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class MoveToSelectedItemHighlight(private val activity: ConversationDetailActivityNew, private val parentView: View?): Runnable {
    override fun run() {
        if (parentView != null) {
            parentView.setBackgroundColor(activity.resources.getColor(R.color.card_back_ground_color_for_text))
            GlobalScope.launch(
                Dispatchers.Main,
                block = { HighlightResetLambda(parentView)() }
            )
        }
    }
}
