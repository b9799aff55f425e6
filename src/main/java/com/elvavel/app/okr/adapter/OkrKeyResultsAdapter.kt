/*
 * Shows key results in a RecyclerView, one row per item with its name, an edit control and a
 * target line built from the metric's value and unit. The owner hands over the data and two
 * position callbacks. setKeyResults does not notify the view, so the caller must trigger the
 * refresh. The context for the target text comes from onCreateViewHolder, so it stays null until a
 * row is created.
 */
package com.elvavel.app.okr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.features.okr.model.KeyResultsItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_okr_key_results.*

class OkrKeyResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context? = null
    private var keyResults: List<KeyResultsItem> = arrayListOf()
    private var onItemClick: ((Int) -> Unit)? = null
    private var onEditClick: ((Int) -> Unit)? = null

    lateinit var appUtils: AppDisplayHelper

    fun setKeyResults(data: List<KeyResultsItem>) {
        keyResults = data
    }

    // The edit callback fires from the edit control and the item callback from a tap on the row; a
    // null callback makes that tap do nothing.
    fun setListeners(edit: ((Int) -> Unit)?, item: ((Int) -> Unit)?) {
        onEditClick = edit
        onItemClick = item
    }

    override fun getItemCount(): Int = keyResults.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = keyResults[position]
        (holder as? KeyResultViewHolder)?.bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_okr_key_results, parent, false)
        return KeyResultViewHolder(view)
    }

    // The holder is inner so it can read the adapter's context and callbacks; its synthetic views
    // resolve within containerView.
    inner class KeyResultViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(data: KeyResultsItem?) {
            data?.apply {
                // Recycled rows keep earlier text, so both fields are cleared before refilling.
                okr_key_result_item_name.text = null
                okr_key_result_item_metric.text = null
                name?.let {
                    okr_key_result_item_name.text = it
                    // adapterPosition is read at tap time, so the index passed out matches the
                    // row's current place.
                    okr_key_result_item_edit.setOnClickListener { onEditClick?.invoke(adapterPosition) }
                    containerView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
                }
                // The text joins the target label, the formatted value and the unit with spaces; a
                // null value leaves two spaces in a row.
                targetMetric?.apply {
                    // Uses the context captured when the view holder was created
                    this@OkrKeyResultsAdapter.context?.also { context ->
                        okr_key_result_item_metric.text = "${context.getString(R.string.okr_key_result_target)} ${
                            value?.let { BaseUtils.formatDecimal(it) } ?: ""
                        } ${BaseUtils.getUnitValue(context, unit)}"
                    }
                }
            }
        }

    }
}
