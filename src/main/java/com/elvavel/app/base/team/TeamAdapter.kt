/*
 * Feeds team rows, each with a name and a profile image, to a filterable list widget. A progress
 * footer follows the teams when the footer is enabled and the list is non-empty. Building that
 * footer view fires the footer callback, so the callback runs whenever the list draws its last
 * row. Callers replace the teams through setItems, which refreshes the list.
 */
package com.elvavel.app.base.team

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
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.utils.AppDisplayHelper

class TeamAdapter : BaseAdapter(), Filterable {

    private var items: List<TeamResponseItem>? = emptyList()
    /**
     * Starts true, so no footer appears until setHideFooter(false) is called; that setter does not
     * notify, so the new count applies at the next refresh.
     */
    private var hideFooter: Boolean = true
    private var onFooterClick: (() -> Unit)? = null
    /**
     * Must be assigned before any team row binds, because binding passes it to the profile image
     * and reading an unset lateinit throws.
     */
    lateinit var helper: AppDisplayHelper

    fun setItems(items: List<TeamResponseItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setHideFooter(hide: Boolean) {
        this.hideFooter = hide
    }

    fun setFooterListener(listener: (() -> Unit)?) {
        onFooterClick = listener
    }

    override fun getCount(): Int =
        if (items != null && items!!.size == 0 || hideFooter)
            items?.size ?: 0
        else items?.size?.plus(1) ?: 0

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // View type 0 is a team row, 1 is the trailing progress row
    override fun getItem(position: Int): TeamResponseItem? {
        return when (getItemViewType(position)) {
            0 ->
                items?.get(position)
            1 ->
                TeamResponseItem()
            else ->
                TeamResponseItem()
        }
    }

    override fun getFilter(): Filter {
        return TeamFilter()
    }

    override fun getItemViewType(position: Int): Int {
        // A null list makes every position a team row.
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
                v = LayoutInflater.from(context)
                    .inflate(R.layout.item_add_people, parent, false)

                TeamViewHolder(v).bind(tagItem)
            }
            1 -> {
                v = LayoutInflater.from(context)
                    .inflate(
                        R.layout.layout_progress_bar,
                        parent, false
                    )
                // The callback runs each time this footer view is built, not on a tap; a footer at
                // position 0 never triggers it.
                if (!hideFooter && position != 0) {
                    onFooterClick?.invoke()
                }
            }
            else ->
                v = LayoutInflater.from(context)
                    .inflate(
                        R.layout.layout_progress_bar,
                        parent, false
                    )
        }
        return v
    }


    private inner class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val nameView: TextView? = itemView.findViewById(R.id.nameText)
        private val profileImage: ProfileImageView? = itemView.findViewById(R.id.profileImage)
        private val checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.selectCheckBox)

        fun bind(item: TeamResponseItem?) {

            nameView?.text = item?.teamName
            // Hands the team's image, its name and the helper to the profile view for drawing.
            profileImage?.bindUserProfile(item?.profileImg, item?.teamName, helper)
            checkBox?.visibility = View.GONE
        }
    }
}
