/*
 * Feeds a list widget with idea boards, showing each board's title in a people-row layout. While
 * more pages may follow, it adds a trailing progress row, and drawing that row asks the owner to
 * load more. The owner pushes data with setBoards, which redraws the list, and uses setEndReached
 * to say whether the extra row should exist. setLoadMoreListener must be called before a progress
 * row is drawn, because getView invokes that lateinit listener. getCount, getItemViewType and
 * getItem share one rule: the row at index boards.size is the progress row.
 */
package com.elvavel.app.base.ideaboard.adapter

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
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider

class IdeaBoardAdapter : BaseAdapter(), Filterable {
    /**
     * Starts true, so there is no progress row and no load-more call until the owner says more
     * pages exist.
     */
    private var endReached = true
    /**
     * Adds one slot for the progress row only when the list is non-empty and more pages are
     * expected. For example, 5 boards with endReached false gives 6, and with it true gives 5. A
     * null list counts as 0.
     */
    override fun getCount(): Int {
        return if (boards?.size == 0 || endReached) {
            boards?.size ?: 0
        } else {
            boards?.size?.plus(1) ?: 0
        }
    }

    override fun getItem(position: Int): IdeaBoard? {
        return when (getItemViewType(position)) {
            VIEW_TYPE_LIST -> {
                boards?.get(position)
            }
            VIEW_TYPE_PROGRESS -> IdeaBoard()
            else -> IdeaBoard()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The index one past the last board is the progress row. With null boards no index matches, so
     * every row is treated as a list row.
     */
    override fun getItemViewType(position: Int): Int{
        return if (position == boards?.size) {
            VIEW_TYPE_PROGRESS
        } else {
            VIEW_TYPE_LIST
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return when (getItemViewType(position)) {
            VIEW_TYPE_LIST -> {
                val person = getItem(position)
                val v = LayoutInflater.from(parent?.context).inflate(R.layout.item_add_people,parent,false)
                PersonViewHolder(v).bind(person)
                v
            }
            VIEW_TYPE_PROGRESS -> {
                val itemView =
                    LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar,parent,false)
                // Drawing the progress row is what triggers loading the next page. The call is
                // skipped once endReached is set, and also at position 0.
                if (!endReached) {
                    if (position != 0) {
                        mINoArgumentEventListener.invoke()
                    }
                }
                itemView
            }
            else -> {
                LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar,parent,false)
            }
        }
    }

    private inner class PersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.checkBox)
        private val nameView: TextView? = itemView.findViewById(R.id.textName)
        private val avatarView: ProfileImageView? = itemView.findViewById(R.id.profileImage)
        /**
         * The shared row layout's checkbox and avatar are hidden so only the board title shows. A
         * null board leaves the name text null.
         */
        fun bind(person: IdeaBoard?) {
            checkBox?.visibility = View.GONE
            avatarView?.visibility = View.GONE
            nameView?.text = person?.title
        }
    }

    private class NullFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {}
    }


    override fun getFilter(): Filter {
        return NullFilter()
    }

    private var boards: List<IdeaBoard>? = emptyList<IdeaBoard>()
    fun setBoards(boards: List<IdeaBoard>?) {
        this.boards = boards
        notifyDataSetChanged()
    }

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    lateinit var preference: PreferenceStore<Any>
    lateinit var viewConfig: BaseUrlProvider
    private lateinit var mINoArgumentEventListener: () -> Unit
    fun setLoadMoreListener(iNoArgumentEventListener: () -> Unit) {
        this.mINoArgumentEventListener = iNoArgumentEventListener
    }

    companion object {
        private const val VIEW_TYPE_LIST = 0
        private const val VIEW_TYPE_PROGRESS = 1
    }

}
