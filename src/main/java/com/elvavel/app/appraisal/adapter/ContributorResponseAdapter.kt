/*
 * Shows contributor responses as RecyclerView rows, using one of two row layouts per item.
 * getItemViewType gives -1 to items that have neither response text nor response value, so
 * onCreateViewHolder inflates the empty layout for them and onBindViewHolder binds nothing. All
 * other items get a ContributorViewHolder, and bindItem fills its name and text views. The adapter
 * keeps the context of the last parent it inflated into, and bindItem reads its string resources
 * through it. setData only swaps the list reference and sends no change notification.
 */
package com.elvavel.app.appraisal.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.survey.model.ContributorResponse
import com.elvavel.app.features.survey.model.ContributorResponseItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_appraisal_rated_by.*

class ContributorResponseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class EmptyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    @Suppress("CompanionObjectInExtension")
    companion object {
        private val TAG: String = ContributorResponseAdapter::class.java.simpleName
    }

    lateinit var helper: AppDisplayHelper
    // Stays null until the first view holder is created, and only this adapter can assign it.
    var context: Context? = null
        private set

    // A null list counts as zero rows, and single entries may also be null.
    private var items: List<ContributorResponseItem?>? = null

    fun setData(data: List<ContributorResponseItem?>) {
        items = data
    }

    // A null response also counts as empty, because both safe calls then give null.
    private fun isEmptyResponse(response: ContributorResponse?): Boolean {
        return response?.responseText == null && response?.responseValue == null
    }

    override fun getItemCount(): Int = items?.size ?: 0

    // Items without any response text or value are shown with the empty view
    override fun getItemViewType(position: Int): Int {
        val response = items?.get(position)
        // -1 selects the empty layout in onCreateViewHolder, and 0 selects the contributor row.
        return if (isEmptyResponse(response?.response)) -1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item can still reach bindItem, which handles it by hiding the row.
        val item = items?.get(position)
        when (holder) {
            is ContributorViewHolder -> holder.bindItem(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // Any type other than 0, in practice -1, falls to the empty layout.
        return when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_appraisal_rated_by, parent, false)
                ContributorViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_view, parent, false)
                EmptyViewHolder(itemView)
            }
        }
    }

    inner class ContributorViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindItem(item: ContributorResponseItem?) {
            // The same emptiness test as isEmptyResponse, repeated so a holder bound to an empty
            // item hides its root view instead of showing stale content. Past this check, item is
            // known to be non-null.
            if (item?.response?.responseText != null || item?.response?.responseValue != null) {
                rv_item_rate_by.visibility = View.VISIBLE
                // With both a name and a score, the formatted resource string is parsed as HTML so
                // any markup in it is rendered as spans. For example, name "A" and value 4 are
                // both passed as format arguments.
                if (item.contributor?.name != null && item.response?.responseValue != null) {
                    val bindData = context?.resources?.getString(
                        R.string.appraisal_contributor_name_score,
                        item.contributor?.name,
                        item.response?.responseValue
                    )
                    // The flags overload of Html.fromHtml exists from API 24 (N) onward; older
                    // devices use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_contributor_name.setText(
                            Html.fromHtml(
                                bindData,
                                Html.FROM_HTML_MODE_LEGACY
                            ), TextView.BufferType.SPANNABLE
                        )
                    } else {
                        tv_contributor_name.setText(
                            Html.fromHtml(bindData),
                            TextView.BufferType.SPANNABLE
                        )
                    }
                } else if (item.contributor?.name != null) {
                    // With a name but no value, the plain name-only string is used and no HTML
                    // parsing happens.
                    tv_contributor_name.text =
                        context?.resources?.getString(
                            R.string.appraisal_contributor_name,
                            item.contributor?.name
                        )
                } else {
                    // Cleared so a recycled holder does not keep the previous contributor's name.
                    tv_contributor_name.text = null
                }
                // The free-text line is shown only when text exists, and is hidden otherwise so
                // the row collapses.
                if (item.response?.responseText != null) {
                    tv_contributor_text.visibility = View.VISIBLE
                    tv_contributor_text.text = item.response?.responseText
                } else {
                    tv_contributor_text.visibility = View.GONE
                }
            } else {
                rv_item_rate_by.visibility = View.GONE
            }
        }
    }
}
