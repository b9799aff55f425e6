/*
 * Provides a Filter whose filtering step returns null and whose publishing step does nothing.
 */
package com.elvavel.app.base.tag

import android.widget.Filter

class TagFilter : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults? {
       return null
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

    }
}
