/*
 * Shows a paged list of history records, where each row holds a nested list of field cells and a
 * loading footer at the end can request the next page. The owner supplies the records and their
 * attribute definitions through setHistoryData, and reports paging state through setReachedEnd and
 * setLoadingMore. onRefresh and onItemClick come in through setListeners. For each record,
 * HistoryViewHolder pairs the attribute definitions with the record's raw values by key and
 * converts each value by its data type into CustomTableData. It then adds effective-from,
 * effective-till and action-taken cells. A shortened list goes to the nested adapter, and the full
 * list is passed to onItemClick.
 */
package com.elvavel.app.features.userprofile.view.customtable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customtable.types.FieldType
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.userprofile.model.customtables.CommonAccessTypeAndAnyValueObject
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.features.userprofile.model.customtables.HistoryResponseObject
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.model.tabresponse.Attribute
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.CustomScrollableLinearLayoutManager
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.extensions.LayoutContainer

class CustomTableAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onCreateViewHolder from the parent's context, so it is null until the first view
     * holder has been created; bind depends on it.
     */
    private var context: Context? = null
    private var reachedEnd = false
    private var loadingMore = false
    private var onRefresh: (() -> Unit)? = null
    private var onItemClick: ((Int, List<CustomTableData>) -> Unit)? = null
    lateinit var helper: AppDisplayHelper
    /**
     * The record list may be null. The count and view-type methods treat null as an empty list
     * with no footer.
     */
    private var historyItems: List<HistoryResponseObject>? = ArrayList()
    private var attributes: List<Attribute>? = ArrayList()
    /**
     * Only stores the references and does not notify the adapter, so views change only after the
     * caller notifies.
     */
    fun setHistoryData(list: List<HistoryResponseObject>?, attributes: List<Attribute>?) {
        this.historyItems = list
        this.attributes = attributes
    }

    fun setReachedEnd(reachedEnd: Boolean) {
        this.reachedEnd = reachedEnd
    }

    fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    fun setListeners(
        onRefresh: (() -> Unit)?,
        onItemClick: ((Int, List<CustomTableData>) -> Unit)?
    ) {
        this.onRefresh = onRefresh
        this.onItemClick = onItemClick
    }

    // An extra footer row is added while more pages can still be loaded.
    override fun getItemCount(): Int {
        // A null list passes this check, because null != 0, but the elvis below then returns 0.
        // For example, 10 records with reachedEnd false give 11 rows; an empty list gives 0 rows
        // and no footer.
        if (historyItems?.size != 0 && !reachedEnd) {
            return historyItems?.size?.plus(1) ?: 0
        }
        return historyItems?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is the single position equal to the record count, such as 10 for 10 records,
        // which matches the extra row added in getItemCount.
        return if (position == historyItems?.size) 1 else 0
    }

    /**
     * Type 0 binds a record. Type 1 only triggers paging, since the footer view shows a static
     * progress layout.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                (holder as? HistoryViewHolder)?.bind(historyItems?.get(position))
            }

            1 -> {
                // Reaching the footer asks for the next page.
                if (!loadingMore && !reachedEnd && position != 0)
                    onRefresh?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = parent.context.let {
        // This captured context is used later by HistoryViewHolder.bind for resources and dp
        // conversion.
        context = it
        when (viewType) {
            0 -> {
                HistoryViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.custom_table_row, parent, false)
                )
            }

            1 -> {
                GridItemViewHolder(
                    LayoutInflater.from(it).inflate(R.layout.layout_progress_bar, parent, false)
                )
            }

            else -> GridItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
            )
        }

    }


    /**
     * Declared inner so that bind can read the adapter's context, helper, attributes and
     * onItemClick.
     */
    inner class HistoryViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(historyArray: HistoryResponseObject?){
            // The block receives the record as values and the adapter context as context.
            letIfBothNotNull(historyArray, context) {
                    values, context ->

                val layoutManager = CustomScrollableLinearLayoutManager(context)
                // Recycled rows keep their old decorations, so all of them are removed before one
                // is added. Without this, the spacing would grow on every rebind.
                while (containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list).itemDecorationCount > 0) {
                    containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list)
                        .removeItemDecorationAt(0)
                }
                containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list)
                    .addItemDecoration(
                        SpacingItemDecoration(helper.dpToPx(context, 24f).toInt())
                    )
                // Nested scrolling is turned off so the outer list handles scrolling.
                layoutManager.disableScrolling()
                containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list).layoutManager =
                    layoutManager
                // A new nested adapter is built on each bind. This needs helper to be initialised
                // before the first row binds.
                val adapter = CustomTablesAdapter2(helper)

                val dataList = mutableListOf<CustomTableData>()
                var filterCustomData = mutableListOf<CustomTableData>()
                // Cells follow the order of the attribute definitions, not the order of the
                // record's data. Keys match without regard to case, so two data keys that differ
                // only in case both produce a cell for the same attribute.
                attributes.let { attributeList ->
                    if (attributeList != null) {
                        for (customTagData in attributeList) {
                            values.data?.let { data ->
                                for ((key, value) in data) {
                                    if (customTagData.key.equals(key, true)) {
                                        val customTableData = CustomTableData(
                                            customTagData.access,
                                            customTagData.attributeType,
                                            customTagData.dataType,
                                            customTagData.displayKey,
                                            customTagData.id,
                                            customTagData.key,
                                            customTagData.type
                                        )
                                        // Data-type names are compared with the FieldType enum
                                        // constant names, and the comparison is case-sensitive.
                                        if (customTagData.dataType == FieldType.INTEGER.name) {
                                            // Gson reads untyped JSON numbers as Double; numeric
                                            // strings are parsed too, and a non-numeric string
                                            // gives null.
                                            val number = when (val valued =
                                                value?.value) {
                                                is Double -> {
                                                    valued
                                                }

                                                is String -> {
                                                    // For example, "12" gives 12.0 and "abc" gives null.
                                                    valued.toDoubleOrNull()
                                                }

                                                else -> {
                                                    null
                                                }
                                            }
                                            if (number != null) {
                                                // Goes through the Double's text form, so 42 becomes
                                                // 42.0.
                                                customTableData.numericValue = number.toString().toDoubleOrNull()
                                            } else {
                                                customTableData.numericValue = null
                                            }

                                        } else if (customTagData.dataType == FieldType.DATE.name || customTagData.dataType == FieldType.DATE_TIME.name) {
                                            // Dates are stored as numbers, read from Double or
                                            // numeric strings in the same way as integers.
                                            val number = when (val valued =
                                                value?.value) {
                                                is Double -> {
                                                    valued
                                                }

                                                is String -> {
                                                    valued.toDoubleOrNull()
                                                }

                                                else -> {
                                                    null
                                                }
                                            }
                                            if (number != null) {
                                                // The fractional part is truncated. For example,
                                                // 1.7E12 becomes 1700000000000.
                                                customTableData.dateValue = number.toLong()
                                            } else {
                                                customTableData.dateValue = null
                                            }
                                        } else if (customTagData.dataType == FieldType.DOCUMENT.name) {
                                            val docValue = DocumentValue()
                                            val valued =
                                                value?.value
                                            // Only a Gson map yields values. Any other shape
                                            // leaves the DocumentValue empty but still attached.
                                            val linkedTreeMap = valued as? LinkedTreeMap<*, *>
                                            linkedTreeMap?.let {
                                                for ((fieldName, value) in it) {
                                                    // The keys "name" and "url" match without regard to
                                                    // case, and their values are cast to nullable
                                                    // String.
                                                    if ((fieldName as String?).equals("name", true)) {
                                                        docValue.name = value as String?
                                                    }
                                                    if ((fieldName as String?).equals("url", true)) {
                                                        docValue.url = value as String?
                                                    }
                                                }
                                            }
                                            customTableData.documentValue = docValue
                                        } else if (customTagData.dataType == FieldType.CREATOR.name) {
                                            // A generic Gson map is turned back into JSON and
                                            // parsed as Creator. If the raw value is already a
                                            // Creator, it is used as is; anything else gives null.
                                            customTableData.creator = (value?.value as? LinkedTreeMap<*, *>)?.let {
                                                Gson().fromJson(Gson().toJsonTree(it), Creator::class.java)
                                            } ?: value?.value as? Creator
                                        } else if (customTagData.dataType == FieldType.CHECKLIST.name) {
                                            // The list is cast without checking its element types.
                                            customTableData.checkListValue = value?.value as? ArrayList<String?>
                                        } else {
                                            // Any non-String value in this fallback case becomes
                                            // null.
                                            customTableData.value =
                                                value?.value as? String
                                        }

                                        dataList.add(customTableData)
                                    }
                                }
                            }


                        }
                    }
                }
                // Copies the matched cells, so the truncation below affects only the preview and
                // not dataList.
                filterCustomData.addAll(dataList)

                // The row preview shows at most three custom columns.
                if (filterCustomData.isNotEmpty() && filterCustomData.size > 3) {
                    // For example, 5 matched attributes leave the first 3 in the preview, with all
                    // 5 kept in dataList.
                    filterCustomData = filterCustomData.subList(0, 3)
                }
                // The effective-from date is added to both lists. After truncation the preview
                // holds at most five cells: three custom cells, effective-from and action-taken.
                val effectiveFromData = CustomTableData().apply {
                    dataType = FieldType.DATE.name
                    displayKey = context.getString(R.string.userprofile_effective_from)
                    type = "CUSTOM"
                    dateValue = values.effectiveFrom
                }
                dataList.add(effectiveFromData)
                filterCustomData.add(effectiveFromData)
                val effectiveTillData = CustomTableData().apply {
                    dataType = FieldType.DATE.name
                    displayKey = context.getString(R.string.userprofile_effective_till)
                    type = "CUSTOM"
                    dateValue = values.effectiveTo
                }
                // Effective-till is added only to the full list, so it appears in the details
                // callback but not in the row preview.
                dataList.add(effectiveTillData)
                val actionBy = CustomTableData().apply {
                    dataType = FieldType.CREATOR.name
                    displayKey = context.getString(R.string.userprofile_action_taken)
                    type = "CUSTOM"
                    creator = values.actionTakenBy
                }
                // In the 5-attribute example, dataList ends with 8 cells and the preview with 5.
                dataList.add(actionBy)
                filterCustomData.add(actionBy)
                // The listener captures this bind's dataList. adapterPosition is read when the
                // click happens, so it reflects the row's current position.
                containerView.findViewById<TextView>(R.id.view_details).setOnClickListener {
                    onItemClick?.invoke(
                        adapterPosition,
                        dataList
                    )
                }
                // Passes the attribute definitions along with the preview cells to the nested
                // adapter.
                adapter.setData(filterCustomData, attributes)
                containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list).adapter = adapter

            }
        }
    }
}
