/*
 * Shows one editable row per custom attribute, choosing the input by the item's runtime class and
 * hiding the other inputs, so a recycled row never keeps a stale input visible. Each bind first
 * detaches the listeners left by the row's previous item, then shows the current value and
 * attaches new listeners that write straight into the item. Date picks and uploaded documents come
 * back through pickDate and updateDocument, which change both the item and its row.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeListResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentUserCustomAttributeModelListItem
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.model.professionalinfo.UserCustomAttributeBooleanModelListItem
import com.elvavel.app.features.userprofile.model.professionalinfo.UserCustomAttributeLongModelListItem
import com.elvavel.app.features.userprofile.model.professionalinfo.UserCustomAttributeModelListItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import java.util.Calendar
import java.util.Date

/**
 * The edit form of a profile section's custom attributes: one row per attribute, labelled with its
 * key. Text attributes are typed in, BOOLEAN ones ticked, DATE_TIME ones picked from a calendar and
 * DOCUMENT ones attached through [attachmentButtonListener] (the screen uploads the file and hands
 * the result back with [updateDocument]). Edits are written into the items themselves, so [items]
 * is what the screen saves.
 */
class CustomAttributeAdapter : RecyclerView.Adapter<CustomAttributeAdapter.AttributeViewHolder>() {

    lateinit var baseUrlProvider: BaseUrlProvider

    /**
     * Formats DATE_TIME values both when a row binds and after a pick; it is lateinit, so binding
     * a date row before it is set throws.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * Assigning a new list redraws every row; changing the current list in place does not, so the
     * screen must notify after such a change.
     */
    var items: ArrayList<CustomAttributeListResponse> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Called with the row position when a DOCUMENT row's attach button is tapped. */
    var attachmentButtonListener: ((Int) -> Unit)? = null

    /** Puts the uploaded file into the DOCUMENT attribute at [position]. */
    fun updateDocument(position: Int, name: String?, url: String?) {
        (items.getOrNull(position) as? DocumentUserCustomAttributeModelListItem)?.let {
            // A position out of range, including RecyclerView's -1 for a row no longer bound, or a
            // row of another kind, is skipped by getOrNull and the safe cast.
            it.value = DocumentValue(name, url)
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttributeViewHolder =
        AttributeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_custom_attribute_edit, parent, false))

    override fun onBindViewHolder(holder: AttributeViewHolder, position: Int) = holder.bind(items[position])

    inner class AttributeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        private val label = containerView.findViewById<TextView>(R.id.tv_custom_attribute_label)
        private val text = containerView.findViewById<EditText>(R.id.et_custom_attribute_value)
        private val date = containerView.findViewById<TextView>(R.id.tv_custom_attribute_date)
        private val check = containerView.findViewById<CheckBox>(R.id.cb_custom_attribute_value)
        private val document = containerView.findViewById<View>(R.id.ll_custom_attribute_document)
        private val documentName = containerView.findViewById<TextView>(R.id.tv_custom_attribute_document_name)
        private var watcher: TextWatcher? = null

        fun bind(item: CustomAttributeListResponse) {
            // Detaching the previous watcher and checkbox listener before setText and isChecked
            // keeps those calls from writing this item's value into the item the recycled row
            // showed before.
            text.removeTextChangedListener(watcher)
            check.setOnCheckedChangeListener(null)
            text.visibility = View.GONE
            date.visibility = View.GONE
            check.visibility = View.GONE
            document.visibility = View.GONE
            when (item) {
                is UserCustomAttributeBooleanModelListItem -> {
                    label.text = item.attributeKey
                    check.visibility = View.VISIBLE
                    check.isChecked = item.value == true
                    // Attached after isChecked, so the initial state is not written back; a null
                    // value stays null until the box is toggled.
                    check.setOnCheckedChangeListener { _, checked -> item.value = checked }
                }
                is UserCustomAttributeLongModelListItem -> {
                    label.text = item.attributeKey
                    date.visibility = View.VISIBLE
                    // A null value leaves the field empty; the number is read as epoch millis.
                    date.text = item.value?.let { helper.getDateFormat().format(Date(it)) }
                    date.setOnClickListener { pickDate(item) }
                }
                is DocumentUserCustomAttributeModelListItem -> {
                    label.text = item.attributeKey
                    document.visibility = View.VISIBLE
                    documentName.text = item.value?.name
                    containerView.findViewById<View>(R.id.iv_custom_attribute_attach).setOnClickListener {
                        // adapterPosition is read at tap time, so it stays right even after rows
                        // above this one move.
                        attachmentButtonListener?.invoke(adapterPosition)
                    }
                }
                is UserCustomAttributeModelListItem -> {
                    label.text = item.attributeKey
                    text.visibility = View.VISIBLE
                    text.setText(item.value)
                    // Kept in a field so the next bind of this holder can remove it; each change
                    // stores the whole text.
                    watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        override fun afterTextChanged(s: Editable?) {
                            item.value = s?.toString()
                        }
                    }
                    text.addTextChangedListener(watcher)
                }
            }
        }

        private fun pickDate(item: UserCustomAttributeLongModelListItem) {
            val calendar = Calendar.getInstance()
            // The picker opens on the stored date, or on today when the value is null.
            item.value?.let { calendar.timeInMillis = it }
            DatePickerDialog(containerView.context, { _, year, month, day ->
                calendar.set(year, month, day)
                // set(year, month, day) changes only the date, so the stored millis keep the time
                // of day of the old value or of the moment the picker opened; the row text is
                // updated directly, without a notify.
                item.value = calendar.timeInMillis
                date.text = helper.getDateFormat().format(calendar.time)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }
}
