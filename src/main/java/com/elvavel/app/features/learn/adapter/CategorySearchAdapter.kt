/*
 * Backs a searchable list of course categories that can grow page by page. The caller passes the
 * loaded results to setCategories, reports through setNoMorePages whether more exist, and
 * registers a callback with setOnLoadMore. While more pages exist, getCount adds one loading row
 * after the last category. Building that row's view calls the callback, so the caller can fetch
 * the next page and pass in the longer list. Each category row shows only the category name.
 */
package com.elvavel.app.features.learn.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.learn.model.CategorySearchResponseObject
import com.elvavel.app.utils.AppDisplayHelper

class CategorySearchAdapter : BaseAdapter(), Filterable {
    /**
     * Null and empty both mean no rows. setCategories replaces this list instead of appending to
     * it, so each call must carry every page loaded so far.
     */
    private var categories: List<CategorySearchResponseObject>? = listOf()
    /**
     * Starts true, so no loading row appears until the caller reports that more pages exist.
     */
    private var noMorePages: Boolean = true
    lateinit var imageLoader: AppDisplayHelper
    /**
     * Called from getView each time the trailing loading row is built; while it is null, reaching
     * the end requests nothing.
     */
    private var onLoadMore: (() -> Unit)? = null

    fun setCategories(categories: List<CategorySearchResponseObject>?) {
        this.categories = categories
        notifyDataSetChanged()
    }

    /**
     * Does not notify the list, so the new value takes effect on the next redraw, such as the one
     * setCategories triggers.
     */
    fun setNoMorePages(noMorePages: Boolean) {
        this.noMorePages = noMorePages
    }

    fun setOnLoadMore(listener: (() -> Unit)?) {
        this.onLoadMore = listener
    }

    /**
     * Example: 10 categories with noMorePages false give 11 rows, and the last one is the loading
     * row. With noMorePages true, or an empty or null list, the count is just the size or 0, so an
     * empty result never shows a loading row.
     */
    override fun getCount(): Int {
        return if (categories.isNullOrEmpty() || noMorePages) {
            categories?.size ?: 0
        } else {
            categories?.size?.plus(1) ?: 0
        }
    }

    /**
     * The loading row has no category, so for it a new empty object is returned instead of
     * indexing past the end of the list.
     */
    override fun getItem(position: Int): CategorySearchResponseObject? {
        when (getItemViewType(position)) {
            0 -> {
                return categories?.get(position)
            }
        }
        return CategorySearchResponseObject()
    }

    override fun getFilter(): Filter {
        return CategorySearchFilter()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // 1 = loading row after the last category, 0 = category row
    override fun getItemViewType(index: Int): Int {
        // Example: with 10 categories only index 10 is type 1. If the list is null, no index
        // equals it, so every row is type 0.
        return if (index == categories?.size) 1 else 0
    }

    /**
     * A fresh view and holder are inflated on every call and convertView is not used, so no row
     * keeps state from an earlier one.
     */
    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
        when (getItemViewType(index)) {
            0 -> {
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_add_people, parent, false)
                val myViewHolder = CategoryViewHolder(view)
                myViewHolder.bind(getItem(index))
                return view
            }
            1 -> {
                val inflate = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // The next page is requested only while more pages remain, and not when the
                // loading row would be the first row, because with no categories there is no page
                // to follow.
                if (!noMorePages && index != 0) {
                    onLoadMore?.invoke()
                }
                return inflate
            }
            else -> {
                val inflate = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                return inflate
            }
        }
    }

    /**
     * Extends the RecyclerView holder only to keep a row's child views together; a new one is made
     * in each getView call and is not stored on the view.
     */
    private inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView? = itemView.findViewById(R.id.tv_item_name)
        private val checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.cb_item_select)
        private val profileImage: ProfileImageView = itemView.findViewById(R.id.profile_image_view)

        fun bind(category: CategorySearchResponseObject?) {
            // Only the name is shown; checkbox and profile image are hidden
            checkBox?.visibility = View.GONE
            // A null category or a null name leaves the name text empty.
            nameText?.text = category?.courseCategory
            profileImage.visibility = View.GONE
        }
    }

    class CategorySearchFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        }
    }
}
