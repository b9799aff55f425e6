/*
 * Shows paged finance change history in a RecyclerView. Each row lists every changed attribute
 * with its old and new value, plus who recorded it and when. getItemCount appends a progress
 * footer while more pages remain, and binding that footer calls loadMoreListener to fetch the next
 * page. onCreateViewHolder captures the parent context that buildChangeText needs to resolve
 * attribute labels and the change phrase. helper formats dates and profile images, so it must be
 * set before rows bind.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.userprofile.model.financehistory.DateHistoryAttributeModel
import com.elvavel.app.features.userprofile.model.financehistory.FinanceHistoryContent
import com.elvavel.app.features.userprofile.model.financehistory.LongHistoryAttributeModel
import com.elvavel.app.features.userprofile.model.financehistory.StringHistoryAttributeModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_finance_history.*

class FinanceHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Load More Listener
     */
    var loadMoreListener: (() -> Unit)? = null
    // There is no setter here, so whoever replaces the list must also notify the adapter.
    var items: List<FinanceHistoryContent>? = ArrayList()
    // Once true, the footer disappears and no further load-more calls are made.
    var hasNoMore = false
    // The adapter only reads this flag. It suppresses a second load-more call while one is already
    // pending.
    var isLoading = false
    // This is null until the first onCreateViewHolder call. While it is null, buildChangeText
    // yields an empty string.
    private var context: Context? = null
    // This is lateinit, so binding any history row before it is assigned throws.
    lateinit var helper: AppDisplayHelper

    // Example: 10 items with hasNoMore false gives 11, and position 10 is the footer. An empty or
    // null list gives 0 and never shows a footer.
    override fun getItemCount(): Int {
        return if (items.isNullOrEmpty() || hasNoMore) {
            items?.size ?: 0
        } else {
            (items?.size ?: 0) + 1
        }
    }


    // Only the position equal to the list size, which is the footer, is type 1.
    override fun getItemViewType(position: Int): Int {
        return if (position == items?.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                (holder as? FinanceHistoryViewHolder)?.bind(item)
            }
            1 -> {
                // Binding the footer is what requests the next page. The position check stops a
                // footer sitting alone at the top from firing.
                if (!isLoading && !hasNoMore && position != 0) {
                    loadMoreListener?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The context is kept for buildChangeText, which runs later during binding.
        context = parent.context
        return when (viewType) {
            0 -> FinanceHistoryViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_finance_history, parent, false)

            )

            // Footer rows carry no data and only display the progress bar layout.
            1 -> GridItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
            )
            else -> GridItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
            )
        }
    }


    // This is an inner class so it can reach the adapter's helper and context. LayoutContainer
    // lets the synthetic view ids resolve against containerView.
    inner class FinanceHistoryViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(item: FinanceHistoryContent?) {
            tv_fin_history_title.text = buildChangeText(item)
            profile_image.bindUserProfile(item?.auditBy?.imageUrl, item?.auditBy?.name, helper)
            // A missing auditor clears the name rather than leaving an old one.
            tv_fin_history_recorded_by.text = item?.auditBy?.name ?: ""
            // When createdOn is null, the date text is not touched.
            item?.createdOn?.let {
                tv_fin_history_changed_date.text = helper.formatDefaultDate(it.toLong())
            }
        }

        /**
         * Builds one line per change entry: a label followed by the formatted from/to phrase, with
         * lines joined by newlines. Entries add nothing if their dataType is unknown, their cast
         * to the matching model fails, or their attributeName is null. Example: two STRING changes
         * yield "A <phrase>\nB <phrase>".
         */
        fun buildChangeText(content: FinanceHistoryContent?): String {
            var text = ""
            content?.changeInfoList?.forEach {
                context?.let { context ->
                    when (it?.dataType) {
                        "STRING" -> {
                            val model = (it as? StringHistoryAttributeModel)
                            model?.let { strModel ->
                                var attributeName = strModel.attributeName
                                attributeName?.let {
                                    // attributeName is treated as a string resource name. An id of
                                    // 0 means no such resource exists, so the raw name is used as
                                    // the label.
                                    val id = context.resources.getIdentifier(it, "string", context.packageName)
                                    if (id != 0) {
                                        attributeName = context.getString(id)
                                    }
                                    // Missing values appear as "-" in the phrase, with the old
                                    // value placed before the new one.
                                    val nValue = strModel.newValue ?: "-"
                                    val oValue = strModel.oldValue ?: "-"
                                    // Only the first line is written without a leading newline.
                                    text = if (text.isEmpty()) {
                                        "$attributeName ${String.format(context
                                            .getString(R.string.PHR_HRIS_VALUE_CHANGES_FROM_TO), oValue, nValue)}"
                                    } else {
                                        "$text\n$attributeName ${String.format(context
                                            .getString(R.string.PHR_HRIS_VALUE_CHANGES_FROM_TO), oValue, nValue)}"
                                    }
                                }
                            }
                        }
                        "DATE_TIME" -> {
                            val model = (it as? DateHistoryAttributeModel)
                            model?.let { dateModel ->
                                var attributeName = dateModel.attributeName
                                attributeName?.let {
                                    val id = context.resources.getIdentifier(it, "string", context.packageName)
                                    if (id != 0) {
                                        attributeName = context.getString(id)
                                    }
                                    // Both date values are converted with toLong and formatted by
                                    // the helper's default date format. A null value becomes "-".
                                    val nValue =
                                        if (dateModel.newValue != null) helper.formatDefaultDate(dateModel.newValue.toLong())
                                        else "-"
                                    val oValue =
                                        if (dateModel.oldValue != null) helper.formatDefaultDate(dateModel.oldValue.toLong())
                                        else "-"
                                    // Appends in the same way as the STRING branch, so entries of
                                    // mixed types stay in list order.
                                    text = if (text.isEmpty()) {
                                        "$attributeName ${String.format(context
                                            .getString(R.string.PHR_HRIS_VALUE_CHANGES_FROM_TO),
                                            oValue,
                                            nValue)}"
                                    } else {
                                        "$text\n$attributeName ${String.format(context
                                            .getString(R.string.PHR_HRIS_VALUE_CHANGES_FROM_TO),
                                            oValue,
                                            nValue)}"
                                    }
                                }

                            }
                        }

                        "LONG" -> {
                            val model = (it as? LongHistoryAttributeModel)
                            model?.let { longModel ->
                                var attributeName = longModel.attributeName
                                attributeName?.let {
                                    val id = context.resources.getIdentifier(it, "string", context.packageName)
                                    if (id != 0) {
                                        attributeName = context.getString(id)
                                    }
                                    // Values are converted with toLong before printing, so they
                                    // appear as whole numbers. A null value becomes "-".
                                    val nValue = longModel.newValue?.toLong()?.toString() ?: "-"
                                    val oValue = longModel.oldValue?.toLong()?.toString() ?: "-"
                                    text = if (text.isEmpty()) {
                                        "$attributeName ${String.format(context
                                            .getString(R.string.PHR_HRIS_VALUE_CHANGES_FROM_TO), oValue, nValue)}"
                                    } else {
                                        "$text\n$attributeName ${String.format(context
                                            .getString(R.string.PHR_HRIS_VALUE_CHANGES_FROM_TO),
                                            oValue,
                                            nValue)}"
                                    }
                                }

                            }
                        }
                        else -> {

                        }
                    }
                }
            }
            // The result is empty when there are no entries, no context, or no usable entry.
            return text
        }
    }
}
