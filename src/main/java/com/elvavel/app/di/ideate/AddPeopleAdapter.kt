/*
 * Shows a paged list of people, each row taken from a ContentItem's creator, with a progress row
 * appended while more pages may follow. The caller supplies the list, the reachedEnd and loading
 * flags and a load-more callback, and binding the progress row fires that callback. The setters
 * only store values, so refreshing the view is left to the caller, and helper must be set before
 * any row binds.
 */
package com.elvavel.app.di.ideate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.ideate.idea.model.getupvoteuserlist.ContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class AddPeopleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<ContentItem>? = mutableListOf()
    lateinit var helper: AppDisplayHelper
    private var reachedEnd: Boolean = false
    private var loading: Boolean = false
    private var loadMoreListener: (() -> Unit)? = null

    fun setItems(items: List<ContentItem>?) {
        this.items = items
    }

    fun setReachedEnd(reachedEnd: Boolean) {
        this.reachedEnd = reachedEnd
    }

    fun setLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getItemCount(): Int {
        // The extra footer slot is added only when the list is non-empty and more pages may
        // follow; for example, 10 items with reachedEnd false gives 11. A null list gives 0.
        return if (items?.size == 0 || reachedEnd) {
            items?.size ?: 0
        } else {
            items?.size?.plus(1) ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits just past the last item; with a null list no position equals null, so
        // every position is type 0.
        if (position == items?.size) {
            return 1
        }

        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                val personHolder = holder as? PersonViewHolder
                personHolder?.bind(item)
            }
            1 -> {
                // loading blocks a second request while one is still running, so the caller must
                // clear it with setLoading for later pages to load.
                if (!loading && !reachedEnd && position != 0) {
                    loadMoreListener?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                return PersonViewHolder(layoutInflater.inflate(R.layout.item_add_people, parent, false))
            }
            1 -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                return GridItemViewHolder(layoutInflater.inflate(R.layout.layout_progress_bar, parent, false))
            }
        }
        // Unknown view types fall back to a progress-bar holder.
        val layoutInflater = LayoutInflater.from(parent.context)
        return GridItemViewHolder(layoutInflater.inflate(R.layout.layout_progress_bar, parent, false))
    }

    inner class PersonViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private val nameView = itemView.findViewById<TextView>(R.id.peopleName)
        private val profileImageView: ProfileImageView? = itemView.findViewById(R.id.peopleImage)
        private val checkBox = containerView.findViewById<AppCompatCheckBox>(R.id.peopleCb)

        fun bind(item: ContentItem?) {
            // The checkbox in the row layout is always hidden here, so rows are display-only.
            checkBox.visibility = View.GONE
            nameView.text = item?.createdBy?.name
            // helper is lateinit, so this throws if it was not assigned before the list is shown.
            profileImageView?.bindUserProfile(item?.createdBy?.profileImg, item?.createdBy?.name, helper)
        }
    }

}
