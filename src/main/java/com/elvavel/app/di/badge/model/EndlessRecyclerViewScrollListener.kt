/*
 * Triggers loading of the next page as a vertical or horizontal list scrolls near its end.
 * Subclasses supply loadMoreItems, and isLastPage and isLoading gate it so that no request is made
 * after the last page or while one is already running.
 */
package com.elvavel.app.di.badge.model

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerViewScrollListener(private var layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // This is -1 when no item is visible, which the pastVisibleItems >= 0 check excludes. For
        // example, 5 visible children starting at position 15 out of 20 items gives 5 + 15 >= 20,
        // so loading starts.
        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
        // Ask for the next page once the end of a list of at least 10 items is reached
        if (!isLastPage() && !isLoading() && visibleItemCount + pastVisibleItems >= totalItemCount && pastVisibleItems >= 0 && totalItemCount >= 10) {
            loadMoreItems()
        }
    }

    protected abstract fun loadMoreItems()
    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
}
