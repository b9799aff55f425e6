/*
 * Lists teams by team name, text only. setTeams stores the list and refreshes the widget; the
 * count, view type and item lookup all read it, with a position equal to its size treated as a
 * footer row. The filter leaves the rows as they are.
 */
package com.elvavel.app.features.userprofile.view.adapter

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
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider

class TeamAdapter2 : BaseAdapter(), Filterable {
    private var teams: List<HeaderValueItem>? = emptyList()
    private lateinit var mINoArgumentEventListener: () -> Unit
    private var allLoaded = true
    lateinit var eventChannel: PreferenceStore<Any>
    lateinit var sessionStore: BaseUrlProvider
    /**
     * Entry rows return the stored team; the footer position returns a new empty HeaderValueItem.
     */
    override fun getItem(position: Int): HeaderValueItem? = when(getItemViewType(position)) { 0 -> teams?.get(position); 1 -> HeaderValueItem(); else -> HeaderValueItem() }
    override fun getItemId(position: Int): Long = position.toLong()
    fun setTeams(teams: List<HeaderValueItem>?) {
        this.teams = teams
        notifyDataSetChanged()
    }
    /**
     * A null list gives 0 rows; otherwise the team count, plus one footer row when the list is
     * non-empty and allLoaded is false, so 5 teams would show 6 rows.
     */
    override fun getCount(): Int = if (teams?.isEmpty() == true || allLoaded)  teams?.size ?: 0 else  teams?.let { it.size + 1 } ?: 0
    override fun getFilter(): Filter = TeamFilter()
    override fun getItemViewType(position: Int): Int = if (position == teams?.size) 1 else 0
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View { parent?.context; return when(getItemViewType(position)) {
        // Each call inflates a new row, as convertView is not reused, and binds it through a fresh
        // holder.
        0 -> LayoutInflater.from(parent?.context).inflate(R.layout.item_add_people, parent, false).also { TeamViewHolder(it).bind(getItem(position)) }
        1 -> LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false).also { if(!allLoaded && position != 0) mINoArgumentEventListener() }
        else -> LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false) } }

    private inner class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView? = itemView.findViewById(R.id.tv_name)
        private val imageView: ProfileImageView? = itemView.findViewById(R.id.profile_pic_holder_fl)
        private val checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.people_selected_cb)
        /**
         * Hides the picture and checkbox and shows teamName; a null item gives an empty name.
         */
        fun bind(item: HeaderValueItem?) { imageView?.visibility = View.GONE; checkBox?.visibility = View.GONE; nameView?.text = item?.teamName
        }
    }

    /**
     * performFiltering returns null and publishResults does nothing, so a query never changes the
     * rows.
     */
    class TeamFilter : Filter() { override fun performFiltering(constraint: CharSequence?): FilterResults?  = null; override fun publishResults(constraint: CharSequence?, results: FilterResults?)  {} }
}
