/*
 * Shows a separate empty view in place of a RecyclerView while its adapter has no items, swapping
 * the visibility of the two and reporting the state to an optional callback. setAdapter moves the
 * single observer from the old adapter to the new one and then re-evaluates the state at once.
 */
package com.elvavel.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

class EmptyRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    
    private var emptyView: View? = null
    private var emptyViewCallback: ((isEmpty: Boolean) -> Unit)? = null
    private val adapterObserver = EmptyRecyclerViewObserver(this)
    
    /**
     * Does nothing until both an empty view and an adapter are set; an itemCount of 0 shows the
     * empty view and hides the list, any other count does the reverse, and the callback receives
     * true or false to match.
     */
    internal fun updateEmptyState() {
        if (emptyView != null && adapter != null) {
            if (adapter?.itemCount == 0) {
                emptyView?.isVisible = true
                isVisible = false
                emptyViewCallback?.invoke(true)
            } else {
                emptyView?.isVisible = false
                isVisible = true
                emptyViewCallback?.invoke(false)
            }
        }
    }

    fun getObserver(): AdapterDataObserver = adapterObserver
    
    override fun setAdapter(adapter: Adapter<*>?) {
        val oldAdapter = getAdapter()
        // Unregistering first keeps the observer attached to the current adapter only.
        oldAdapter?.unregisterAdapterDataObserver(adapterObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(adapterObserver)
        updateEmptyState()
    }
    
    fun setEmptyStateToRecyclerView(view: View) {
        emptyView = view
        // Starts hidden, and setting the view does not re-evaluate the state; the view's
        // visibility is decided on the next updateEmptyState call.
        view.isVisible = false
    }

    fun setEmptyViewCallback(emptyViewVisibleCallBack: (Boolean) -> Unit) {
        emptyViewCallback = emptyViewVisibleCallBack
    }
}
