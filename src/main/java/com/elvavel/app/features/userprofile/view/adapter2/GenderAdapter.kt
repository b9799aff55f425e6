/*
 * Feeds a searchable list-style view with gender choices, each row showing a localized label for
 * the item's display key. setGenders stores the list twice. allGenders stays as the full source,
 * while genders is the shown list that getCount, getItem and getView read and that the filter
 * replaces with its matches. The parent's context is kept from getView and is used by both the row
 * holder and the filter to turn keys into labels. A false load flag adds a progress-bar footer one
 * position past the last row.
 */
package com.elvavel.app.features.userprofile.view.adapter2

import android.content.Context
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
import com.elvavel.app.customtable.types.LocalizedLabelFormatter
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.utils.AppDisplayHelper

class GenderAdapter: BaseAdapter(), Filterable {

    private var context: Context? = null
    /**
     * Shown list; after filtering it holds only the matches, and null makes the count 0.
     */
    private var genders: List<GenderListResponseObjectItem>? = listOf()
    /**
     * Each filter pass searches this full list, so shortening the typed text widens the result
     * again.
     */
    private var allGenders: List<GenderListResponseObjectItem>? = listOf()
    private var loadComplete: Boolean = true
    private var onLoadMore: (() -> Unit)? = null
    lateinit var appUtils: AppDisplayHelper
    lateinit var userProfileUtils: LocalizedLabelFormatter


    fun setGenders(genderList: List<GenderListResponseObjectItem>?) {
        genders = genderList
        // Both lists are reset, so any earlier filter result is dropped.
        allGenders = genderList
        notifyDataSetChanged()
    }


    override fun getCount(): Int {
        // Five genders with loadComplete false give 6 positions, the last being the footer; an
        // empty list gives 0.
        return if (genders!=null && genders?.size==0 || loadComplete)
            genders?.size ?:0
        else genders?.size?.plus(1) ?:0
    }

    override fun getItem(position: Int): GenderListResponseObjectItem? {
        return when (getItemViewType(position)) {
            0 -> {
                genders?.get(position)
            }
            1 -> {
                GenderListResponseObjectItem()
            }
            else -> {
                GenderListResponseObjectItem()
            }
        }
    }

    override fun getFilter(): Filter {
        return GenderFilter()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // The comparison uses the nullable size, so a null list never yields the footer type.
        return if (genders!=null && position == genders?.size) {
            1
        } else {
            0
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Stored for the holder and the filter. Until the first getView it is null, so filtering
        // falls back to raw keys.
        this.context = parent?.context
        when (getItemViewType(position)) {
            0 -> {
                val genderItem = getItem(position)
                val mConvertView = LayoutInflater.from(parent?.context).inflate(
                    R.layout.item_add_people,
                    parent,
                    false
                )
                GenderItemHolder(mConvertView).bind(genderItem)
                return mConvertView
            }
            1 -> {
                val view = LayoutInflater.from(parent?.context).inflate(
                    R.layout.layout_progress_bar,
                    parent,
                    false
                )
                if (!loadComplete && position != 0) {
                    onLoadMore?.let { it() }
                }
                return view
            }
            else -> {
                return LayoutInflater.from(parent?.context).inflate(
                    R.layout.layout_progress_bar,
                    parent,
                    false
                )
            }
        }
    }

    /**
     * Offers the items whose shown label contains the typed text, in any case.
     */
    inner class GenderFilter : Filter() {
        /**
         * Matching runs on the localized label when a context is known, otherwise on the raw key,
         * ignoring case. A null constraint becomes empty text, which every label contains, so all
         * items come back. For example, "ma" matches a label containing "Ma" or "MA". If
         * allGenders is null, the values are null and the count is 0.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            val found = allGenders?.filter { item ->
                (context?.let { userProfileUtils.getEmploymentOrMaritalLabel(it, item.displayKey) } ?: item.displayKey.orEmpty()).contains(constraint ?: "", true)
            }
            return FilterResults().apply { values = found; count = found?.size ?: 0 }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Swapping in the matches and notifying makes getCount and getView follow the filtered
            // list; null values leave a count of 0.
            genders = results?.values as List<GenderListResponseObjectItem>?
            notifyDataSetChanged()
        }

    }


    private inner class GenderItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mUserName: TextView? = itemView.findViewById<TextView>(R.id.tv_user_name)
        private val mUserCheckBox: AppCompatCheckBox? = itemView.findViewById<AppCompatCheckBox>(R.id.cb_user_select)
        private val mUserProfileImg = itemView.findViewById<ProfileImageView>(R.id.iv_user_profile)
        fun bind(item: GenderListResponseObjectItem?) {
            // The name text is set only when a context has been stored; the check box and picture
            // are always hidden.
            mUserCheckBox?.visibility = View.GONE
            context?.let { ctx ->
                mUserName?.text = userProfileUtils.getEmploymentOrMaritalLabel(ctx,item?.displayKey)
            }
            mUserProfileImg.visibility = View.GONE

        }
    }

}
