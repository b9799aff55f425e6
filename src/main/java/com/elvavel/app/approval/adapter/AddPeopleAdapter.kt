/*
 * Shows a list of LeaveStatusModel rows in an AdapterView, each reduced to its name, with an
 * optional trailing progress row for paging. getCount, getItemViewType and getItem share one rule:
 * the extra row exists only when items is non-empty and isLastPage is false, and it sits at
 * position items.size. Assigning items refreshes the view through its setter, and drawing the
 * progress row is what triggers onLoadMore.
 */
package com.elvavel.app.approval.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.approval.model.LeaveStatusModel
import com.elvavel.app.utils.AppDisplayHelper

class AddPeopleAdapter : BaseAdapter(), Filterable {


    lateinit var displayUtils: AppDisplayHelper

    /**
     * A null list gives a count of 0 and no progress row, the same as an empty one.
     */
    var items: List<LeaveStatusModel>? = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var onLoadMore: (() -> Unit)? = null
    private var isLastPage = true

    override fun getCount(): Int {
        // With 5 items and isLastPage false the count is 6, and position 5 becomes the progress
        // row. With 0 items, or on the last page, the count is just the item count.
        val count = if (items?.size == 0 || isLastPage) items?.size ?: 0
        else items?.let { it.size + 1 } ?: 0
        return count
    }

    override fun getItem(position: Int): LeaveStatusModel? {
        var item: LeaveStatusModel? = null
        // The progress row (type 1) has no model, so an empty LeaveStatusModel is returned instead
        // of null.
        when (getItemViewType(position)) {
            0 -> {
                item = items?.get(position)
            }

            1 -> {
                item = LeaveStatusModel()
            }

            else -> {
                item = LeaveStatusModel()
            }
        }
        return item
    }

    override fun getItemViewType(position: Int): Int {
        // Only position items.size is type 1, and getCount exposes that position only when a
        // further page is expected.
        return if (position == items?.size) 1 else 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var view: View? = convertView
        val item = getItem(position)

        when (getItemViewType(position)) {
            0 -> {
                // Every branch inflates a new view, so convertView is always replaced and the
                // final !! always has a value.
                view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.item_add_people, parent, false)
                view?.let {
                    AddPeopleViewHolder(it).bind(item)
                }
            }

            1 -> {
                view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false)

                // Rendering the progress row is the load-more signal, and the position check keeps
                // it from firing for a row at the very top.
                if (!isLastPage && position != 0) {
                    onLoadMore?.invoke()
                }

            }

            else -> {
                view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false)
            }
        }

        return view!!
    }

    override fun getFilter(): Filter {
        return AddPeopleFilter()
    }

    class AddPeopleFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

        }

    }

    //region View Holder

    private inner class AddPeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val nameText: TextView? = itemView.findViewById(R.id.tv_name)
        private val closeButton: AppCompatCheckBox = itemView.findViewById(R.id.cb_close)
        private val recogIcon: ImageView = itemView.findViewById(R.id.iv_recog)
        private val profileImage: ProfileImageView? = itemView.findViewById(R.id.iv_profile)

        /**
         * Only the name is shown. The profile image, recogIcon and close checkbox are hidden for
         * every row.
         */
        fun bind(model: LeaveStatusModel?) {

            //hide profile image
            profileImage?.visibility = View.GONE

            //set name
            nameText?.text = model?.leaveStatusName

            recogIcon.visibility=View.GONE

            //close button
            closeButton.visibility=View.GONE
        }

    }

    //endregion

}
