/*
 * Shows a paged list of people, one row per EmojiContentItem, with a trailing progress row while
 * more pages may exist. When that footer row binds and no load is running, the adapter calls the
 * pagination callback so the owner can fetch the next page and append to items. The owner keeps
 * loading and reachedEnd current and must set helper and the pagination callback before rows or
 * the footer bind.
 */
package com.elvavel.app.announcement.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.announcement.model.emoji.EmojiContentItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

class PeopleListAdapter(mCustomPreference: PreferenceStore<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var helper:AppDisplayHelper

    /**
     * Assigning a new list redraws every row; changing a mutable list in place does not refresh
     * anything.
     */
    var items: List<EmojiContentItem>? = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var reachedEnd = false
    var loading = false
    /**
     * The extra slot is the footer. For example, 5 items with reachedEnd false give 6 rows, with
     * position 5 as the progress row; a null list gives 0 rows.
     */
    override fun getItemCount(): Int =
        if (reachedEnd) items?.size ?: 0 else items?.size?.plus(1) ?: 0

    /**
     * Type 1 marks the footer slot just past the last item, and type 0 marks a person row.
     */
    override fun getItemViewType(position: Int): Int {
        val currentItems = items
        return if (currentItems != null && position == currentItems.size) 1 else 0
    }

    private lateinit var mIPaginationInterface: () -> Unit

    fun setPaginationInterface(iPaginationInterface: () -> Unit) {
        mIPaginationInterface = iPaginationInterface
    }

    /**
     * Binding is where the next page is requested, so scrolling the footer into view drives
     * pagination.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                (holder as? PeopleViewHolder)?.bind(item)
            }

            1 -> {
                // The owner should set loading while a page is being fetched; otherwise each
                // rebind of the footer would fire another request.
                if (!loading && !reachedEnd) {
                    // A footer at position 0 means the list is empty, so no next page is
                    // requested.
                    if (position != 0) {
                        mIPaginationInterface.invoke()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            0 -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_add_people, parent, false)
                PeopleViewHolder(v)
            }

            1 -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(v)
            }

            else -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(v)
            }
        }
    }

    inner class PeopleViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), kotlinx.android.extensions.LayoutContainer {
        private val nameView = containerView.findViewById<TextView>(R.id.peopleName)
        private val avatarView = containerView.findViewById<ProfileImageView>(R.id.profileImage)
        private val checkBox = containerView.findViewById<AppCompatCheckBox>(R.id.peopleCb)


        /**
         * The checkbox is always hidden in this list, and a null item leaves the name and avatar
         * data null.
         */
        fun bind(item: EmojiContentItem?) {
            checkBox.visibility = View.GONE
            nameView.text = item?.name
            avatarView.bindUserProfile(
                item?.imageUrl,
                item?.name,helper
            )
        }
    }
}
