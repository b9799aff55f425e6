/*
 * Feeds an AdapterView with pay grade rows that show only each item's key, plus an optional
 * progress row after the last item. setItems replaces the list and triggers a redraw. getCount
 * decides whether the extra row exists, and getItemViewType marks the slot just past the last item
 * as that row. getView inflates the matching layout and binds item rows through a small holder.
 * When the progress row is drawn while loading is incomplete, the stored load-more callback is
 * invoked.
 */
package com.elvavel.app.features.userprofile.view.adapter2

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
import com.elvavel.app.features.userprofile.model.common.PayGradeResponseObjectItem
import com.elvavel.app.utils.AppDisplayHelper

class PayGradeAdapter : BaseAdapter(), Filterable {

    lateinit var appUtils: AppDisplayHelper
    /**
     * When true, getCount counts no progress row.
     */
    private var loadComplete = true
    /**
     * Invoked from getView when the progress row is displayed.
     */
    private var loadMoreAction: (() -> Unit)? = null
    private var items: List<PayGradeResponseObjectItem>? = listOf()


    /**
     * Stores the list reference as given and notifies observers so every row is rebuilt.
     */
    fun setItems(items: List<PayGradeResponseObjectItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int {

        // && binds tighter than ||, so the count is exactly the list size when the list is empty
        // or loading is complete. For example, three items with loading incomplete give 4, and the
        // fourth is the progress row.
        if (items != null && items!!.size == 0 || loadComplete) {
            return items?.size ?: 0
        } else {
            return (items?.size ?: 0) + 1
        }
    }

    override fun getItem(position: Int): PayGradeResponseObjectItem? {
        // The progress row has no backing item, so it gets an empty placeholder instead of an
        // index past the end of the list.
        return when (getItemViewType(position)) {
            0 -> items?.get(position)
            1 -> {
                PayGradeResponseObjectItem()
            }

            else -> {
                PayGradeResponseObjectItem()
            }
        }
    }

    override fun getFilter(): Filter {
        return PayGradeFilter()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the index equal to the list size, the slot appended by getCount, is the progress
        // row; every other index is an item row.
        if (items != null && position == items!!.size) {
            return 1
        }

        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context

        return when (getItemViewType(position)) {
            0 -> {
                val holder = getItem(position)
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_add_people, parent, false)
                PayGradeHolder(view).bind(holder)
                view
            }

            1 -> {
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // The position check keeps the callback from firing when the progress row is the
                // only row.
                if (!loadComplete && position != 0) {
                    /* load more data here . on scroll */
                    loadMoreAction?.invoke()
                }
                view
            }

            else -> LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_progress_bar, parent, false)
        }
    }

    /**
     * Wraps a freshly inflated row only to look up its views; a holder is made on each item-row
     * call.
     */
    private class PayGradeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //region : UI components of the user profile
        private val label = itemView.findViewById<TextView>(R.id.label)
        private val checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)
        private val profileImage =
            itemView.findViewById<ProfileImageView>(R.id.profileImage)
        //endregion

        fun bind(item: PayGradeResponseObjectItem?) {
            // The shared layout's checkbox and profile image are hidden, so the row shows only the
            // label.
            checkBox?.visibility = View.GONE

            label?.text = item?.key
            profileImage.visibility = View.GONE

        }
    }

    private class PayGradeFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        }
    }
}
