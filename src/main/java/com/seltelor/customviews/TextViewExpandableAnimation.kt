package com.seltelor.customviews

import android.content.Context
import android.text.TextUtils
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

/**
 * A message text that shows its first lines (shrunk) or all of them (expanded). A tap switches
 * the state, the height change is animated, and the listener learns the new state so a list can
 * restore it with resetState when the row is bound again.
 */
class TextViewExpandableAnimation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnStateChangeListener {
        fun onStateChange(isShrink: Boolean)
    }

    private var isShrink = true
    private var listener: OnStateChangeListener? = null

    init {
        ellipsize = TextUtils.TruncateAt.END
        resetState(true)
        setOnClickListener {
            (parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
            resetState(!isShrink)
            listener?.onStateChange(isShrink)
        }
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener) {
        this.listener = listener
    }

    fun resetState(isShrink: Boolean) {
        this.isShrink = isShrink
        maxLines = if (isShrink) SHRINK_LINES else Int.MAX_VALUE
    }

    companion object {
        private const val SHRINK_LINES = 4
    }
}
