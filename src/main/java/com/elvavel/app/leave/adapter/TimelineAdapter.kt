/*
 * Shows a paged RecyclerView list of team members with the date ranges of their leaves, plus a
 * progress-bar footer that calls a load-more callback when it is bound. The owner sets data with
 * setLeaveList, controls paging with setLoading and setNoMoreData, and registers the row-tap and
 * load-more callbacks with setListeners. onCreateViewHolder saves the parent's Context, which
 * TimelineViewHolder later casts to AppCompatActivity for the profile links. The helper property
 * must be set before any row is bound.
 */
package com.elvavel.app.leave.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.features.leave.model.LeaveTimelineUserModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_my_team_leave_timeline.*

class TimelineAdapter(customPreference: PreferenceStore<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // lateinit, so setListeners must be called before any row is tapped.
    private lateinit var mIListItemClickListener: (Int) -> Unit
    private var context: Context? = null
    // Used in bind for profile images and date formatting; binding before it is assigned throws.
    lateinit var helper: AppDisplayHelper
    private var leaveList = mutableListOf<LeaveTimelineUserModel>()
    private var onLoadMore: (() -> Unit)? = null

    private var loading: Boolean = false
    private var noMoreData = false

    // Stores the caller's list itself, not a copy, so later changes to that list appear at the
    // next bind.
    fun setLeaveList(leaveList: MutableList<LeaveTimelineUserModel>) {
        this.leaveList = leaveList
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setListeners(
        iListItemClickListener: (Int) -> Unit,
        onLoadMore: (() -> Unit)? = null
    ) {
        this.mIListItemClickListener = iListItemClickListener
        this.onLoadMore = onLoadMore
    }

    fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    // One extra footer row holds the progress indicator unless the list is empty or loading
    override fun getItemCount(): Int {
        return if (leaveList.size == 0 || loading) leaveList.size else leaveList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 8 members, positions 0 to 7 are rows and position 8 is the footer, when
        // getItemCount includes it.
        return if (position != leaveList.size) ITEM else PROGRESS_LOADING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM -> (holder as? TimelineViewHolder)?.bind(leaveList[position])
            PROGRESS_LOADING -> {
                // The footer requests a page only when more data may exist and no fetch is
                // running, and it is never the first row; the caller must set loading while
                // fetching to avoid repeated calls.
                if (!noMoreData && !loading && position != 0) {
                    onLoadMore?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Saved so bind can cast it to an activity for the profile links.
        context = parent.context
        return when (viewType) {
            ITEM -> {
                TimelineViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_my_team_leave_timeline,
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
                GridItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_progress_bar,
                        parent, false
                    )
                )
            }
        }
    }

    inner class TimelineViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * date starts empty on each bind, so a recycled holder never keeps ranges from a previous
         * member.
         */
        fun bind(itemModel: LeaveTimelineUserModel?) {
            var date = ""
            tv_team_leave_name.text = itemModel?.basicIdentityModel?.name
            img_team_leave_profile.bindUserProfile(
                itemModel?.basicIdentityModel?.imageUrl,
                itemModel?.basicIdentityModel?.name,
                helper
            )

            // The safe cast gives null when the context is not an AppCompatActivity.
            itemModel?.basicIdentityModel?.id.letIfBothNotNull(context as? AppCompatActivity) { id, act ->
                tv_team_leave_name.setQuickProfileIdForText(id, act)
                img_team_leave_profile.setQuickProfileIdForImage(id, act)
            }

            // Only leaves whose id, widened to Long, is a key in leaveCountMap are listed, each
            // with a start and an end date; two matches give "start1 - end1\nstart2 - end2". A
            // null map leaves the text empty.
            itemModel?.leaveCountMap?.let { leaveMap ->
                itemModel.leaveDetailList?.forEach { leaveDetails ->
                    leaveDetails.leaveModel?.id?.let { leaveId ->
                        if (leaveMap.containsKey(leaveId.toLong())) {
                            leaveDetails.leaveStartDate.letIfBothNotNull(
                                leaveDetails.leaveEndDate
                            ) { startDate, endDate ->

                                if (date.isNotEmpty()) {
                                    date += "\n"
                                }

                                date += helper.formatDefaultDate(startDate) + " - " + helper.formatDefaultDate(endDate)
                            }
                        }
                    }
                }
            }

            // Set even when empty, which clears text left on a recycled row.
            tv_leave_type_timeline.text = date

            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so it follows moves made after binding.
                mIListItemClickListener(adapterPosition)
            }
        }
    }

    companion object {
        private const val ITEM = 0
        private const val PROGRESS_LOADING = 1
    }
}
