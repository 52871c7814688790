/*
 * Draws 27 labels in equal rows over the view's height, the touched one blue and bold. Touch
 * handling maps the finger's y to a row, stores it as the highlight and redraws. The listener and
 * the centre text view are both optional and are set by the screen that hosts the bar.
 */
package com.seltelor.sections

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * The contact list's index bar: the letters A to Z and "#" (the order of PinyinComparator),
 * top to bottom. Touching or sliding over a letter reports it and shows it in the centre
 * text view until the finger lifts.
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Index into letters of the highlighted label; -1 when no finger is down, so every touch-down
     * reports its letter.
     */
    private var choose = -1
    private var textDialog: TextView? = null
    private var listener: OnTouchingLetterChangedListener? = null

    init {
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
        paint.textAlign = Paint.Align.CENTER
    }

    fun setTextView(textDialog: TextView) {
        this.textDialog = textDialog
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val singleHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == choose) Color.parseColor("#276eb6") else Color.GRAY
            paint.isFakeBoldText = i == choose
            // Centres the text in its row: ascent is negative, so subtracting half of ascent plus
            // descent moves the baseline down to the row's middle.
            canvas.drawText(letter, width / 2f, singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // E.g. height 540 and y 270: 270 / 540 * 27 = 13.5, truncated to 13, letter N; a finger
        // dragged above or below the view is held at A or #.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            choose = -1
            textDialog?.visibility = INVISIBLE
        } else if (index != choose) {
            choose = index
            listener?.onTouchingLetterChanged(letters[index])
            textDialog?.text = letters[index]
            textDialog?.visibility = VISIBLE
        }
        invalidate()
        return true
    }
}
