/*
 * Backs an AdapterView with search results, drawing each user or team row with its name and
 * avatar, and can add a progress row that asks for the next page. getCount and getItemViewType
 * agree that the row at index items.size is the footer. getView raises the isLoading flag when the
 * footer fires onLoadMore, and setItems clears it, so only one request goes out per page.
 */
package com.elvavel.app.base.view.adapter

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
import com.elvavel.app.features.globalSearch.model.SearchCommonResponse
import com.elvavel.app.features.globalSearch.model.SearchResponse
import com.elvavel.app.features.globalSearch.model.SearchTeamResponse
import com.elvavel.app.features.globalSearch.model.SearchUserResponse
import com.elvavel.app.utils.AppDisplayHelper

class SearchResultAdapter : BaseAdapter(), Filterable {
    private var items: List<SearchResponse>? = emptyList()
    /**
     * Starts as true, so there is no footer row until setHideFooter(false) is called.
     */
    private var hideFooter: Boolean = true
    private var onLoadMore: (() -> Unit)? = null
    private var isLoading: Boolean = false
    /**
     * Must be assigned before any user or team row is bound, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var helper: AppDisplayHelper

    override fun getCount(): Int {
        // A null list gives 0 rows; 10 items with the footer shown give 11 rows.
        return if (items?.isEmpty() == true || hideFooter) {
            items?.size ?: 0
        } else {
            items?.size?.plus(1) ?: 0
        }
    }

    override fun getItem(position: Int): SearchResponse? {
        return when (getItemViewType(position)) {
            ITEM_CELL -> items?.get(position)
            // The footer has no element behind it, so an empty SearchCommonResponse is returned
            // instead of reading past the end of the list.
            ITEM_FOOTER -> SearchCommonResponse()
            else -> {
                SearchCommonResponse()
            }
        }

    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getFilter(): Filter = SearchFilter()

    fun setItems(items: List<SearchResponse>?) {
        this.items = items
        // Clearing isLoading here lets the footer request another page once the new results are
        // drawn.
        isLoading = false
        notifyDataSetChanged()
    }

    fun setHideFooter(hideFooter: Boolean) {
        // Sends no notification, so the change only shows on the next setItems or list refresh.
        this.hideFooter = hideFooter
    }

    fun setLoadingState(newState: Boolean) {
        isLoading = newState
    }
    fun setOnLoadMore(onLoadMore: (() -> Unit)?) {
        this.onLoadMore = onLoadMore
    }

    internal class SearchFilter : Filter() {
        override fun performFiltering(searchTerm: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

        }
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context
        val view: View
        when (getItemViewType(pos)) {
            ITEM_CELL -> {
                val item = getItem(pos)
                view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_add_people, parent, false)
                ResultViewHolder(view).bind(item)
            }
            // While hideFooter is false and the list is non-empty, drawing the footer calls
            // onLoadMore once until new items arrive or the loading state is cleared.
            ITEM_FOOTER -> {
                view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // showing the footer requests the next page
                if (!hideFooter && pos != 0 && !isLoading) {
                    // The flag is raised before the callback, so another getView of the footer
                    // while the request is running does not call onLoadMore again.
                    isLoading = true
                    onLoadMore?.invoke()
                }
            }
            else -> {
                view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
            }
        }
        return view
    }


    override fun getItemViewType(position: Int): Int {
        // When items is null, the comparison never matches and every position counts as a cell,
        // but getCount is 0 then, so no row is requested.
        return if (position == items?.size) {
            ITEM_FOOTER
        } else {
            ITEM_CELL
        }
    }

    /**
     * Serves only to hold the row's child views; getView creates a new one for every cell it
     * builds.
     */
    private inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        private val checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.cb_select)
        private val avatar = itemView.findViewById<ProfileImageView>(R.id.iv_profile)
        fun bind(item: SearchResponse?) {
            checkBox?.visibility = View.GONE
            nameView?.text = item?.name
            // Any docType other than these two leaves the avatar unbound.
            when (item?.docType) {
                "USER" -> {
                    (item as? SearchUserResponse).let {
                        avatar?.bindUserProfile(it?.imgUrl, it?.name, helper)
                    }
                }
                "TEAM" -> {
                    (item as? SearchTeamResponse).let {
                        avatar?.bindUserProfile(it?.imgUrl, it?.name, helper)
                    }
                }
            }

        }

    }


    /**
     * Type ids shared by getItemViewType, getItem and getView.
     */
    companion object {
        private const val ITEM_CELL = 0
        private const val ITEM_FOOTER = 1
    }
}
