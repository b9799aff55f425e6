/*
 * Draws the theme's list divider between RecyclerView items and reserves room for it. The
 * constructor reads android.R.attr.listDivider and checks the orientation. getItemOffsets then
 * adds the divider's size after each item, and onDraw paints the divider into that gap: a
 * horizontal line under each child in a vertical list, or a vertical line to the right of each
 * child otherwise.
 */
package com.elvavel.app.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ListDividerDecoration : RecyclerView.ItemDecoration {

    private lateinit var mDivider: Drawable
    private var orientation: Int = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A vertical list gets space below each item equal to the divider height; otherwise the
        // space goes to the right and equals its width.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.intrinsicHeight)
        } else {
            outRect.set(0, 0, mDivider.intrinsicWidth, 0)
        }
    }

    constructor(context: Context, orientation: Int) {
        val styledAttributes = context.obtainStyledAttributes(ATTRS)
        val divider = styledAttributes.getDrawable(0)
        // If the theme supplies no drawable, mDivider stays unassigned.
        if (divider != null) {
            this.mDivider = divider
        }
        // The TypedArray is recycled once the drawable has been read.
        styledAttributes.recycle()
        setOrientation(orientation)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A vertical list stacks items, so its dividers are horizontal lines, which drawHorizontal
        // paints.
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent)
        } else {
            drawVertical(c, parent)
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView?) {
        val top: Int = parent?.paddingTop ?: 0
        val bottom: Int = if (parent != null) parent.height - parent.paddingBottom else 0

        val childCount: Int = parent?.childCount ?: 0
        for (i in 0 until childCount) {
            val child: View? = parent?.getChildAt(i)

            val params = child?.layoutParams as RecyclerView.LayoutParams

            // Mirrors drawHorizontal: a strip the full padded height of the parent, starting at
            // the child's right edge plus its margin and as wide as the divider.
            val left = child!!.right + params.rightMargin
            val right = left + mDivider.intrinsicWidth

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)
        }
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView?) {
        val left: Int = parent?.paddingLeft ?: 0
        val right: Int = if (parent != null) parent.width - parent.paddingRight else 0

        val childCount: Int = parent?.childCount ?: 0
        for (i in 0 until childCount) {
            val child: View? = parent?.getChildAt(i)

            val params = child?.layoutParams as RecyclerView.LayoutParams

            // The line starts just past the child's bottom margin. For example, bottom 200, margin
            // 8 and a 2-pixel divider draw from 208 to 210, across the parent width less its
            // padding.
            val top = child!!.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)
        }
    }

    private fun setOrientation(orientation: Int) {
        // Only 0 (HORIZONTAL) and 1 (VERTICAL) are accepted; any other value makes the constructor
        // throw.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw IllegalArgumentException("invalid orientation")
        }
        this.orientation = orientation
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
        private const val HORIZONTAL = 0
        private const val VERTICAL = 1
    }

}
