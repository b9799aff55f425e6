package com.elvavel.app.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [spacing] pixels after every item but the last: below it in a vertical list, to its right
 * in a horizontal one ([orientation] is RecyclerView.VERTICAL or RecyclerView.HORIZONTAL).
 */
class SpacingItemDecoration(
    private val spacing: Int,
    private val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) {
            return
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.right = spacing
        } else {
            outRect.bottom = spacing
        }
    }
}
