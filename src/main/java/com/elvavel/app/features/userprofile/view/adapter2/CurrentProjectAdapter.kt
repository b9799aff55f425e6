/*
 * Feeds a list-style view with project rows, each showing only an item's name in the shared
 * people-row layout with the picture and check box hidden. The adapter keeps one list and a
 * load-complete flag. While the flag is false and the list has rows, getCount reports one extra
 * position. getItemViewType marks that last position as type 1, and getView draws a progress-bar
 * footer there and calls the load-more callback. Its filter leaves the list as it is.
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
import com.elvavel.app.features.userprofile.model.common.CurrentProjectContentItem
import com.elvavel.app.utils.AppDisplayHelper

class CurrentProjectAdapter : BaseAdapter(), Filterable {


    /**
     * Nullable list; null gives a count of 0 whatever the load flag says, and every position then
     * counts as a row type.
     */
    private var items: List<CurrentProjectContentItem>? = listOf()
    /**
     * Starts true, so no footer is shown until setLoadComplete(false) is called.
     */
    private var loadComplete: Boolean = true
    private var onLoadMore: (() -> Unit)? = null
    lateinit var appUtils: AppDisplayHelper

    fun setItems(itms: List<CurrentProjectContentItem>?) {
        // Notifying here makes the list re-read getCount, so a footer appears or disappears with
        // the new rows.
        this.items = itms
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // Reads as (list present and empty) or loadComplete. For example, 5 items with
        // loadComplete false give 6 positions, the sixth being the footer. An empty list gives 0
        // and no footer.
        return if (items!=null && items!!.size==0 || loadComplete) {
            items?.size ?:0
        }else{
            items?.size?.plus(1) ?:0
        }
    }

    override fun getItem(position: Int): CurrentProjectContentItem? {
        // The footer position gets a fresh empty item instead of a lookup past the end of the
        // list.
        return when (getItemViewType(position)) {
            0 -> {
                items?.get(position)
            }
            1 -> {
                CurrentProjectContentItem()
            }
            else -> {
                CurrentProjectContentItem()
            }
        }
    }

    override fun getFilter(): Filter {
        return NoOpFilter()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // The elvis binds before the comparison, so the footer is the position just past the last
        // row; with a list of 5 that is position 5.
        return if (items!=null && position == items?.size ?:0) {
            1
        } else {
            0
        }
    }

    /**
     * The list is notified here, so the footer appears or goes away together with the count change.
     */
    fun setLoadComplete(complete: Boolean) {
        loadComplete = complete
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        parent?.context
        when (getItemViewType(position)) {
            0 -> {
                val bodymeasureItem = getItem(position)
                // A new row view is inflated on each call and convertView is not used, so bind
                // always runs on a fresh holder.
                val mConvertView = LayoutInflater.from(parent?.context).inflate(
                    R.layout.item_add_people,
                    parent,
                    false
                )
                CurrentProjectHolder(mConvertView).bind(bodymeasureItem)
                return mConvertView
            }
            1 -> {
                val view = LayoutInflater.from(parent?.context).inflate(
                    R.layout.layout_progress_bar,
                    parent,
                    false
                )

                // Position 0 is skipped, so more loading is requested only after at least one row
                // is shown.
                if (!loadComplete && position != 0) {
                    onLoadMore?.let { it() }
                }

                return view
            }
            else -> {
                return LayoutInflater.from(parent?.context).inflate(
                    R.layout.layout_progress_bar,
                    parent,
                    false
                )
            }
        }

    }

    /**
     * performFiltering yields no results and publishResults changes nothing, so filtering never
     * alters the shown rows.
     */
    class NoOpFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {}
    }


    private class CurrentProjectHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mUserName: TextView? = itemView.findViewById<TextView>(R.id.tv_user_name)
        private val mUserProfileImg = itemView.findViewById<ProfileImageView>(R.id.iv_user_profile)
        private val mUserCheckBox = itemView.findViewById<AppCompatCheckBox>(R.id.cb_user_select)
        /**
         * Hiding the picture and check box leaves the name as the only visible content of the row.
         */
        fun bind(item: CurrentProjectContentItem?) {
            mUserName?.text = item?.name
            mUserProfileImg.visibility = View.GONE
            mUserCheckBox?.visibility = View.GONE
        }
    }

}
