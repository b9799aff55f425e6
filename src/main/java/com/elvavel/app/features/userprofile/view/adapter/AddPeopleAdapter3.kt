/*
 * Lists role entries and narrows them by a text query matched against each entry's display label.
 * setItems puts one list in both fields; the filter rebuilds filteredItems from items, and the
 * count, view type, item lookup and row drawing all index filteredItems. The context captured in
 * getView is shared with the filter and the row binder for label lookup.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.userprofile.model.document.ApplicabilityResponseObject
import com.elvavel.app.utils.AppDisplayHelper
import java.util.Locale

class AddPeopleAdapter3 : BaseAdapter(), Filterable {
    /**
     * Full list that every query is matched against; filtering never changes it.
     */
    private var items: ArrayList<ApplicabilityResponseObject?> = ArrayList()
    private var filteredItems: ArrayList<ApplicabilityResponseObject?> = ArrayList()
    private var onLoadMore: (() -> Unit)? = null
    private var allLoaded = true
    private var context: Context? = null
    lateinit var helper: AppDisplayHelper
    override fun getItem(position: Int): ApplicabilityResponseObject? = when(getItemViewType(position)) { 0 -> filteredItems[position]; 1 -> ApplicabilityResponseObject(); else -> ApplicabilityResponseObject() }
    override fun getItemId(position: Int): Long = position.toLong()
    fun setItems(data: ArrayList<ApplicabilityResponseObject?>) { filteredItems = data; items = data; notifyDataSetChanged() }
    /**
     * Three entries with allLoaded false give 4 rows, the fourth being the footer; otherwise the
     * count is the entry count.
     */
    override fun getCount(): Int = if(filteredItems.size == 0 || allLoaded) filteredItems.size else filteredItems.size + 1
    override fun getFilter(): Filter = object : Filter() {
        // A null or empty query keeps every item; otherwise the lowercased, trimmed query must
        // occur in the lowercased role label, so "man" keeps "Manager". Before any getView call
        // context is null, labels are empty and non-blank queries match nothing.
        override fun performFiltering(query: CharSequence?): FilterResults = FilterResults().apply { values = ArrayList<ApplicabilityResponseObject?>().apply { if(query.isNullOrEmpty()) addAll(items) else { val pattern = query.toString().lowercase(Locale.getDefault()).trim(); items.forEach { val ctx = context; val label = if(ctx != null) helper.getRoleLabel(ctx, it?.roleName) else ""; if(label.lowercase(Locale.getDefault()).contains(pattern)) add(it) } } }; count = (values as ArrayList<*>).size }
        // Every result is published, so a query with zero matches shows an empty list.
        override fun publishResults(charSequence: CharSequence?, results: FilterResults?) { if(results != null) { filteredItems = results.values as ArrayList<ApplicabilityResponseObject?>; notifyDataSetChanged() } }
    }
    override fun getItemViewType(position: Int): Int = if(position == filteredItems.size) 1 else 0
    /**
     * convertView is not reused, so each row is inflated anew.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View { context = parent?.context; return when(getItemViewType(position)) {
        0 -> LayoutInflater.from(context).inflate(R.layout.item_add_people, parent, false).also { PersonViewHolder(it).bind(getItem(position)) }
        // More data is requested only while allLoaded is false and the footer is not the only row.
        1 -> LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false).also { if(!allLoaded && position != 0) onLoadMore?.invoke() }
        else -> LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
    } }
    /**
     * The block receives non-null item and context; it shows the role label and hides the remove
     * button, checkbox and picture so the row is text only.
     */
    private inner class PersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) { fun bind(item: ApplicabilityResponseObject?) { letIfBothNotNull(item, context) { i, c -> itemView.findViewById<TextView>(R.id.tv_name)?.text = helper.getRoleLabel(c, i.roleName); itemView.findViewById<ImageView>(R.id.btn_people_remove).visibility = View.GONE; itemView.findViewById<AppCompatCheckBox>(R.id.people_selected_cb).visibility = View.GONE; itemView.findViewById<ProfileImageView>(R.id.profile_pic_holder_fl).visibility = View.GONE } } }
}
