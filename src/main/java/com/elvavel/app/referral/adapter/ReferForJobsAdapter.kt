/*
 * Lists job titles as a filterable BaseAdapter, using the same paging scheme as the referrals
 * list: one extra progress row after the items, which triggers the load-more callback when its
 * view is created. getView inflates a new view on every call and binds it through a small holder
 * that shows only the title text. getFilter returns a filter that produces no results and
 * publishes nothing, so the shown rows change only through setItems.
 */
package com.elvavel.app.referral.adapter

import android.content.Context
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
import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import kotlinx.android.synthetic.main.item_add_people.view.*

class ReferForJobsAdapter : BaseAdapter(), Filterable {

    private var items: List<ReferForJobsROItem>? = emptyList()
    private var context: Context? = null
    // Starts true, so no progress row and no load-more call happen until the caller sets it to
    // false.
    private var endReached: Boolean = true
    // Must be set through setLoadMoreListener before a progress row can be shown with endReached
    // false, since invoking it unassigned throws.
    private lateinit var mINoArgumentEventListener: () -> Unit
    lateinit var appUtils: BaseUrlProvider
    lateinit var adapterEvents: PreferenceStore<Any>

    fun setItems(items: List<ReferForJobsROItem>?) {
        this.items = items
        // Unlike setEndReached, this notifies the view, so a new list is redrawn at once.
        notifyDataSetChanged()
    }

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    fun setLoadMoreListener(iNoArgumentEventListener: () -> Unit) {
        this.mINoArgumentEventListener = iNoArgumentEventListener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        context = parent?.context
        return when (getItemViewType(position)) {
            0 -> {
                val item = getItem(position)
                // convertView is never reused; each call inflates a new row.
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_add_people, parent, false)
                ReferForJobViewHolder(view).bind(item)
                return view
            }
            // Here only endReached and position 0 block the request; this adapter has no loading
            // flag.
            1 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false)
                // Showing the trailing progress row requests the next page
                if (endReached || 0 == position) {
                } else {
                    mINoArgumentEventListener.invoke()
                }
                return view
            }
            else -> {
                return LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false)
            }
        }
    }

    override fun getItem(position: Int): ReferForJobsROItem? {
        return when (getItemViewType(position)) {
            // For the progress row, a new empty item is returned rather than null.
            0 -> items?.get(position)
            else -> ReferForJobsROItem()
        }
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int {
        return when (position == items?.size) {
            true -> 1
            false -> 0
        }
    }

    override fun getCount(): Int {
        // The count follows the same rule as the referrals adapter: for example, 5 items with
        // endReached false gives 6 rows, and the last one is the progress row.
        return when (items?.size == 0 || endReached) {
            true -> items?.size ?: 0
            false -> items?.size?.plus(1) ?: 0
        }
    }

    override fun getFilter(): Filter = NoOpFilter()

    class NoOpFilter : Filter() {
        // Returning null results means publishResults receives nothing, and the list is left
        // unchanged.
        override fun performFiltering(constraint: CharSequence?): FilterResults? = null

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) = Unit

    }

    private inner class ReferForJobViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView? = itemView.textCandidateName
        private val checkBox: AppCompatCheckBox? = itemView.cbRemove
        private val avatarView: ProfileImageView? = itemView.imageViewAvatar

        fun bind(item: ReferForJobsROItem?) {
            avatarView?.visibility = View.GONE
            checkBox?.visibility = View.GONE
            // The text is the name, then the quote_start string, then the code; if the name is
            // null, the whole text becomes null.
            nameView?.text = item?.name?.plus(context?.getString(R.string.quote_start))?.plus(item?.code)
        }
    }
}
