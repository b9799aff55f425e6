/*
 * Feeds a list-style view with header entries, each row showing an item's entity value in the
 * people-row layout with the picture and check box hidden. One list and a load-complete flag drive
 * the count. While the flag is false and the list has rows, an extra position past the last row
 * becomes a type-1 progress-bar footer, and drawing it calls the load-more callback. The filter
 * leaves the rows unchanged.
 */
package com.elvavel.app.features.userprofile.view.adapter2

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
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueObject
import com.elvavel.app.utils.AppDisplayHelper

class HeaderAdapter: BaseAdapter(), Filterable {


    /**
     * Null means a count of 0 whatever the load flag says.
     */
    private var headers: List<HeaderValueObject>? = listOf()
    /**
     * True by default, so the footer appears only once the flag is false.
     */
    private var loadComplete: Boolean = true
    private var onLoadMore: (() -> Unit)? = null
    lateinit var appUtils: AppDisplayHelper

    fun setHeaders(itms: List<HeaderValueObject>?) {
        this.headers = itms
        // Notifying makes the list re-read the count and rows for the new headers.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // The elvis binds before ==, so this reads as (list present and size 0) or loadComplete.
        // For example, 3 headers with the flag false give 4 positions.
        return if (headers!=null &&headers?.size ?:0==0  || loadComplete) {
            headers?.size ?:0
        } else {
            headers?.size?.plus(1) ?:0
        }
    }

    /**
     * The footer position returns a new empty object rather than indexing past the list.
     */
    override fun getItem(position: Int): HeaderValueObject? {
        return when (getItemViewType(position)) {
            0 -> {
                headers?.get(position)
            }
            1 -> {
                HeaderValueObject()
            }
            else -> {
                HeaderValueObject()
            }
        }
    }

    override fun getFilter(): Filter {
        return HeaderFilter()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // In a 3-item list, position 3 is the footer; with a null list, no position is.
        return if ( position == headers?.size ?:0 && headers!=null) {
            1
        } else {
            0
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        parent?.context
        when (getItemViewType(position)) {
            0 -> {
                val headerItem = getItem(position)
                // A fresh view and holder are made on each call, and convertView is not used.
                val mConvertView = LayoutInflater.from(parent?.context).inflate(
                    R.layout.item_add_people,
                    parent,
                    false
                )
                HeaderItemHolder(mConvertView).bind(headerItem)
                return mConvertView
            }
            1 -> {
                val view = LayoutInflater.from(parent?.context).inflate(
                    R.layout.layout_progress_bar,
                    parent,
                    false
                )

                // Skipping position 0 means more loading is requested only after at least one row.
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


    class HeaderFilter : Filter() {
        /**
         * Returns no results, and the publish step is empty, so filtering never changes the rows.
         */
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
            return
        }
    }


    private class HeaderItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mUserName: TextView? = itemView.findViewById<TextView>(R.id.tv_user_name)
        private val mUserProfileImg = itemView.findViewById<ProfileImageView>(R.id.iv_user_profile)
        private val mUserCheckBox = itemView.findViewById<AppCompatCheckBox>(R.id.cb_user_select)
        fun bind(item: HeaderValueObject?) {
            // entityValue becomes the row text; null clears it.
            mUserName?.text = item?.entityValue
            mUserProfileImg.visibility = View.GONE
            mUserCheckBox?.visibility = View.GONE
        }
    }

}
