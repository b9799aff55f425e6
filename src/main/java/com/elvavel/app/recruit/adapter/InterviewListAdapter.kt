package com.elvavel.app.recruit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewResponse
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import javax.inject.Inject

/**
 * The recruiter's interview, assessment and screening lists: one row per candidate (name, job
 * applied for, interview time, status) and a loading footer that asks for the next page.
 * Screening rows awaiting a decision also offer the resume and the screen / reject actions, which
 * reach the screen as "VIEW_RESUME", "SCREENED" and "REJECT".
 */
class InterviewListAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var dateHelper: AppDisplayHelper

    private var items: MutableList<out InterviewResponse?> = mutableListOf()
    private var interviewType: String? = null
    private var interviewStatus: String? = null

    /** True on the last page: no footer row, no more loading. */
    var isHideFooter: Boolean = false

    /** True while a page is being fetched, so the footer does not ask again. */
    var isEndOfList: Boolean = false

    private var loadMoreListener: (() -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null
    private var onAction: ((Int, String) -> Unit)? = null
    private var onJobClick: ((Int) -> Unit)? = null

    /** Keeps the list reference (the screen adds pages to it and notifies). */
    fun setData(items: MutableList<out InterviewResponse?>, interviewType: String?, interviewStatus: String?) {
        this.items = items
        this.interviewType = interviewType
        this.interviewStatus = interviewStatus
    }

    fun setLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    fun setListeners(onItemClick: (Int) -> Unit, onAction: (Int, String) -> Unit, onJobClick: (Int) -> Unit) {
        this.onItemClick = onItemClick
        this.onAction = onAction
        this.onJobClick = onJobClick
    }

    fun setItemActionListeners(onItemClick: (Int) -> Unit, onAction: (Int, String) -> Unit, onJobClick: (Int) -> Unit) =
        setListeners(onItemClick, onAction, onJobClick)

    fun removeItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItemCount(): Int = if (items.isEmpty() || isHideFooter) items.size else items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == items.size) ITEM_FOOTER else ITEM_CELL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM_CELL) {
            InterviewViewHolder(inflater.inflate(R.layout.item_interview_list, parent, false))
        } else {
            GridItemViewHolder(inflater.inflate(R.layout.layout_progress_bar, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InterviewViewHolder) {
            holder.bind(items.getOrNull(position))
        } else if (!isEndOfList && !isHideFooter && position != 0) {
            // Binding the footer asks for the next page.
            loadMoreListener?.invoke()
        }
    }

    inner class InterviewViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: InterviewResponse?) {
            containerView.findViewById<TextView>(R.id.tv_interview_candidate_name).text = item?.candidateInfo?.name
            val job = containerView.findViewById<TextView>(R.id.tv_interview_job_title)
            // A job code of "NONE" means the candidate applied for no particular job.
            if (item?.jobInfo?.code == "NONE") {
                job.visibility = View.GONE
            } else {
                job.visibility = View.VISIBLE
                job.text = containerView.context.getString(R.string.applied_for, item?.jobInfo?.title)
            }
            job.setOnClickListener {
                onJobClick?.invoke(if (item?.jobInfo?.id != null) adapterPosition else -1)
            }
            containerView.findViewById<TextView>(R.id.tv_interview_date).text =
                item?.startTime?.let { dateHelper.formatDateTime(it) }
            containerView.findViewById<TextView>(R.id.tv_interview_status).text = when (val status = item?.status ?: interviewStatus) {
                "SCORED" -> containerView.context.getString(R.string.scored)
                "NOT_SCORED" -> containerView.context.getString(R.string.not_scored)
                else -> status
            }

            // Resume and decision actions only while a screening decision is awaited.
            val actions = containerView.findViewById<View>(R.id.ll_interview_actions)
            actions.visibility = if (interviewType == "SCREENING_AWAITED") View.VISIBLE else View.GONE
            containerView.findViewById<View>(R.id.tv_interview_view_resume).setOnClickListener {
                onAction?.invoke(adapterPosition, "VIEW_RESUME")
            }
            containerView.findViewById<View>(R.id.tv_interview_screen).setOnClickListener {
                onAction?.invoke(adapterPosition, "SCREENED")
            }
            containerView.findViewById<View>(R.id.tv_interview_reject).setOnClickListener {
                onAction?.invoke(adapterPosition, "REJECT")
            }
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    companion object {
        private const val ITEM_CELL = 0
        private const val ITEM_FOOTER = 1
    }
}
