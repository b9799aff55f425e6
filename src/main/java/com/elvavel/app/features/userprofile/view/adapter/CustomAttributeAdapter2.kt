/*
 * Each bind builds a key and value pair from the item's runtime class and writes both into the
 * row's two text views. No listeners are set, so the rows are display only. An item of none of the
 * four kinds gets an empty label and the dash.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeListResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentUserCustomAttributeModelListItem
import com.elvavel.app.features.userprofile.model.professionalinfo.UserCustomAttributeBooleanModelListItem
import com.elvavel.app.features.userprofile.model.professionalinfo.UserCustomAttributeLongModelListItem
import com.elvavel.app.features.userprofile.model.professionalinfo.UserCustomAttributeModelListItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import java.util.Date

/**
 * The read-only list of a profile section's custom attributes on the profile screen: each row is
 * the attribute key and its value as text (dates formatted, yes/no for BOOLEAN, the file name for
 * DOCUMENT); an empty value shows a dash.
 */
class CustomAttributeAdapter2 : RecyclerView.Adapter<CustomAttributeAdapter2.AttributeViewHolder>() {

    lateinit var baseUrlProvider: BaseUrlProvider

    /**
     * Needed only by DATE_TIME rows; it is lateinit, so it must be set before such a row binds.
     */
    lateinit var helper: AppDisplayHelper

    private var items: List<CustomAttributeListResponse> = listOf()

    /**
     * Replaces the list reference and redraws every row.
     */
    fun setItems(list: List<CustomAttributeListResponse>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttributeViewHolder =
        AttributeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_custom_attribute, parent, false))

    override fun onBindViewHolder(holder: AttributeViewHolder, position: Int) = holder.bind(items[position])

    inner class AttributeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: CustomAttributeListResponse) {
            val context = containerView.context
            // A null value of any kind stays null here, so, for example, a BOOLEAN with no value
            // shows the dash rather than no.
            val (key, value) = when (item) {
                is UserCustomAttributeBooleanModelListItem -> item.attributeKey to item.value?.let {
                    context.getString(if (it) R.string.yes else R.string.no)
                }
                is UserCustomAttributeLongModelListItem -> item.attributeKey to item.value?.let {
                    helper.getDateFormat().format(Date(it))
                }
                is DocumentUserCustomAttributeModelListItem -> item.attributeKey to item.value?.name
                is UserCustomAttributeModelListItem -> item.attributeKey to item.value
                else -> null to null
            }
            // The views are looked up on every bind, because the holder keeps no view fields.
            containerView.findViewById<TextView>(R.id.tv_custom_attribute_label).text = key
            // Blank values fall back to the dash as well as null ones, so a text attribute holding
            // only spaces also shows the dash.
            containerView.findViewById<TextView>(R.id.tv_custom_attribute_value).text =
                if (value.isNullOrBlank()) context.getString(R.string.long_dash) else value
        }
    }
}
