/*
 * Shows a paged list of leave requests in a RecyclerView: one card per LeaveRequestItem, plus a
 * progress-bar footer row that asks the owner for the next page when it is bound. The owner passes
 * data through setItems, setLoading and setNoMoreData, and registers callbacks with setListeners.
 * onCreateViewHolder stores the parent's Context in a shared field. The inner view holder and
 * getStatusDrawable both read that field, so text and drawables resolve only after a holder has
 * been created. The helper property must be assigned before any card is bound.
 */
package com.elvavel.app.leave.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.leave.model.LeaveRequestItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject
import kotlin.math.ceil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_request_status.*

class RequestStatusAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    // Formats dates and status labels and loads profile images during bind; it is lateinit, so
    // binding a card before assigning it throws.
    lateinit var helper: AppDisplayHelper

    // Receives the adapter position of a tapped card; while it is null, taps do nothing.
    private var itemClickListener: ((Int) -> Unit)? = null
    // The adapter never changes this itself, so the caller must set it true while a page is being
    // fetched, or every rebind of the footer fires the load-more listener again.
    private var loading: Boolean = false
    private var context: Context? = null
    private var noMoreData = false
    // Overwritten with each row as it is bound, so it holds the most recently bound item.
    private val selectedItem = MutableLiveData<LeaveRequestItem>()
    // Invoked when the footer is bound; setListeners must run before that happens, or reading this
    // lateinit field throws.
    private lateinit var mNoArgumentEventListener: () -> Unit
    private var items = mutableListOf<LeaveRequestItem>()

    // Keeps the caller's list itself rather than a copy, then redraws every row.
    fun setItems(items: MutableList<LeaveRequestItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    fun setListeners(
        noArgumentEventListener: () -> Unit,
        itemClickListener: ((Int) -> Unit)? = null
    ) {
        mNoArgumentEventListener = noArgumentEventListener
        this.itemClickListener = itemClickListener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    // One extra footer row holds the progress indicator unless the list is empty or fully loaded
    override fun getItemCount(): Int {
        return if (items.size == 0 || noMoreData)
            items.size
        else
            items.size + 1
    }

    // Only the index one past the last item maps to the footer type, and that index exists only
    // when getItemCount adds the footer; with 10 items, position 10 is the footer.
    override fun getItemViewType(position: Int): Int {
        return if (position != items.size) ITEM else PROGRESS_LOADING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM -> {
                items[position].let {
                    selectedItem.value = it
                    (holder as? RequestStatusViewHolder)?.bind(it)
                }
            }
            PROGRESS_LOADING -> {
                // The position check keeps a footer in the first row from requesting a page; with
                // an empty list getItemCount returns 0, so no footer is shown.
                if (!loading && !noMoreData && position != 0)
                    mNoArgumentEventListener()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Saved for bind and getStatusDrawable, which have no parent to read it from.
        context = parent.context
        return when (viewType) {
            ITEM -> {
                RequestStatusViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_request_status,
                            parent,
                            false
                        )
                )
            }
            PROGRESS_LOADING -> {
                GridItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_progress_bar,
                        parent, false
                    )
                )
            }

            else -> {
                // Any unknown view type falls back to the progress-bar layout.
                GridItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_progress_bar,
                        parent, false
                    )
                )
            }
        }
    }

    // Declared inner so bind can read the adapter's context, helper and itemClickListener.
    inner class RequestStatusViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(itemModel: LeaveRequestItem?) {
            tv_request_status_leave_period_key.text = context?.getString(R.string.leave_period)

            context?.let { context ->
                val startDate =
                    itemModel?.leaveStartDate?.let { helper.formatDefaultDate(it) }
                        ?: ""
                val endDate = itemModel?.leaveEndDate?.let { helper.formatDefaultDate(it) }
                    ?: ""

                tv_request_status_leave_period_value.text = String.format(
                    context.getString(R.string.leave_period_value_format), itemModel?.numberOfDays?.toFloat()
                        ?: 0F,
                    startDate,
                    endDate
                )

                // The plural form is chosen from the day count rounded up, while the exact value
                // is printed; 1.5 days selects the quantity-2 form but shows 1.5. A null count
                // blanks the field, so a recycled card keeps no old text.
                itemModel?.numberOfDays?.let {
                    tv_request_status_leave_period_value.text =
                        context.resources.getQuantityString(
                            R.plurals.count_days_float,
                            ceil(it.toDouble()).toInt(),
                            it
                        ) +
                                " (${String.format(
                                    context.getString(R.string.team_leave_period_value_format),
                                    startDate,
                                    endDate
                                )})"
                } ?: run {
                    tv_request_status_leave_period_value.text = ""
                }

                tv_request_status_leave_type_key.text = context.getString(R.string.leave_type_of)
                tv_request_status_leave_type_value.text = itemModel?.leaveModel?.leaveCategory

                tv_request_status_key.text = context.getString(R.string.status)

                // Known statuses get a coloured background from getStatusDrawable; a null status
                // shows "-" on the accent background.
                itemModel?.leaveStatus?.let {
                    tv_request_status_value.text = helper.getLeaveStatusLabel(it, context)
                    tv_request_status_value.background = getStatusDrawable(it)
                } ?: run {
                    tv_request_status_value.text = "-"
                    tv_request_status_value.background =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.background_corner_fill_accent
                        )
                }

                // The whole requested-to group is hidden when there is no recipient, which also
                // clears what a recycled card showed before.
                itemModel?.requestedTo?.let {
                    group_requested_to.visibility = View.VISIBLE
                    tv_request_status_requested_to_key.text =
                        context.getString(R.string.requested_to)

                    tv_request_status_requested_to_name.text = it.name
                    ivRequestedByProfile.bindUserProfile(
                        it.imageUrl,
                        name = it.name,
                        helper
                    )

                } ?: run {
                    group_requested_to.visibility = View.GONE
                }
            }

            cvLeaveRequestStatus.setOnClickListener {
                // adapterPosition is read when the tap happens, so it reflects any moves made
                // since the card was bound.
                itemClickListener?.invoke(adapterPosition)
            }
        }
    }

    // Maps the four listed status strings to their backgrounds and any other string to the accent
    // background; it returns null while no holder has been created, because context is still
    // unset.
    private fun getStatusDrawable(status: String): Drawable? {
        return context?.let { context ->
            when (status) {
                "APPLIED" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_corner_fill_orange
                )
                "APPROVED" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_corner_fill_green
                )
                "REJECTED" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_corner_fill_light_red_radius_4dp
                )
                "CANCELLED" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_corner_fill_purple
                )
                else -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_corner_fill_accent
                )
            }
        }
    }

    companion object {
        /**
         * The view-type values only need to differ; getItemViewType and onCreateViewHolder both
         * switch on them.
         */
        private const val ITEM = 0
        private const val PROGRESS_LOADING = 2
    }
}
