/*
 * Shows a paged list of table sections where each row holds its own nested list of field cells,
 * with one extra progress row at the end while more pages can still come. The caller supplies
 * sections and attributes through setData and the handlers through setCallbacks and
 * setEditCallbacks. Binding the progress row, when no load is running, invokes the add callback to
 * ask for the next page. Each data row builds its cells by matching section data keys to attribute
 * keys, then reports its position and those cells through the row action and the kebab edit and
 * delete menu.
 */
package com.elvavel.app.features.userprofile.view.customtable

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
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
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.features.userprofile.model.customtables.SectionDataResponseObject
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.model.tabresponse.Attribute
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.CustomScrollableLinearLayoutManager
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.extensions.LayoutContainer

class CustomTableAdapter3 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_DATA_ITEM = 0
    private val TYPE_LOADING = 1

    /**
     * Set by the caller. While true, binding the progress row does not request another page.
     */
    var isLoading = false
    /**
     * When true, no progress row is appended and no further page requests are made.
     */
    var allLoaded = false;
    /**
     * Must be assigned before any data row is bound, because bind uses it for the spacing
     * conversion.
     */
    lateinit var helper: AppDisplayHelper
    /**
     * Invoked when the progress row is bound, not from a button in this adapter.
     */
    private var onAddClick: (() -> Unit)? = null
    private var onRowAction: ((Int, List<CustomTableData>) -> Unit)? = null
    private var onEditAction: ((Int, List<CustomTableData>) -> Unit)? = null
    private var onDeleteAction: ((Int) -> Unit)? = null
    /**
     * Captured in onCreateViewHolder. Data rows skip binding while it is null, and the popup menu
     * is built from it.
     */
    private var context: Context? = null
    private var sectionList: List<SectionDataResponseObject>? = ArrayList()
    private var attributes: List<Attribute>? = ArrayList()

    fun bindEditMenu(
        kebabOption: TextView,
        section: SectionDataResponseObject?,
        sectionPosition: Int,
        customTableDataList: List<CustomTableData>
    ) {
        // The menu is shown unless editEnabled is explicitly false, so a null section or a null
        // flag still shows it.
        if (section?.editEnabled != false) {
            kebabOption.visibility = View.VISIBLE
            kebabOption.setOnClickListener { v ->
                val popup = PopupMenu(context, v)
                popup.menuInflater.inflate(
                    R.menu.menu_document_list,
                    popup.menu
                )
                popup.menu.findItem(R.id.edit)
                    .setVisible(true)
                popup.menu.findItem(R.id.delete)
                    .setVisible(true)
                popup.show()
                // The popup is shown before this listener is attached, and the listener is
                // attached only for a non-null section. Without a section, picking an item does
                // nothing.
                section?.let { sectionDataResponseObject ->
                    popup.setOnMenuItemClickListener { item: MenuItem ->
                        when (item.itemId) {
                            R.id.edit -> {
                                // Uses the position captured at bind time, not the position at
                                // click time.
                                onEditAction?.invoke(sectionPosition, customTableDataList)
                            }
                            R.id.delete -> {
                                onDeleteAction?.invoke(sectionPosition)
                            }
                        }
                        // Returning true marks every item click as handled.
                        true
                    }
                }
            }
        } else {
            kebabOption.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // With 5 sections not yet fully loaded the count is 6. An empty list or allLoaded gives
        // the plain size, and a null list gives 0 through the elvis.
        return if (sectionList?.size == 0 || allLoaded) {
            sectionList?.size ?: 0
        } else {
            sectionList?.size?.plus(1) ?: 0 // extra for loading item
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The slot just past the last section is the progress row. For example, with 5 sections,
        // position 5 is TYPE_LOADING.
        return if (sectionList != null && position == sectionList?.size) TYPE_LOADING else TYPE_DATA_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_DATA_ITEM -> {
                val section: SectionDataResponseObject? = sectionList?.get(position)
                (holder as? ViewHolder)?.bind(section)
            }

            TYPE_LOADING -> {
                // The position check stops the progress row from requesting a page when it would
                // be the only item.
                if (!isLoading && !allLoaded && position != 0) {
                    onAddClick?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored here because ViewHolder.bind and the popup menu read the adapter's context, not
        // the view's.
        context = parent.context
        return when (viewType) {
            TYPE_DATA_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_table_row, parent, false)
                ViewHolder(view)
            }

            else -> {
                val view_ = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // The progress layout gets a plain holder and binds nothing itself.
                GridItemViewHolder(view_)
            }
        }
    }

    fun setData(
        sectionList: List<SectionDataResponseObject>?,
        attributes: List<Attribute>?,
    ) {
        // No change notification is sent here, so the list only redraws when the caller notifies
        // the adapter.
        this.sectionList = sectionList
        this.attributes = attributes
    }

    fun setCallbacks(
        onAddClick: (() -> Unit)?,
        onRowAction: ((Int, List<CustomTableData>) -> Unit)?
    ) {
        // onRowAction receives the row position and the cells built for that row.
        this.onAddClick = onAddClick
        this.onRowAction = onRowAction
    }

    fun setEditCallbacks(
        onDeleteAction: ((Int) -> Unit)?,
        onEditAction: ((Int, List<CustomTableData>) -> Unit)?,
    ) {
        // Both edit handlers receive the row position captured when the row was bound.
        this.onDeleteAction = onDeleteAction
        this.onEditAction = onEditAction
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
            fun bind(section: SectionDataResponseObject?) {
            section.letIfBothNotNull(context) { section, context ->

                val linearLayoutManager = CustomScrollableLinearLayoutManager(context)
                val itemDecoration =
                    SpacingItemDecoration(
                        helper.dpToPx(context, 24f).toInt()
                    )
                // Recycled rows keep their old decorations, so every one is removed first.
                // Otherwise each bind would stack another 24dp spacing.
                while (containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list).itemDecorationCount > 0) {
                    containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list)
                        .removeItemDecorationAt(0)
                }
                containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list)
                    .addItemDecoration(itemDecoration)

                // Scrolling is turned off on the inner list's manager.
                linearLayoutManager.disableScrolling()
                val customTableHeading =
                    containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list)
                customTableHeading.layoutManager = linearLayoutManager
                // A new inner adapter is created on every bind and replaces the previous one at
                // the end.
                val customTablesAdapter = CustomTablesAdapter2(helper)
                val data = mutableListOf<CustomTableData>()
                // Cells follow attribute order. Keys are compared ignoring case. An attribute with
                // no matching key adds no cell, and two matching keys add two cells.
                attributes?.forEach { attribute ->
                    section.data?.forEach { keyItem ->
                        if (attribute.key.equals(keyItem.key, true)) {
                            var singleData = CustomTableData(
                                attribute.access,
                                attribute.attributeType,
                                attribute.dataType,
                                attribute.displayKey,
                                attribute.id,
                                attribute.key,
                                attribute.type
                            )
                            // A numeric string or a Double becomes a Double, so "42" gives 42.0.
                            // Any other value, or an unparsable string, gives null.
                            if (attribute.dataType == FieldType.INTEGER.name) {
                                singleData.numericValue =
                                    (if (keyItem?.value?.value is String) (keyItem?.value?.value as? String)?.toDoubleOrNull() else keyItem?.value?.value as? Double)
                                        ?.toString()?.toDoubleOrNull()
                            } else if (attribute.dataType == FieldType.DATE.name || attribute.dataType == FieldType.DATE_TIME.name) {
                                // Date values go through Double and are truncated, so "1500.7"
                                // gives 1500. Non-numeric input gives null.
                                singleData.dateValue =
                                    (if (keyItem?.value?.value is String) (keyItem?.value?.value as? String)?.toDoubleOrNull()
                                        else keyItem?.value?.value as? Double)?.toLong()
                            } else if (attribute.dataType == FieldType.DOCUMENT.name) {
                                // Gson parses JSON objects as LinkedTreeMap. The name and url
                                // entries are matched ignoring case. Any other shape leaves an
                                // empty DocumentValue.
                                val doc =
                                    DocumentValue()
                                (keyItem?.value?.value as? LinkedTreeMap<*, *>)?.forEach {
                                    if ((it.key as String?).equals("name", true)) {
                                        doc.name = it.value as String?
                                    }
                                    if ((it.key as String?).equals("url", true)) {
                                        doc.url = it.value as String?
                                    }
                                }
                                singleData.documentValue = doc
                            } else if (attribute.dataType == FieldType.CREATOR.name) {
                                // A value that is already a Creator is used as is. A map is
                                // converted by building a JSON tree and reading that tree back as
                                // a Creator.
                                singleData.creator = if (keyItem?.value?.value is Creator) {
                                    keyItem?.value?.value as? Creator
                                } else {
                                    (keyItem?.value?.value as? LinkedTreeMap<*, *>)?.let {
                                        Gson().fromJson(Gson().toJsonTree(it), Creator::class.java)
                                    }
                                }
                            } else if (attribute.dataType == FieldType.CHECKLIST.name) {
                                // Any ArrayList is accepted as the checklist without checking its
                                // element types. Any other value clears the checklist.
                                singleData.checkListValue = if (keyItem?.value?.value is ArrayList<*>) {
                                    keyItem?.value?.value as? ArrayList<String?>
                                } else {
                                    null
                                }
                            } else {
                                // Any other type keeps only string values. Numbers, maps and lists
                                // become null.
                                singleData.value =
                                    if (keyItem?.value?.value is String) keyItem?.value?.value as? String else null
                            }
                            data.add(singleData)
                        }
                        }
                    }
                containerView.findViewById<TextView>(R.id.tv_row_action)
                    .setOnClickListener {
                        // adapterPosition is read when the click happens, while data is the list
                        // built during this bind.
                        onRowAction?.invoke(adapterPosition, data)
                    }
                // Without attributes no cells can be built, so the kebab menu is hidden.
                if (attributes.isNullOrEmpty()) {
                    containerView.findViewById<TextView>(R.id.tv_menu_options_task).visibility = View.GONE
                } else {
                    bindEditMenu(
                        containerView.findViewById<TextView>(R.id.tv_menu_options_task),
                        section,
                        adapterPosition,
                        data
                    )
                }
                // The cells and attributes are passed to the inner adapter before it is attached
                // to the row's list.
                customTablesAdapter.setData(data, attributes)
                containerView.findViewById<EmptyRecyclerView>(R.id.table_item_list).adapter =
                    customTablesAdapter
            }
        }
    }
}
