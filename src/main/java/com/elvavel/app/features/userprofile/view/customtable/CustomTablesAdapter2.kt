/*
 * Renders up to five custom-table rows, each as a label with a value formatted according to the
 * row's dataType string. setData only swaps the stored list and attributes. onCreateViewHolder
 * records the parent's Context, and each CustomTableViewHolder's bind reads it together with the
 * adapter's helper and click listener. Because views are recycled, every type branch in bind sets
 * the visibility of both the plain value view and the creator block, so no layout from an earlier
 * row carries over.
 */
package com.elvavel.app.features.userprofile.view.customtable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customtable.types.FieldType
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.features.userprofile.model.tabresponse.Attribute
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_custom_tables.*

class CustomTablesAdapter2(
    private val helper: AppDisplayHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Filled in by onCreateViewHolder, so it stays null until the first holder is created. bind
    // passes it to letIfBothNotNull, whose block does all the view work.
    private var context: Context? = null
    private var tableData = listOf<CustomTableData>()
    private var attributes: List<Attribute>? = null
    // Read only at click time, so the listener in place when the row is tapped is the one that
    // runs.
    private var itemClickListener: ((Int) -> Unit)? = null

    fun setData(data: List<CustomTableData>, attributes: List<Attribute>?) {
        this.tableData = data
        this.attributes = attributes
    }

    // Shows at most five rows
    override fun getItemCount(): Int {
        // For example, 8 rows give a count of 5 and 3 rows give 3. The count never exceeds
        // tableData.size, so positions handed to onBindViewHolder stay within the list.
        return if (tableData.size <= 5) tableData.size else 5
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = tableData[position]
        // onCreateViewHolder only ever returns CustomTableViewHolder, so the safe cast always
        // succeeds here.
        val vh = holder as? CustomTableViewHolder
        vh?.bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_custom_tables, parent, false)
        return CustomTableViewHolder(itemView)
    }

    inner class CustomTableViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private fun bindDate(date: Long?, context: Context) {
            // A null date shows the long dash rather than leaving the previous row's text in the
            // recycled view.
            if (date != null) custom_table_value.text = helper.dateFormat.format(date)
            else custom_table_value.text = context.getString(R.string.long_dash)
        }

        /**
         * Same null handling as bindDate, but uses the helper's combined date-and-time formatting.
         */
        private fun bindDateTime(date: Long?, context: Context) {
            if (date != null) custom_table_value.text = helper.formatDateTime(date)
            else custom_table_value.text = context.getString(R.string.long_dash)
        }

        fun bind(data: CustomTableData) {
            data.letIfBothNotNull(context) { item, context ->
                itemView.setOnClickListener {
                    // adapterPosition is read when the click happens, so the listener gets the
                    // row's current position, not the one it had at bind time.
                    itemClickListener?.let { listener -> listener(adapterPosition) }
                }

                // A null dataType becomes an empty string. No enum constant has an empty name, so
                // such rows reach the else branch and show the long dash.
                custom_table_view.text = item.displayKey
                (item.dataType ?: "").let { type ->
                    when {
                        type == FieldType.STRING.name -> {
                            custom_creator.visibility = View.GONE
                            custom_table_value.visibility = View.VISIBLE
                            val value = item.value ?: context.getString(R.string.long_dash)
                            custom_table_value.text = value
                        }
                        type == FieldType.INTEGER.name -> {
                            custom_creator.visibility = View.GONE
                            custom_table_value.visibility = View.VISIBLE
                            // Trailing zeros are dropped, so a value of 5 is shown as "5" and
                            // 2.5 stays "2.5".
                            val value = item.numericValue?.toBigDecimal()?.stripTrailingZeros()?.toPlainString()
                                ?: context.getString(R.string.long_dash)
                            custom_table_value.text = value
                        }
                        type == FieldType.DATE.name -> {
                            custom_creator.visibility = View.GONE
                            custom_table_value.visibility = View.VISIBLE
                            val dateValue = item.dateValue
                            bindDate(dateValue, context)
                        }
                        type == FieldType.DATE_TIME.name -> {
                            custom_creator.visibility = View.GONE
                            custom_table_value.visibility = View.VISIBLE
                            val dateValue = item.dateValue
                            bindDateTime(dateValue, context)
                        }
                        // ENUM and RADIO show item.value the same way STRING does.
                        type == FieldType.ENUM.name -> {
                            custom_creator.visibility = View.GONE
                            custom_table_value.visibility = View.VISIBLE
                            val value = item.value ?: context.getString(R.string.long_dash)
                            custom_table_value.text = value
                        }
                        type == FieldType.RADIO.name -> {
                            custom_creator.visibility = View.GONE
                            custom_table_value.visibility = View.VISIBLE
                            val value = item.value ?: context.getString(R.string.long_dash)
                            custom_table_value.text = value
                        }
                        type == FieldType.CHECKLIST.name -> {
                            custom_creator.visibility = View.GONE
                            custom_table_value.visibility = View.VISIBLE
                            val checkListValue = item.checkListValue
                            // Both null and empty lists show the long dash.
                            if (checkListValue.isNullOrEmpty()) {
                                custom_table_value.text = context.getString(R.string.long_dash)
                            } else {
                                // joinToString uses its default ", " separator, so ["A", "B"] is
                                // shown as "A, B".
                                custom_table_value.text = checkListValue.joinToString()
                            }
                        }
                        type == FieldType.DOCUMENT.name -> {
                            custom_creator.visibility = View.GONE
                            custom_table_value.visibility = View.VISIBLE
                            custom_table_value.text = item.documentValue?.name
                                ?: context.getString(R.string.long_dash)
                        }
                        // This is the only branch that shows custom_creator instead of the plain
                        // value view.
                        type == FieldType.CREATOR.name -> {
                            val creator = item.creator
                            custom_creator.visibility = View.VISIBLE
                            custom_table_value.visibility = View.GONE
                            val name = creator?.name
                            // Both the creator and its name must be non-null for the avatar to
                            // show. A creator with no name is treated like no creator.
                            if (creator != null && name != null) {
                                img_user_created_by.text = name
                                img_user.visibility = View.VISIBLE
                                img_user.bindUserProfile(creator.profileImg, name, helper)
                            } else {
                                img_user_created_by.text = context.resources?.getString(R.string.long_dash)
                                // The avatar is hidden so that a recycled row does not keep the
                                // previous creator's image.
                                img_user.visibility = View.GONE
                            }
                        }
                        else -> {
                            custom_creator.visibility = View.GONE
                            custom_table_value.visibility = View.VISIBLE
                            custom_table_value.text = context.getString(R.string.long_dash)
                        }
                    }
                }
            }
        }

    }

}
