/*
 * Binds each InsuranceInfoValueItem into a dependent card that shows the name, the relationship
 * label, and the birth date with age, using a long dash for any missing value. setData supplies
 * the list and the permission level that enables an edit icon. Tapping that icon reports the row's
 * adapter position to the listener given through setAttachmentButtonListener. The Context captured
 * in onCreateViewHolder is reused by the view holder for string lookups. mHelper must be assigned
 * before any row binds, because the relationship, date and age text come from it.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoValueItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_insurance_dependent_details.*

/**
 * Adapter for the insurance dependents list.
 * In read-write mode each row shows an edit icon that reports its position
 * to the attachment button listener.
 */
class InsuranceDependentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val TAG = InsuranceDependentsAdapter::class.java.simpleName
    }

    // setData replaces this with the caller's own ArrayList instance, not a copy.
    private var items: ArrayList<InsuranceInfoValueItem> = ArrayList()
    private var editable: Boolean = false
    var context: Context? = null
        private set

    private var attachmentButtonListener:
    ((position: Int) -> Unit)? = null

    lateinit var mHelper: AppDisplayHelper
    lateinit var imageLoader: BaseUrlProvider

    fun setData(
        data: ArrayList<InsuranceInfoValueItem>,
        permissionLevel: String?,
    ) {
        this.items = data
        // Only the exact string READ_WRITE changes editable, and only to true; any other level,
        // including null, leaves the current value as it is.
        if (permissionLevel == "READ_WRITE") {
            editable = true
        }
    }

    fun setAttachmentButtonListener(attachmentButtonListener: (position: Int) -> Unit) {
        this.attachmentButtonListener = attachmentButtonListener
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val data = items?.get(position)
        (holder as? InsuranceDependentViewHolder)?.bind(data)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // It is kept for the view holder's resource lookups; a holder is always created before it
        // is bound, so the field is set by the time bind reads it.
        context = parent.context
        val itemLayout = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_insurance_dependent_details,
                parent,
                false
            )
        return InsuranceDependentViewHolder(itemLayout)
    }

    inner class InsuranceDependentViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: InsuranceInfoValueItem?) {
            // The click reads adapterPosition when tapped, so it reports the row's current
            // position rather than the position it had at bind time.
            if (editable) {
                img_edit_insurance_item.visibility = View.VISIBLE
                img_edit_insurance_item.setOnClickListener {
                    attachmentButtonListener?.invoke(adapterPosition)
                }
            }
            // Dependent name
            val name = item?.name
            if (name != null) {
                tv_insurance_dependent_name.text = name
            } else {
                tv_insurance_dependent_name.text = context?.resources?.getString(R.string.long_dash)
            }

            // Relationship
            val relationship = item?.relationship
            // Both values are needed, because the label comes from mHelper with that Context;
            // otherwise the long dash is shown.
            if (relationship != null && context != null) {
                tv_insurance_dependent_relation.text =
                    mHelper.getRelationLabel(context!!, relationship)
            } else {
                tv_insurance_dependent_relation.text = context?.resources?.getString(R.string.long_dash)
            }

            // Date of birth + age
            val builder = StringBuilder()
            // The same value is passed to both formatDefaultDate and calculateAge, so the date and
            // the age always agree.
            val dobMillis = item?.dateOfBirth?.toLong()
            if (dobMillis != null) {
                // The text is the formatted date, a bullet, then the age string; for an age of 4
                // years 2 months, the resource's two arguments are filled with 4 and 2.
                builder.append(mHelper.formatDefaultDate(dobMillis)).append(" \u2022 ")
                val age = mHelper.calculateAge(dobMillis)
                builder.append(
                    context?.resources?.getString(
                        R.string.userprofile_dependents_age,
                        age.years,
                        age.months
                    )
                )
                tv_insurance_dependent_birth_date.text = builder.toString()
            } else {
                tv_insurance_dependent_birth_date.text = context?.resources?.getString(R.string.long_dash)
            }
        }
    }
}
