/*
 * Shows chosen genders as removable chips in a RecyclerView. Each chip carries a localized label
 * for the item's display key and a close button. The holder's bind relies on the context stored at
 * creation to build the label. A close click reports the holder's position and item through the
 * callback set by setOnChipClick.
 */
package com.elvavel.app.features.userprofile.view.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.customtable.types.LocalizedLabelFormatter
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class GenderChipAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){



    private var genders: List<GenderListResponseObjectItem>? = listOf()
    private var onChipClick: ((position: Int, item: GenderListResponseObjectItem?) -> Unit)? = null
    lateinit var userProfileUtils: LocalizedLabelFormatter
    lateinit var appUtils: AppDisplayHelper

    private var context: Context? = null

    /**
     * Only swaps the list; no notify call is made here, so the shown chips change once the adapter
     * is notified.
     */
    fun setGenders(genderList: List<GenderListResponseObjectItem>?){
        this.genders = genderList
    }

    /**
     * toMutableList builds a new list, so changes to the result do not reach the adapter's list.
     */
    fun getGenders(): MutableList<GenderListResponseObjectItem>? =this.genders?.toMutableList()

    fun setOnChipClick(listener: ((Int, GenderListResponseObjectItem?) -> Unit)?) {
        onChipClick = listener
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        // A null list shows no chips.
        return genders?.size?:0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GenderChipHolder){
            holder.bind(genders?.get(position))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // RecyclerView creates each holder before binding it, so this is set before any bind needs
        // it for labels.
        context  = parent.context
        val mConvertView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chip_view, parent, false)
        return GenderChipHolder(mConvertView)
    }


    inner class GenderChipHolder(override val containerView: View):RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(genderItem: GenderListResponseObjectItem?) {
            context?.let { ctx ->
                containerView.findViewById<TextView>(R.id.tv_chip_text)?.text = userProfileUtils.getEmploymentOrMaritalLabel(ctx,genderItem?.displayKey)
            }
            containerView.findViewById<TextView>(R.id.tv_chip_text).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.btn_chip_close)
                .setOnClickListener {
                // adapterPosition is read at click time, so it gives the holder's current position
                // rather than the one it had at bind.
                onChipClick?.invoke(adapterPosition, genderItem)
            }
        }

    }

}
