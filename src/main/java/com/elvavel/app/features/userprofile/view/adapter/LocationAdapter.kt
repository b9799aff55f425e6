/*
 * Supplies location rows to an AdapterView and can append one trailing progress-bar row after the
 * locations while more results are expected. getCount, getItemViewType, getItem and getView agree
 * that the position equal to the list size is that trailing row, and getView calls the no-argument
 * callback when drawing it. Location rows reuse the item_add_people layout with the avatar and
 * checkbox hidden.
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
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import javax.inject.Inject

class LocationAdapter : BaseAdapter(), Filterable {
    @Inject
    lateinit var adapterListener: PreferenceStore<Any>

    @Inject
    lateinit var dataHelper: BaseUrlProvider

    /**
     * Lateinit; it must be assigned before getView draws the trailing row at a non-zero position,
     * or the invoke throws.
     */
    private lateinit var noArgumentListener: (() -> Unit)
    private var locations: List<LocationItem>? = listOf<LocationItem>()
    /**
     * While true, getCount leaves out the trailing progress row.
     */
    private var isEndReached = true

    fun setLocations(locations: List<LocationItem>?) {
        this.locations = locations
        notifyDataSetChanged()
    }

    /**
     * The trailing position returns a blank LocationItem so the list is never indexed one past its
     * end.
     */
    override fun getItem(position: Int): LocationItem? = when (getItemViewType(position)) {
        0 -> locations?.get(position)
        1 -> LocationItem()
        else -> LocationItem()
    }

    override fun getItemId(position: Int) = position.toLong()

    /**
     * With 5 locations and isEndReached false the count is 6; an empty or null list gives 0
     * whether or not the end is reached.
     */
    override fun getCount() = if (locations?.isEmpty() == true || isEndReached) {
        locations?.size ?: 0
    } else {
        locations?.size?.plus(1) ?: 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return when (getItemViewType(position)) {
            0 -> {
                val item = getItem(position)
                LocationViewHolder(
                    LayoutInflater.from(parent?.context).inflate(
                        R.layout.item_add_people,
                        parent, false
                    )
                ).also { it.bind(item) }.itemView
            }
            1 -> {
                val rootView = LayoutInflater.from(parent?.context).inflate(
                    R.layout.layout_progress_bar,
                    parent, false
                )
                // Drawing the trailing row fires the callback; the position check keeps it from
                // firing when the trailing row would be the only row.
                if (!isEndReached && position != 0) {
                    noArgumentListener.invoke()
                }
                rootView
            }
            else -> {
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.layout_progress_bar,
                    parent, false
                )
            }
        }
    }

    override fun getFilter(): Filter = LocationFilter()

    // 0: location row, 1: trailing progress bar
    override fun getItemViewType(position: Int): Int {
        // A null list never equals the position, so every row is type 0, though getCount is then 0
        // anyway.
        return if (position == locations?.size) {
            1
        } else {
            0
        }
    }

    /**
     * Wraps a freshly inflated view only to look up its children; getView returns its itemView.
     */
    private inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val locationView: TextView? = itemView.findViewById(R.id.tv_add_people_name)
        private val avatarView: ProfileImageView? = itemView.findViewById(R.id.iv_add_people_profile)
        private val checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.cb_add_people)

        fun bind(item: LocationItem?) {
            avatarView?.visibility = View.GONE
            checkBox?.visibility = View.GONE
            locationView?.text = item?.countryCity
        }
    }

    private class LocationFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(
            constraint: CharSequence?,
            results: FilterResults?
        ) {

        }
    }
}
