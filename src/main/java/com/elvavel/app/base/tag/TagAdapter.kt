/*
 * Feeds tag rows to a filterable list widget, with an optional footer row after the last tag. The
 * footer is counted only while showAddNew is set. It then shows an add-new row labelled with the
 * current search text when adding is enabled, or a progress bar otherwise. Screens replace the
 * tags through setItems, which refreshes the list, and change the flags through the properties or
 * the function-style accessors.
 */
package com.elvavel.app.base.tag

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
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider

class TagAdapter : BaseAdapter(), Filterable {

    var items: List<TagResponseItem?>? = emptyList()
    var searchText: String? = null
    private var onAddNewListener: (() -> Unit)? = null

    var showAddNew: Boolean = true


    var addEnabled: Boolean = true

    /* The accessors in the function form some screens call them by. */
    @JvmName("showAddNewSet") fun setShowAddNew(show: Boolean) { showAddNew = show }
    /**
     * The explicit JVM names stop these functions from clashing with the getters and setters
     * Kotlin already generates for the showAddNew and addEnabled properties.
     */
    @JvmName("showAddNewGet") fun getShowAddNew(): Boolean = showAddNew
    @JvmName("addEnabledGet") fun getAddEnabled(): Boolean = addEnabled

    /**
     * Unlike assigning the items property directly, this also notifies the list; its JVM name
     * avoids a clash with that property's own setter.
     */
    @JvmName("setItemsAndNotify") fun setItems(items: List<TagResponseItem?>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun isAddEnabled(): Boolean = addEnabled

    @JvmName("addEnabledSet") fun setAddEnabled(addEnabled: Boolean) {
        this.addEnabled = addEnabled
    }

    /**
     * Only the footer's add-new label reads this, and nothing is notified here, so a change shows
     * the next time that row is built.
     */
    @JvmName("searchTextSet") fun setSearchText(searchText: String?) {
        this.searchText = searchText
    }

    override fun getCount(): Int =
        when (showAddNew) {
            false -> items?.size ?: 0
            // With three tags the count is four and position 3 is the footer; a null list gives
            // zero either way.
            true -> items?.size?.plus(1) ?: 0
        }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // View type 0 is a tag row, 1 is the trailing footer row
    override fun getItem(position: Int): TagResponseItem? {
        // The footer and any other type get a fresh empty item instead of reading past the end of
        // the list.
        return when (getItemViewType(position)) {
            0 ->
                items?.get(position)
            1 ->
                TagResponseItem()
            else ->
                TagResponseItem()
        }
    }

    override fun getFilter(): Filter {
        return TagFilter()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position equal to the list size is the footer; a null list makes every position
        // a tag row.
        return if (items != null && position == items!!.size)
            1 else 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context
        val type = getItemViewType(position)
        var v: View? = null

        when (type) {
            0 -> {
                val tagItem = getItem(position)
                // Each call inflates a new row and ignores convertView, then hides the checkbox
                // and picture so that only the name shows.
                v = LayoutInflater.from(context)
                    .inflate(R.layout.item_add_people, parent, false)

                TagViewHolder(v).bind(tagItem)
            }
            1 -> {
                v = LayoutInflater.from(context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // The progress bar is the default; the add-new row replaces it only when both
                // flags are on, and its label is the search text when that is non-null.
                if (addEnabled && showAddNew) {
                    v = LayoutInflater.from(context)
                        .inflate(R.layout.layout_tag_add_new, parent, false)
                    if (searchText != null && v != null) {
                        val addBtn = v.findViewById<TextView?>(R.id.addNewText)
                        addBtn?.text = searchText
                    }
                } else if (!addEnabled && position != 0) {
                    v = LayoutInflater.from(context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                }
            }
            else ->
                v = LayoutInflater.from(context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
        }
        return v
    }


    fun setOnAddNewListener(iNoArgumentEventListener: () -> Unit) {
        onAddNewListener = iNoArgumentEventListener
    }


    lateinit var imageHelper: BaseUrlProvider
    lateinit var clickHelper: PreferenceStore<Any>

    private inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView? = itemView.findViewById(R.id.nameText)
        private val checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.selectCheckBox)
        private val picHolder = itemView.findViewById<FrameLayout>(R.id.profile_pic_holder_fl)


        fun bind(item: TagResponseItem?) {
            checkBox?.visibility = View.GONE
            picHolder?.visibility = View.GONE
            nameView?.text = item?.name
        }
    }
}
