/*
 * Feeds a RecyclerView with leave approval cards, followed by an optional trailing progress row
 * that asks for the next page when it is bound. Callers push data through updateItems, whose type
 * decides for every card whether it shows approve/reject buttons or a coloured status label.
 * setListeners must run before a progress row is bound, because the paging callback is lateinit.
 * The inner view holder formats dates and day counts through helper. It reports approve/reject
 * taps as the adapter position plus an action string, and card taps as the position alone. Binding
 * reuses the context captured in onCreateViewHolder.
 */
package com.elvavel.app.approval.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.approval.model.LeaveApprovalItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlin.math.ceil

class LeaveApprovalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var actionHandler: PreferenceStore<Any>
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Must be assigned before any card is bound; it formats dates and status labels and is passed
     * to the profile image, and reading it unset throws.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * While true, binding the progress row does not request another page, so the caller keeps this
     * set until the pending load finishes.
     */
    var loadingMore = false
    /**
     * When true, the trailing progress row is dropped from the count and page requests are
     * suppressed.
     */
    var hideLoadMore = false
    /**
     * Null until the first holder is created; bind and getStatusBackground skip their
     * context-dependent work while it is null.
     */
    private var context: Context? = null
    /**
     * Invoked when the progress row is bound, so binding that row before setListeners throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mNoArgumentEventListener: () -> Unit
    private var itemClickListener: ((position: Int) -> Unit)? = null
    private var actionListener: ((position: Int, action: String) -> Unit)? = null
    private var items: List<LeaveApprovalItem>? = mutableListOf()
    /**
     * Exactly "PendingApproval" shows the action buttons; any other value shows the status group
     * instead.
     */
    private var approvalType: String = "PendingApproval"

    /**
     * The type applies to every item, and notifyDataSetChanged rebinds all rows so both changes
     * take effect at once.
     */
    fun updateItems(items: List<LeaveApprovalItem>?, type: String) {
        this.items = items
        this.approvalType = type
        notifyDataSetChanged()
    }

    fun setListeners(
        noArgumentEventListener: () -> Unit,
        itemClickListener: ((position: Int) -> Unit)?,
        action: (position: Int, action: String) -> Unit
    ) {
        this.mNoArgumentEventListener = noArgumentEventListener
        this.itemClickListener = itemClickListener
        this.actionListener = action
    }

    // A non-empty list gets one extra trailing progress item that requests the next page.
    override fun getItemCount(): Int {
        // With 5 items and hideLoadMore false the count is 6, the sixth being the progress row; an
        // empty list gives 0, and a null list fails the size check but still yields 0 through the
        // safe call.
        return if (items?.size == 0 || hideLoadMore) {
            items?.size ?: 0
        } else {
            items?.size?.plus(1) ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The row just past the last item is the progress row, e.g. position 5 of a 5-item
            // list; a null list never matches, so every position maps to 0.
            position == items?.size -> 2
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                (holder as? LeaveApprovalViewHolder)?.bind(item)
            }
            2 -> {
                // The position check keeps the progress row from firing a request when it would be
                // the very first row.
                if (!loadingMore && !hideLoadMore && position != 0) {
                    mNoArgumentEventListener.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored here because the holders and getStatusBackground read it later while binding.
        context = parent.context
        return when (viewType) {
            0 -> {
                val view: View = LayoutInflater.from(context!!).inflate(R.layout.item_leave_approval, parent, false)
                LeaveApprovalViewHolder(view)
            }
            2 -> {
                val view: View = LayoutInflater.from(context!!).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(context!!).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    inner class LeaveApprovalViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Looked up once per holder; the other views are found again on each bind.
         */
        private val approveLayout = itemView.findViewById<LinearLayout>(R.id.tv_approve)
        private val rejectLayout = itemView.findViewById<LinearLayout>(R.id.tv_reject)

        /**
         * Holders are recycled, so each text field, visibility and listener is rewritten on every
         * bind to avoid showing a previous item's values.
         */
        fun bind(item: LeaveApprovalItem?) {

            val context = this@LeaveApprovalAdapter.context

            containerView.findViewById<TextView>(R.id.tv_request_status_leave_period_key).text =
                context?.getString(R.string.leave_period)

            context?.let {

                // Missing dates become empty strings, so the period format still receives two
                // arguments.
                val startDate = if (item?.leaveStartDate != null) {
                    helper.formatDefaultDate(item?.leaveStartDate!!)
                } else {
                    ""
                }
                val endDate = if (item?.leaveEndDate != null) {
                    helper.formatDefaultDate(item?.leaveEndDate!!)
                } else {
                    ""
                }


                val numberOfDays = item?.numberOfDays?.toFloat()
                if (numberOfDays != null) {
                    // The plural form is chosen from the rounded-up count while the exact float is
                    // printed, e.g. 1.5 days picks the quantity-2 form and shows 1.5.
                    val numberText =
                        context.resources.getQuantityString(
                            R.plurals.count_days_float,
                            ceil(numberOfDays).toInt(),
                            numberOfDays
                        )
                    // Produces the day count followed by the formatted start and end dates in
                    // parentheses.
                    val dayChipText =
                        "$numberText (${
                            String.format(
                                context.getString(R.string.team_leave_period_value_format),
                                startDate,
                                endDate
                            )
                        })"
                    containerView.findViewById<TextView>(R.id.tv_request_status_leave_period_value).text = dayChipText
                } else {
                    // Cleared explicitly so a recycled card does not keep the previous period.
                    containerView.findViewById<TextView>(R.id.tv_request_status_leave_period_value).text = ""
                }

                containerView.findViewById<TextView>(R.id.tv_request_status_leave_type_key).text =
                    context.getString(R.string.leave_type_of)

                containerView.findViewById<TextView>(R.id.tv_request_status_leave_type_value).text =
                    item?.leaveModel?.leaveCategory

                containerView.findViewById<TextView>(R.id.tv_request_status_requested_by_key).text =
                    context.getString(R.string.requested_by)

                if (approvalType == "PendingApproval") {
                    containerView.findViewById<LinearLayout>(R.id.container_action_button).visibility =
                        View.VISIBLE
                    containerView.findViewById<Group>(R.id.group_approval_status).visibility =
                        View.GONE
                } else {
                    containerView.findViewById<LinearLayout>(R.id.container_action_button).visibility =
                        View.GONE
                    containerView.findViewById<Group>(R.id.group_approval_status).visibility =
                        View.VISIBLE
                    val status = item?.leaveStatus
                    // Statuses are only shown when both the item and its status exist; otherwise a
                    // dash on the accent background is used.
                    if (item != null && status != null) {
                        containerView.findViewById<TextView>(R.id.tv_approval_status_value).text =
                            helper.getLeaveStatusLabel(status, context)
                        containerView.findViewById<TextView>(R.id.tv_approval_status_value).background =
                            getStatusBackground(status)
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_approval_status_value).text = "-"
                        containerView.findViewById<TextView>(R.id.tv_approval_status_value).background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.background_corner_fill_accent
                            )
                    }
                }
            }

            // adapterPosition is read at tap time, so it reflects the item's current place, and it
            // can be RecyclerView.NO_POSITION while the layout is updating.
            approveLayout.setOnClickListener {
                actionListener?.invoke(
                    adapterPosition, "APPROVED"
                )
            }
            rejectLayout.setOnClickListener {
                actionListener?.invoke(
                    adapterPosition, "REJECTED"
                )
            }

            containerView.findViewById<TextView>(R.id.tv_request_status_requested_by_name).text =
                item?.requestedBy?.name
            containerView.findViewById<ProfileImageView>(R.id.img_leave_requested_to)
                .bindUserProfile(
                    item?.requestedBy?.imageUrl,
                    item?.requestedBy?.name,
                    helper
                )

            // The context is cast to AppCompatActivity, which yields null for any other context
            // type, and the lambda receives the requester id alongside that cast result.
            item?.requestedBy?.id.letIfBothNotNull(context as? AppCompatActivity) { requesterId, context ->
                containerView.findViewById<TextView>(R.id.tv_request_status_requested_by_name)
                    .setQuickProfileIdForText(requesterId, context)
                containerView.findViewById<ProfileImageView>(
                    R.id.img_leave_requested_to
                ).setQuickProfileIdForImage(requesterId, context)
            }

            containerView.findViewById<CardView>(R.id.cv_leave_approval_items).setOnClickListener {
                itemClickListener?.invoke(adapterPosition)
            }
        }

        /**
         * Maps the four known statuses to coloured backgrounds and any other status to accent;
         * returns null while the adapter has no context.
         */
        private fun getStatusBackground(status: String): Drawable? {
            return context?.let {
                when (status) {
                    "APPLIED" -> ContextCompat.getDrawable(
                        it,
                        R.drawable.background_corner_fill_orange
                    )
                    "APPROVED" -> ContextCompat.getDrawable(
                        it,
                        R.drawable.background_corner_fill_green
                    )
                    "REJECTED" -> ContextCompat.getDrawable(
                        it,
                        R.drawable.background_corner_fill_dark_grey
                    )
                    "CANCELLED" -> ContextCompat.getDrawable(
                        it,
                        R.drawable.background_corner_fill_purple
                    )
                    else -> ContextCompat.getDrawable(it, R.drawable.background_corner_fill_accent)
                }
            }
        }
    }
}
