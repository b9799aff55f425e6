/*
 * Shows a list of people by name, with room for a trailing progress row for paging. Assigning
 * items refreshes the view. getCount and getItemViewType together decide whether one extra footer
 * position exists after the last person. getView inflates either a name row or the progress row,
 * and inflating the progress row can call the no-argument listener to request more. The filter
 * supplied by getFilter returns no results.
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
import com.elvavel.app.features.userprofile.model.managerlist.ProjectManagerResponseListItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider

class AddPeopleAdapter : BaseAdapter(), Filterable {
    private lateinit var mINoArgumentEventListener: () -> Unit
    var items: List<ProjectManagerResponseListItem>? = emptyList()
        set(value) {
            field = value
            // Any assignment, null included, triggers a redraw of the attached list.
            notifyDataSetChanged()
        }
    /**
     * While this is true, getCount returns only the list size. That means no footer position
     * exists and getView never reaches the listener call.
     */
    private var hasNoMore = true

    lateinit var imageLoader: BaseUrlProvider

    private class AddPeopleFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {

            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

        }
    }

    lateinit var eventListener: PreferenceStore<Any>

    /**
     * Rows of type 0 read the list at that index. The footer position has no list entry, so it
     * gets an empty placeholder item.
     */
    override fun getItem(position: Int): ProjectManagerResponseListItem? {

        return when (getItemViewType(position)) {
            0 -> items?.get(position)
            1 -> ProjectManagerResponseListItem()
            else -> ProjectManagerResponseListItem()
        }
    }



    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Example: with 5 items and more to load, the count is 6 and position 5 is the footer. An
     * empty or null list gives 0.
     */
    override fun getCount(): Int =
        if (items.isNullOrEmpty() || hasNoMore) {
            items?.size ?: 0
        } else {
            (items?.size ?: 0) + 1
        }

    override fun getFilter(): Filter {
        return AddPeopleFilter()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position just past the last item can equal size. With a null list the
        // comparison is against null, so every position is type 0.
        return if (position == items?.size) 1 else 0
    }

    /**
     * Each call inflates a fresh row rather than reusing convertView.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
       when (getItemViewType(position)) {
            0 -> {
                val item = getItem(position)
                return LayoutInflater
                    .from(parent?.context)
                    .inflate(R.layout.item_add_people, parent, false).apply {
                        AddPeopleViewHolder(this).bind(item)
                    }
            }
            1 -> {
                return LayoutInflater
                    .from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false).also {
                        // The listener is lateinit, so it must be assigned before a footer row is
                        // built while more pages remain.
                        if (!hasNoMore && position != 0) {
                            mINoArgumentEventListener()
                        }
                    }
            }

            else -> return LayoutInflater
                .from(parent?.context)
                .inflate(R.layout.layout_progress_bar, parent, false)
        }
    }

    private class AddPeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<TextView>(R.id.tv_people_name)
        private val avatarView = itemView.findViewById<ProfileImageView>(R.id.iv_people_profile)
        private val checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.cb_people_select)


        fun bind(item: ProjectManagerResponseListItem?) {
               // Only the name is displayed. Avatar and checkbox are hidden on every row, and a
               // null item passes a null name.
               avatarView?.visibility = View.GONE
               checkBox?.visibility= View.GONE
            nameView?.text = item?.name

        }
    }


}
