/*
 * Lists schools by name, text only. setSchools stores the caller's list and may append an "Add
 * new" entry; the count, view type and item lookup all read that list, with a position equal to
 * its size being a footer row. The filter leaves the rows as they are.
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
import com.elvavel.app.features.recruit.model.CandidateDetail.School
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider

class SchoolAdapter : BaseAdapter(), Filterable {
    private var schools: List<School>? = emptyList()
    private lateinit var mINoArgumentEventListener: () -> Unit
    private var allLoaded = true
    /**
     * Read by setSchools, so set it and addNewLabel before passing the list.
     */
    var allowAddNew=false
    var addNewLabel:String?=null
    lateinit var eventChannel: PreferenceStore<Any>
    lateinit var sessionStore: BaseUrlProvider
    override fun getItem(position: Int): School? = when(getItemViewType(position)) { 0 -> schools?.get(position); 1 -> School(); else -> School() }
    override fun getItemId(position: Int): Long = position.toLong()
    fun setSchools(schools: MutableList<School>?) { this.schools = schools
        if (allowAddNew && schools != null)
            // Appends to the caller's own list; passing the same list again adds a second entry.
            schools.add(School("Add new ${addNewLabel}"))
        notifyDataSetChanged() }
    /**
     * A null list gives 0 rows; otherwise the entry count, plus one footer row when the list is
     * non-empty and allLoaded is false.
     */
    override fun getCount(): Int = if (schools?.isEmpty() == true || allLoaded)  schools?.size ?: 0 else  schools?.let { it.size + 1 } ?: 0
    override fun getFilter(): Filter = SchoolFilter()
    /**
     * With no list the comparison with null never matches, so every position is an entry row.
     */
    override fun getItemViewType(position: Int): Int = if (position == schools?.size) 1 else 0
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View { parent?.context; return when(getItemViewType(position)) {
        0 -> LayoutInflater.from(parent?.context).inflate(R.layout.item_add_people, parent, false).also { SchoolViewHolder(it).bind(getItem(position)) }
        1 -> LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false).also { if(!allLoaded && position != 0) mINoArgumentEventListener() }
        else -> LayoutInflater.from(parent?.context).inflate(R.layout.layout_progress_bar, parent, false) } }

    private inner class SchoolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder; a missing id leaves a null that bind skips.
         */
        private val nameView: TextView? = itemView.findViewById(R.id.tv_name)
        private val imageView: ProfileImageView? = itemView.findViewById(R.id.profile_pic_holder_fl)
        private val checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.people_selected_cb)
        fun bind(item: School?) { imageView?.visibility = View.GONE; checkBox?.visibility = View.GONE; nameView?.text = item?.school
        }
    }
    /**
     * performFiltering returns null and publishResults does nothing, so a query never changes the
     * rows.
     */
    class SchoolFilter : Filter() { override fun performFiltering(constraint: CharSequence?): FilterResults?  = null; override fun publishResults(constraint: CharSequence?, results: FilterResults?)  {} }
}
