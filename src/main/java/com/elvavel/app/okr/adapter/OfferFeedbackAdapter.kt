/*
 * Lists offer-feedback requests in a RecyclerView, either as a preview of at most three rows or as
 * a paged list with a progress footer. showAll picks the mode. While it is true, getItemCount caps
 * rows at three and getItemViewType never yields the footer. While it is false, a footer row
 * follows the items unless the list is empty or hideFooter is set, and binding that footer calls
 * the add callback as a next-page trigger until setLastPage(true). None of the setters refresh the
 * adapter, so the caller must notify after changing data or flags.
 */
package com.elvavel.app.okr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.okr.model.FeedbackContent
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class OfferFeedbackAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var helper: AppDisplayHelper
    private var context: Context? = null
    private var items: List<FeedbackContent> = ArrayList()

    private var onItemClickListener: ((Int) -> Unit)? = null
    private var onAddClickListener: (() -> Unit)? = null
    private var hideFooter: Boolean = false
    /**
     * Defaults to preview mode, so the footer only appears after setShowAll(false).
     */
    private var showAll: Boolean = true

    private var lastPage: Boolean = false

    fun setShowAll(showAll: Boolean) {
        this.showAll = showAll
    }

    fun setData(data: List<FeedbackContent>) {
        items = data
    }

    fun setHideFooter(hide: Boolean) {
        this.hideFooter = hide
    }

    fun setCallbacks(
        onAddClick: (() -> Unit)?,
        onItemClick: ((Int) -> Unit)?
    ) {
        this.onAddClickListener = onAddClick
        this.onItemClickListener = onItemClick
    }

    fun setLastPage(last: Boolean) {
        lastPage = last
    }

    override fun getItemCount(): Int {
        if (showAll) {
            // Example: 10 items give 3 rows in preview mode; with showAll false and the footer
            // shown they give 11 rows, the last one at position 10 being the footer.
            if (items.size > 3)
                return 3
            else
                return items.size
        }
        return if (items.size == 0 || hideFooter)
            items.size
        else items.size + 1
    }

    // 1 is the footer row, 0 a feedback row
    override fun getItemViewType(position: Int): Int {
        // The footer position equals the item count, matching the extra row getItemCount adds when
        // showAll is false.
        return if (!showAll && position == items.size)
            1
        else
            0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                // binding the footer asks for the next page
                if (!lastPage && !hideFooter && position != 0) {
                    onAddClickListener?.invoke()
                }
            }

            0 -> {
                // The footer holder is a GridItemViewHolder and gets no binding of its own.
                val content = items[position]
                val viewHolder = holder as? FeedbackViewHolder
                viewHolder?.bind(content)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kept for FeedbackViewHolder.bind, which loads the format string from it; while it is
        // null, bind leaves the row untouched.
        context = parent.context
        return when (viewType) {
            0 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_offer_feedback, parent, false)
                return FeedbackViewHolder(view)
            }

            1 -> {
                val view: View =
                    LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }

            else -> {
                val view: View =
                    LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }


    inner class FeedbackViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(content: FeedbackContent?) {
            content?.apply {
                context?.let {
                    val user = content.requestedBy
                    user?.apply {
                        // The format string takes the requester's name, then the objective name,
                        // and an empty string stands in when the objective name is null.
                        val sourceString = it.getString(R.string.okr_offer_feedback_request)
                        val feedback = String.format(
                            sourceString, user.name, content.objectiveName ?: ""
                        )
                        containerView.findViewById<TextView>(R.id.offer_feedback_text).text = feedback
                        content.createdOn?.let { createdOn ->
                            containerView.findViewById<TextView>(R.id.offer_feedback_date).visibility =
                                View.VISIBLE
                            containerView.findViewById<TextView>(R.id.offer_feedback_date).text =
                                helper.dateFormat.format(createdOn.toLong())
                        } ?: kotlin.run {
                            containerView.findViewById<TextView>(R.id.offer_feedback_date).visibility =
                                View.GONE
                        }
                    } ?: kotlin.run {
                        // Without a requester the text is cleared and the date hidden, so a
                        // recycled row shows no stale request.
                        containerView.findViewById<TextView>(R.id.offer_feedback_text).text = ""
                        containerView.findViewById<TextView>(R.id.offer_feedback_date).visibility =
                            View.GONE
                    }
                    containerView.setOnClickListener {
                        // The position is read at click time, so it follows moves made after
                        // binding.
                        onItemClickListener?.invoke(adapterPosition)
                    }
                }

            }
        }
    }
}
