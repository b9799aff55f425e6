/*
 * Lists sort options as text rows and highlights one of them. It keeps two separate choices:
 * selectedSortIndex when selectedMode is not 0 and defaultSortIndex when it is 0. A row click
 * records its position in the index for the current mode and passes the position to the listener
 * from setSortValueListener, which must be set before any click. setSortItems swaps the list and
 * the mode and redraws every row.
 */
package com.elvavel.app.task.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.task.model.common.TaskSortMapperItem

class SortAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var sortItems: List<TaskSortMapperItem?>? = emptyList()
    /**
     * This is lateinit, so a row click before setSortValueListener has run throws.
     */
    private lateinit var mISendSortItemValue: (Int) -> Unit
    var selectedSortIndex = 0
    var defaultSortIndex = 0
    /**
     * 0 selects the default index and the shortened list; null or any other value selects the full
     * list and selectedSortIndex.
     */
    private var selectedMode : Int? = 0

    @SuppressLint("NotifyDataSetChanged")
    fun setSortItems(sortItems: List<TaskSortMapperItem?>?,selectedMode: Int?) {
        this.sortItems = sortItems
        this.selectedMode = selectedMode
        notifyDataSetChanged()
    }

    fun setSortValueListener(iSendSortItemValue: (Int) -> Unit) {
        mISendSortItemValue = iSendSortItemValue
    }

    /**
     * With 6 items, mode 0 shows 4 rows and any other mode shows 6; a null list gives 0 rows.
     */
    override fun getItemCount(): Int {
        // mode 0 leaves out the last two sort items
        return if(selectedMode != 0) sortItems?.size ?: 0 else sortItems?.size?.minus(2)?:0
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SortViewHolder) {
            val item = sortItems?.get(position)
            holder.bind(item,position)
            holder.itemView.setOnClickListener {

                // Only the index is stored here and no rows are redrawn, so the highlight moves
                // when rows rebind, for example after setSortItems.
                if(selectedMode != 0) selectedSortIndex = position  else defaultSortIndex = position

                mISendSortItemValue.invoke(position)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_sort, parent, false)
        return SortViewHolder(view)
    }

    inner class SortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sortItemView: TextView = itemView.findViewById(R.id.sort_item)
        fun bind(item: TaskSortMapperItem?,position: Int) {
            sortItemView.text = item?.sortItemName
            // Handle UI selected state based on whether the sortItem is selected
            sortItemView.isSelected = if(selectedMode != 0) selectedSortIndex == position  else defaultSortIndex == position
        }
    }
}
