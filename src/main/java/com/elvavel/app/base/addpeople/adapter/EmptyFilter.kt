package com.elvavel.app.base.addpeople.adapter

import android.widget.Filter

// Filtering is not supported; no results are produced.
class EmptyFilter : Filter() {

    /**
     * Returns no results, and publishResults does nothing, so the displayed list is never changed
     * by filtering.
     */
    override fun performFiltering(constraint: CharSequence?): FilterResults? {
        return null
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

    }
}
