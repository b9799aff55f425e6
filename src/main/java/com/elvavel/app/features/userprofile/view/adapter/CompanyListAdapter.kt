/*
 * Feeds a list widget with company names, one row per company, plus an optional "Add new" row and
 * a progress footer used for paging. Assigning companies appends the add-new row when enabled and
 * refreshes the widget. getCount decides whether the footer exists, getItemViewType tells it apart
 * by position, and getView inflates the matching layout and binds names through the inner holder.
 * Set addNewEnabled and addNewLabel before assigning companies, because the setter reads them only
 * at that moment.
 */
package com.elvavel.app.features.userprofile.view.adapter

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
import com.elvavel.app.features.recruit.model.CandidateDetail.Company
import com.elvavel.app.listener.ItemSelectionListener
import com.elvavel.app.resource.BaseUrlProvider

class CompanyListAdapter : BaseAdapter(), Filterable {

    /**
     * Satisfies Filterable without filtering: it returns no results and publishes nothing, so
     * typed text never changes the rows.
     */
    private class EmptyCompanyFilter : Filter() {
        override fun performFiltering(sequence: CharSequence?): FilterResults? = null

        override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
            // no-op
        }
    }

    var companies: List<Company>? = emptyList()
        set(value) {
            field = value
            // The add-new row is appended to the caller's own list, which must be mutable, and
            // assigning the same list again appends a second one; with addNewLabel "Site" it reads
            // "Add new Site", and unset it reads "Add new null".
            if (addNewEnabled && value != null) {
                (value as MutableList<Company>).add(Company("Add new $addNewLabel", null))
            }
            notifyDataSetChanged()
        }

    var addNewEnabled = false
    var addNewLabel: String? = null
    lateinit var selectionCallback: ItemSelectionListener<Any>
    private lateinit var loadMoreCallback: () -> Unit

    /**
     * Starts true, so the footer is left out of getCount until this becomes false.
     */
    private var endReached: Boolean = true
    lateinit var tracker: BaseUrlProvider

    override fun getItem(position: Int): Company? {
        return when (getItemViewType(position)) {
            0 -> companies?.get(position)
            1 -> Company()
            else -> Company()
        }
    }

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * The footer sits one past the last company: with 3 companies, position 3 is type 1 and
     * positions 0 to 2 are type 0.
     */
    override fun getItemViewType(position: Int): Int = if (position == companies?.size) 1 else 0

    /**
     * An empty or null list gives 0. Otherwise the footer adds one row only while endReached is
     * false, so 3 companies give 3, or 4 with the footer.
     */
    override fun getCount(): Int {
        return if (companies?.size == 0) {
            companies?.size ?: 0
        } else if (endReached) {
            companies?.size ?: 0
        } else {
            companies?.let { it.size + 1 } ?: 0
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context

        return when (getItemViewType(position)) {
            0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_add_people, parent, false)
                CompanyViewHolder(view).bind(getItem(position))
                view
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                // Showing the footer is what requests the next page; no load is requested for a
                // footer at position 0.
                if (!endReached && position != 0) {
                    loadMoreCallback()
                }
                view
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
            }
        }
    }

    override fun getFilter(): Filter = EmptyCompanyFilter()

    private inner class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView? = itemView.findViewById(R.id.addPeopleName)
        private val avatarView: ProfileImageView? = itemView.findViewById(R.id.addPeopleImage)
        private val checkBoxView: AppCompatCheckBox? = itemView.findViewById(R.id.addPeopleCheckBox)

        // Hides the avatar and checkbox of the shared row layout, leaving only the company name.
        fun bind(company: Company?) {

            avatarView?.visibility = View.GONE
            checkBoxView?.visibility = View.GONE

            nameView?.text = company?.company

        }
    }
}
