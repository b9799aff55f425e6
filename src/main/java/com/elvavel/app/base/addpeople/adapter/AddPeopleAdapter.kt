/*
 * Backs a list view with job-function rows and, while paging is in progress, one trailing progress
 * row that requests the next page. getCount, getItemViewType and getItem all treat position ==
 * items.size as that extra row, and getView inflates a progress layout there and calls the
 * load-more action. The caller supplies data through setItems, sets the paging state through
 * setLoadingComplete and registers the callback through setLoadMoreAction.
 */
package com.elvavel.app.base.addpeople.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.jobs.model.jobfunction.JobFunctionResponseObjectItem
import com.elvavel.app.utils.AppDisplayHelper

class AddPeopleAdapter() : BaseAdapter(), Filterable {

    private var items: List<JobFunctionResponseObjectItem>? = emptyList()
    private var loadingComplete: Boolean = true
    private var loadMoreAction: (() -> Unit)? = null
    override fun getCount(): Int {
        // The extra row is added only when the list is non-empty and loading is incomplete: 5
        // items with loading incomplete gives 6 rows, and row 5 is the progress row; 0 items gives
        // 0 rows; null items also gives 0.
        return if ((items?.size == 0 || loadingComplete)) items?.size ?: 0
        else items?.size?.plus(1) ?: 0
    }

    override fun getItem(position: Int): JobFunctionResponseObjectItem? {
        return when (getItemViewType(position)) {
            0 -> items?.get(position)
            // The progress row has no list entry behind it, so it gets a blank placeholder item
            // instead of indexing past the end.
            1 -> JobFunctionResponseObjectItem()
            else -> JobFunctionResponseObjectItem()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getFilter(): Filter {
        return EmptyFilter()
    }

    // 1: trailing progress row, 0: item row
    override fun getItemViewType(position: Int) =
        if (position == items?.size) 1 else 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context: Context? = parent?.context
        val view: View
        when (getItemViewType(position)) {
            0 -> {

                val item = getItem(position)
                // A new row view is inflated on every call; convertView is ignored.
                view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_add_people, parent, false)
                ItemHolder(view).bind(item)
            }

            1 -> {
                view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // This runs every time the progress row is drawn while loading is incomplete, so
                // the action can fire more than once before the caller calls
                // setLoadingComplete(true).
                if (!loadingComplete && position != 0)
                    loadMoreAction?.invoke()
            }

            else -> {
                view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
            }
        }
        return view
    }

    lateinit var appUtils: AppDisplayHelper
    fun setItems(items: List<JobFunctionResponseObjectItem>?) {
        this.items = items
        // This makes the list view call getCount again, which also picks up any earlier
        // setLoadingComplete change, since that setter does not notify.
        notifyDataSetChanged()
    }

    fun setLoadingComplete(complete: Boolean) {
        this.loadingComplete = complete
    }

    fun setLoadMoreAction(action: (() -> Unit)?) {
        this.loadMoreAction = action
    }

    /**
     * This is used only to look up child views; a new holder is built for each getView call.
     */
    private inner class ItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView? = itemView.findViewById(R.id.itemNameText)
        private val selectCheckBox: AppCompatCheckBox? = itemView.findViewById(R.id.itemCheckBox)
        private val profilePicHolder: FrameLayout? = itemView.findViewById(R.id.profile_pic_holder_fl)

        fun bind(jobFunctionAll: JobFunctionResponseObjectItem?) {
            // Only the name is shown; the picture holder and checkbox are hidden, and a null item
            // leaves the text null.
            profilePicHolder?.visibility=View.GONE
            selectCheckBox?.visibility=View.GONE
            nameText?.text = jobFunctionAll?.name
        }
    }
}
