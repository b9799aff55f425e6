/*
 * Backs a searchable list of skills that can grow page by page. The caller passes the loaded
 * results to setSkills, reports through setNoMorePages whether more exist, and registers a
 * callback with setOnLoadMore. While more pages exist, one loading row follows the last skill.
 * Inflating that row calls the callback, so the caller can fetch the next page and pass in the
 * longer list. Each skill row shows only its name.
 */
package com.elvavel.app.features.learn.adapter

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
import com.elvavel.app.features.learn.model.SkillsSearchResponseObject
import com.elvavel.app.utils.AppDisplayHelper

class SkillsSearchAdapter : BaseAdapter(), Filterable {
    /**
     * Null and empty both mean no rows. setSkills replaces this list instead of appending to it,
     * so each call must carry every page loaded so far.
     */
    private var skills: List<SkillsSearchResponseObject>? = listOf()
    /**
     * Starts true, so no loading row appears until the caller says more pages exist.
     */
    private var noMorePages: Boolean = true
    lateinit var imageLoader: AppDisplayHelper
    /**
     * Called from getView each time the loading row is built; while it is null, reaching the end
     * requests nothing.
     */
    private var onLoadMore: (() -> Unit)? = null

    fun setSkills(skills: List<SkillsSearchResponseObject>?) {
        this.skills = skills
        notifyDataSetChanged()
    }

    /**
     * Does not notify the list, so the value is read again only on the next redraw, such as the
     * one setSkills triggers.
     */
    fun setNoMorePages(noMorePages: Boolean) {
        this.noMorePages = noMorePages
    }

    fun setOnLoadMore(listener: (() -> Unit)?) {
        this.onLoadMore = listener
    }

    /**
     * Example: 20 skills with noMorePages false give 21 rows, and row 20 is the loading row. With
     * noMorePages true, or an empty or null list, the count is the size or 0, so no loading row
     * shows under an empty result.
     */
    override fun getCount(): Int {
        return if (skills.isNullOrEmpty() || noMorePages) {
            skills?.size ?: 0
        } else {
            skills?.size?.plus(1) ?: 0
        }
    }

    /**
     * The loading row has no skill, so for it a new empty object is returned instead of reading
     * past the end of the list.
     */
    override fun getItem(position: Int): SkillsSearchResponseObject? {
        when (getItemViewType(position)) {
            0 -> {
                return skills?.get(position)
            }
        }
        return SkillsSearchResponseObject()
    }

    override fun getFilter(): Filter {
        return SkillsSearchFilter()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // 1 = loading row after the last skill, 0 = skill row
    override fun getItemViewType(index: Int): Int {
        // Example: with 20 skills only index 20 is type 1. A null list matches no index, so every
        // row is type 0.
        return if (index == skills?.size) 1 else 0
    }

    /**
     * A new view and holder are inflated on each call and convertView is not used, so rows never
     * carry state over from earlier rows.
     */
    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
        when (getItemViewType(index)) {
            0 -> {
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_add_people, parent, false)
                val myViewHolder = SkillViewHolder(view)
                myViewHolder.bind(getItem(index))
                return view
            }
            1 -> {
                val inflate = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // The next page is requested only while more remain, and not when the loading row
                // sits at index 0, where there are no skills to follow on from.
                if (!noMorePages && index != 0) {
                    onLoadMore?.invoke()
                }
                return inflate
            }
            else -> {
                val inflate = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                return inflate
            }
        }
    }

    /**
     * Extends the RecyclerView holder only to group a row's child views; a new one is made in each
     * getView call and is not stored on the view.
     */
    private inner class SkillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView? = itemView.findViewById(R.id.tv_item_name)
        private val checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.cb_item_select)
        private val profileImage: ProfileImageView = itemView.findViewById(R.id.profile_image_view)

        fun bind(skill: SkillsSearchResponseObject?) {
            // Only the name is shown; checkbox and profile image are hidden
            checkBox?.visibility = View.GONE
            // A null skill or a null name leaves the name text empty.
            nameText?.text = skill?.skillName
            profileImage.visibility = View.GONE
        }
    }

    class SkillsSearchFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        }
    }
}
