package com.seltelor.activities

import android.graphics.Color
import android.view.View
import kotlinx.coroutines.delay

/**
 * Clears a highlight after a pause. Call it from a coroutine on the main dispatcher, since it
 * changes a view.
 */
internal class HighlightResetLambda(val parentView: View) {

    // Function to start the highlight reset logic
    suspend operator fun invoke() {
        delay(2000) // Wait two seconds before clearing the highlight
        parentView.setBackgroundColor(Color.TRANSPARENT)
    }
}
