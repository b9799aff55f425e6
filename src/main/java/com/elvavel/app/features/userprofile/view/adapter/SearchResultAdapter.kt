package com.elvavel.app.features.userprofile.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

/**
 * The suggestion list under a profile search field: one text row per result. The server has
 * already matched the query, so the filter keeps every result as it is.
 */
abstract class SearchResultAdapter<T> : BaseAdapter(), Filterable {
    private var items: List<T> = listOf()

    /** The text a row shows for [item]. */
    protected abstract fun label(item: T): String?

    /** Keeps a copy of the results and redraws the list. */
    fun setItems(list: List<T>?) {
        items = list?.toList() ?: listOf()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T? = items.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = getItem(position)?.let { label(it) }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = items
            count = items.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (items.isEmpty()) notifyDataSetInvalidated() else notifyDataSetChanged()
        }
    }
}
