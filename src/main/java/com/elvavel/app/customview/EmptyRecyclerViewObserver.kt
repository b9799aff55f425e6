package com.elvavel.app.customview

import androidx.recyclerview.widget.RecyclerView

/**
 * Each overridden notification runs the base handling, then refreshEmptyState on the same view, so
 * the empty state follows the adapter's contents.
 */
internal class EmptyRecyclerViewObserver(private val recyclerView: EmptyRecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun a() {
        super.a()
        EmptyRecyclerView.refreshEmptyState(recyclerView)
    }

    override fun d(positionStart: Int, itemCount: Int) {
        super.d(positionStart, itemCount)
        EmptyRecyclerView.refreshEmptyState(recyclerView)
    }

    override fun f(positionStart: Int, itemCount: Int) {
        super.f(positionStart, itemCount)
        EmptyRecyclerView.refreshEmptyState(recyclerView)
    }
}
