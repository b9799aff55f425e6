package com.elvavel.app.customview

import androidx.recyclerview.widget.RecyclerView

/**
 * Each overridden notification runs the base handling, then updateEmptyState on the same view, so
 * the empty state follows the adapter's contents.
 */
internal class EmptyRecyclerViewObserver(private val recyclerView: EmptyRecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        super.onChanged()
        recyclerView.updateEmptyState()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        recyclerView.updateEmptyState()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        recyclerView.updateEmptyState()
    }
}
