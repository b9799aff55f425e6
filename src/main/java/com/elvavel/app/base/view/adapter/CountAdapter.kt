/*
 * Shows a list of count rows, each with an optional image, label and number, in the empty-state
 * layout of the home feed. The list is replaced as a whole through setItems. getItemCount and
 * onBindViewHolder then read it by position, and bind fills in only the views whose field is set.
 */
package com.elvavel.app.base.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.MainActivity
import com.elvavel.app.base.model.count.CountResponseObject
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class CountAdapter(val mContext: MainActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: MutableList<CountResponseObject> = ArrayList()
    lateinit var helper : AppDisplayHelper

    /**
     * Stores the caller's list reference directly, so later changes to that list show up at the
     * next bind.
     */
    fun setItems(data: MutableList<CountResponseObject>) {
        this.items = data
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val viewHolder: CountViewHolder?
        viewHolder = holder as? CountViewHolder
        if (viewHolder != null) {
            viewHolder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feed_empty_home_count, parent, false))
    }

    inner class CountViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Each field is applied only when non-null, so a null field leaves whatever the recycled
         * view last showed; stringId is resolved through mContext.getString, and a count of 7 is
         * shown as "7".
         */
        fun bind(countResponseObject: CountResponseObject?) {
            countResponseObject?.imageSrc?.let {
                containerView.findViewById<ImageView>(R.id.img_feed_home_empty_item).setImageResource(it)
            }
            countResponseObject?.stringId?.let { containerView.findViewById<TextView>(R.id.tv_feed_home_empty_item).text = mContext.getString(it) }
            countResponseObject?.count?.let { containerView.findViewById<TextView>(R.id.tv_feed_home_empty_item_count).text = it.toString() }
        }
    }
}
