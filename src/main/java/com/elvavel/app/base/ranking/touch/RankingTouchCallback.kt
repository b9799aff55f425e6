package com.elvavel.app.base.ranking.touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Forwards each drag step to the listener, which must reorder its own data.
 */
class RankingTouchCallback(private val listener: OnItemMovedListener) : ItemTouchHelper.Callback() {

    interface OnItemMovedListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Up/down (3) for the idle (0) and drag (2) states, no swipe
        return ItemTouchHelper.Callback.makeFlag(0, 3) or ItemTouchHelper.Callback.makeFlag(2, 3)
    }

    /**
     * Passes both holders' adapter positions to the listener and always returns true, so every target
     * reached while dragging is taken as a move.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        listener.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * Left empty because the flags above give no swipe direction.
     */
    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        i: Int
    ) {
        //no implementation required
    }

    override fun isLongPressDragEnabled(): Boolean = false
}
