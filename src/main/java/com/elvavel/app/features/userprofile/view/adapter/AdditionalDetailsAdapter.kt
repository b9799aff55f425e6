/*
 * Shows custom profile attributes as key/value rows in a RecyclerView, with each row bound from
 * one list item. A missing key or value shows a long dash, and DATE_TIME values are parsed as
 * epoch millis and formatted through mHelper.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.userprofile.model.onboarding.UserCustomAttributeModelListItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class AdditionalDetailsAdapter() : RecyclerView.Adapter<AdditionalDetailsAdapter.AdditionalDetailsViewHolder>() {

    /**
     * Assigning a new list refreshes every row; changing the existing list in place triggers no
     * refresh.
     */
    var items = arrayListOf<UserCustomAttributeModelListItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Taken from the parent when a holder is created and used only for the long-dash string, so it
     * stays null until the first holder exists.
     */
    var context: Context? = null
    /**
     * Must be assigned before any DATE_TIME row is bound.
     */
    lateinit var mHelper: AppDisplayHelper

    override fun onBindViewHolder(holder: AdditionalDetailsViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionalDetailsViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_additional_details, parent, false)
        return AdditionalDetailsViewHolder(layoutInflater)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class AdditionalDetailsViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: UserCustomAttributeModelListItem?) {
            item?.attributeKey?.let {
                containerView.findViewById<TextView>(R.id.tv_profile_additional_detail_key).text = it
            } ?: kotlin.run {
                containerView.findViewById<TextView>(R.id.tv_profile_additional_detail_key).text=context?.getString(R.string.long_dash)
            }
            item?.value?.let {
                if(item.attributeType== "DATE_TIME"){
                    // For example, "1700000000000" is parsed to a Long and formatted; a
                    // non-numeric value throws, the error is logged and the value view is not
                    // updated.
                    try {
                        containerView.findViewById<TextView>(R.id.tv_profile_additional_detail_value).text= mHelper.formatDefaultDate(it.toLong())
                    }catch (e:Exception){
                        logError(TAG,e.message)
                    }
                }else{
                    containerView.findViewById<TextView>(R.id.tv_profile_additional_detail_value).text = it
                }
            } ?: kotlin.run {
                containerView.findViewById<TextView>(R.id.tv_profile_additional_detail_value).text=context?.getString(R.string.long_dash)
            }
        }
    }

    companion object {
        private val TAG = AdditionalDetailsAdapter::class.java.simpleName
    }
}
