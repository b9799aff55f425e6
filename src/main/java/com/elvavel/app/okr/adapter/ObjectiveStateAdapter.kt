/*
 * Backs a list of objective states for a BaseAdapter-based view. Each state's name is shown in a
 * row, and a progress footer can follow the last row. getCount and getItemViewType share one rule:
 * when the footer is counted, it sits at the index equal to the item count. At that index getView
 * inflates the progress layout and fires the load-more callback. setItems swaps the list and
 * refreshes at once, and the filter never changes the list.
 */
package com.elvavel.app.okr.adapter

import android.content.Context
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
import com.elvavel.app.features.okr.model.ObjectiveStateModel
import com.elvavel.app.utils.AppDisplayHelper

class ObjectiveStateAdapter : BaseAdapter(), Filterable {
    lateinit var helper: AppDisplayHelper
    private var context: Context? = null
    /**
     * Nullable: when null, getCount returns 0 and no position matches the footer index.
     */
    private var items: List<ObjectiveStateModel>? = emptyList()

    private var onLoadMoreListener: (() -> Unit)? = null
    /**
     * Starts true and nothing here changes it, so by default the count equals the item count and
     * no footer row is produced.
     */
    private var hideFooter: Boolean = true

    /**
     * Footer positions get a blank model instead of a list element, so the list is never indexed
     * past its end.
     */
    override fun getItem(position: Int): ObjectiveStateModel? {
        return when (getItemViewType(position)) {
            0 -> items?.get(position)
            1 -> ObjectiveStateModel()
            else -> ObjectiveStateModel()
        }
    }

    fun setItems(newItems: List<ObjectiveStateModel>?) {
        this.items = newItems
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // Example: 5 items with the footer shown give 6 rows, the sixth being the footer; an empty
        // list gives 0 rows, never a lone footer.
        return if (items?.size == 0 || hideFooter)
            items?.size ?: 0
        else items?.size?.plus(1) ?: 0
    }

    override fun getFilter(): Filter {
        return EmptyFilter()
    }

    // 1 is the footer row, 0 a state row
    override fun getItemViewType(position: Int): Int {
        return if (position == items?.size)
            1
        else
            0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        context = parent?.context

        return when (getItemViewType(position)) {
            0 -> {
                // Each call inflates a new row and binds it through a holder wrapped around that
                // view.
                val data = getItem(position)
                val view: View =
                    LayoutInflater.from(context).inflate(R.layout.item_add_people, parent, false)
                val holder = AddPeopleViewHolder(view)
                holder.bind(data)
                return view
            }

            1 -> {
                val view: View =
                    LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                // Position 0 can only be the footer when the list is empty, and no load is
                // requested then.
                if (!hideFooter && position != 0) {
                    onLoadMoreListener?.invoke()
                }
                return view
            }

            else -> {
                return LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * performFiltering yields no results and publishResults does nothing, so filtering leaves the
     * rows as they are.
     */
    class EmptyFilter : Filter() {
        override fun performFiltering(sequence: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(sequence: CharSequence?, results: FilterResults?) {}
    }

    private inner class AddPeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reuses the people-row layout, showing only the state name and hiding the remove button,
         * checkbox and profile image.
         */
        fun bind(data: ObjectiveStateModel?) {
            itemView.findViewById<TextView>(R.id.tvName)?.text = data?.objectiveStateName
            itemView.findViewById<ImageView>(R.id.btn_people_remove).visibility = View.GONE
            itemView.findViewById<AppCompatCheckBox>(R.id.people_selected_cb).visibility = View.GONE
            itemView.findViewById<ProfileImageView>(R.id.profile_pic_holder_fl).visibility = View.GONE
        }

    }

}
