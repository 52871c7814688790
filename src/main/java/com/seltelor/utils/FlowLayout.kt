/*
 * Lays out children left to right in rows, starting a new row when the next child, with its
 * margins and the right padding, would pass the width. onMeasure and onLayout apply the same wrap
 * rule, so the measured height matches the rows later placed. GONE children take no space. Both
 * passes cast each child's params to this class's LayoutParams to read the margins.
 */
package com.seltelor.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

class FlowLayout : ViewGroup {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    /**
     * The width comes from resolveSize(100, spec). That gives the exact size for EXACTLY, the
     * smaller of 100 and the limit for AT_MOST, and 100 for UNSPECIFIED, so a wrap_content width
     * is at most 100.
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        var curLeft: Int
        var curTop: Int
        var maxHeight: Int
        var curHeight: Int

        //get the available width
        val childWidth = resolveSize(100, widthMeasureSpec)
        maxHeight = 0
        curLeft = this.paddingLeft
        curTop = this.paddingTop
        curHeight = 0
        //walk through each child, and arrange it from left to right
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child!!.visibility != GONE) {
                // Measured against the parent's own specs, with no padding or margins taken off.
                child.measure(
                    getChildMeasureSpec(widthMeasureSpec, 0, child.layoutParams.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, child.layoutParams.height)
                )
                val childw = child.measuredWidth
                val childh = child.measuredHeight
                maxHeight = Math.max(childh, maxHeight)
                val lp = child.layoutParams as LayoutParams
                curLeft += lp.leftMargin
                //when the width not enough , change another line
                if (curLeft + childw + lp.rightMargin + paddingRight > childWidth) {
                    // With width 300, no padding or margins and children 120 wide, the first two
                    // end at 120 and 240. The third would end at 360, so it starts a new row at
                    // the left, below the lowest bottom edge (margin included) of anything placed
                    // so far.
                    curLeft = paddingLeft + lp.leftMargin
                    curTop = curHeight
                    maxHeight = childh
                }
                curLeft += childw + lp.rightMargin
                val curBottom = childh + curTop + lp.topMargin
                if (curBottom + lp.bottomMargin > curHeight) {
                    curHeight = curBottom + lp.bottomMargin
                }
            }
        }
        setMeasuredDimension(
            childWidth,
            resolveSize(curHeight + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        var maxHeight: Int
        var curLeft: Int
        var curTop: Int
        val layoutWidth: Int
        maxHeight = 0
        curLeft = this.paddingLeft
        curTop = this.paddingTop
        layoutWidth = right - left
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child!!.visibility != GONE) {
                val childw = child.measuredWidth
                val childh = child.measuredHeight
                val lp = child.layoutParams as LayoutParams
                curLeft += lp.leftMargin
                //when the width not enough , change another line
                if (curLeft + childw + lp.rightMargin + paddingRight > layoutWidth) {
                    curLeft = paddingLeft + lp.leftMargin
                    // maxHeight here tracks the lowest bottom edge, as curHeight does in
                    // onMeasure, so rows land where they were measured.
                    curTop = maxHeight
                }
                val childTop = curTop + lp.topMargin
                val curBottom = childh + childTop
                child.layout(curLeft, childTop, curLeft + childw, curBottom)
                curLeft += childw + lp.rightMargin
                if (curBottom + lp.bottomMargin > maxHeight) {
                    maxHeight = curBottom + lp.bottomMargin
                }
            }
        }
    }

    /**
     * False shows a child's pressed state at once, as this layout does not scroll.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    /**
     * When a child is added with params that fail this check, they go through generateLayoutParams
     * first.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Children inflated from XML get their margins from layout_margin attributes.
     */
    override fun generateLayoutParams(attrs: AttributeSet) : LayoutParams {
        return LayoutParams(getContext(), attrs)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return if (lp is LayoutParams) LayoutParams(lp) else if (lp is MarginLayoutParams) LayoutParams(lp) else super.generateLayoutParams(lp)
    }

    class LayoutParams : MarginLayoutParams {
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
        constructor(source: MarginLayoutParams) : super(source)
        constructor(source: LayoutParams) : super(source)
    }
}
