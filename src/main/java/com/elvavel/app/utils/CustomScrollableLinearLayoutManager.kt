package com.elvavel.app.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose scrolling can be switched off, for a list nested in another
 * scrolling view that does the scrolling instead.
 */
class CustomScrollableLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    private var scrollable = true

    fun enableScrolling() {
        scrollable = true
    }

    fun disableScrolling() {
        scrollable = false
    }

    override fun canScrollVertically(): Boolean = scrollable && super.canScrollVertically()

    override fun canScrollHorizontally(): Boolean = scrollable && super.canScrollHorizontally()
}
