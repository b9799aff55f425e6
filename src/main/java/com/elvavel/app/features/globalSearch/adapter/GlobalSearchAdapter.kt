/*
 * A RecyclerView adapter that shows mixed global search results, picking a row layout and a binder
 * for each result from its docType string, and adding one trailing progress row that requests the
 * next page. Data flows from setItems into items, then getItemViewType maps each docType to a
 * number, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item to
 * its response subtype and calls that holder's bind. The holders and getStatusLabel share the
 * adapter's context, helper and onItemClick. Any missing value is shown as the long_dash string.
 * The caller drives paging through setLoading and setLastPage, since the adapter never changes
 * those flags itself.
 */
package com.elvavel.app.features.globalSearch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.globalSearch.model.SearchApplicantResponse
import com.elvavel.app.features.globalSearch.model.SearchChallengeResponse
import com.elvavel.app.features.globalSearch.model.SearchComplaintResponse
import com.elvavel.app.features.globalSearch.model.SearchGoalResponse
import com.elvavel.app.features.globalSearch.model.SearchIdeaResponse
import com.elvavel.app.features.globalSearch.model.SearchJobsResponse
import com.elvavel.app.features.globalSearch.model.SearchResponse
import com.elvavel.app.features.globalSearch.model.SearchTaskResponse
import com.elvavel.app.features.globalSearch.model.SearchUserResponse
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

/**
 * The holders are inner classes so that every bind can read helper, context and onItemClick
 * straight from the adapter.
 */
class GlobalSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setItems stores the given list itself, with no copy made here, and every position lookup
     * indexes into it.
     */
    private var items: List<SearchResponse> = arrayListOf()

    /**
     * Both callbacks stay null until setListeners runs, and every call site uses a safe call, so
     * loads and clicks before that are ignored.
     */
    private var onLoadMore: (() -> Unit)? = null
    private var onItemClick: ((position: Int) -> Unit)? = null

    /**
     * When true, the footer row is dropped from the count, so no further load-more request can be
     * made.
     */
    private var isLastPage = false
    /**
     * Blocks repeat onLoadMore calls while a page is being fetched; only setLoading changes it.
     */
    private var isLoading = false
    /**
     * Captured from the parent in onCreateViewHolder and null until the first holder is created;
     * string lookups go through a safe call on it.
     */
    private var context: Context? = null

    /**
     * Must be assigned before the first row binds, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * Replaces the whole list and redraws every row, which also lets the footer row appear or
     * vanish.
     */
    fun setItems(list: List<SearchResponse>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Only updates the flag and does not notify, so the footer does not rebind because of this
     * call.
     */
    fun setLoading(loading: Boolean) {
        this.isLoading = loading
    }

    fun setLastPage(lastPage: Boolean) {
        isLastPage = lastPage
    }

    /**
     * Both callbacks are set together and replace any earlier pair.
     */
    fun setListeners(onLoadMore: () -> Unit, onItemClick: (position: Int) -> Unit) {
        this.onLoadMore = onLoadMore
        this.onItemClick = onItemClick
    }

    override fun getItemCount(): Int {
        // One extra row follows the items while more pages may exist: 20 items and not the last
        // page gives 21 rows, with the footer at index 20. An empty list gives 0 rows, so there is
        // no footer and no load request from an empty state, and the last page with 20 items gives
        // 20.
        return if (items.size == 0 || isLastPage) items.size else items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The footer row sits at index items.size and gets type 0, which falls through to the
        // progress bar layout in onCreateViewHolder.
        if (position == items.size) return 0

        // Matching is exact and case-sensitive, and any docType not listed gets type 2, the goal
        // row, so it is cast to SearchGoalResponse when bound.
        return when (items[position].docType) {
            "APPLICANT" -> 11
            "USER" -> 1
            "GOALS" -> 2
            "JOB" -> 3
            "TASK" -> 4
            "IDEA" -> 5
            "CHALLENGE" -> 6
            "COMPLAINT" -> 7
            else -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The extra row after the last item requests the next page
        if (position == items.size) {
            // A page is requested when the footer is bound, which happens as it scrolls into view.
            // Repeat requests are held back only while the caller has called setLoading(true). The
            // position != 0 check stops a request when the list is empty.
            if (!isLoading && !isLastPage && position != 0) {
                onLoadMore?.invoke()
            }
            return
        }
        val item = items[position]

        // The type is worked out again from docType, so it matches the holder built for this row.
        // The holder cast is safe, so a holder of the wrong class leaves the row unbound, while
        // the item cast is a plain cast.
        when (getItemViewType(position)) {
            1 -> (holder as? UserViewHolder)?.bind(item as SearchUserResponse)
            2 -> (holder as? GoalViewHolder)?.bind(item as SearchGoalResponse)
            3 -> (holder as? JobViewHolder)?.bind(item as SearchJobsResponse)
            4 -> (holder as? TaskViewHolder)?.bind(item as SearchTaskResponse)
            5 -> (holder as? IdeaViewHolder)?.bind(item as SearchIdeaResponse)
            6 -> (holder as? ChallengeViewHolder)?.bind(item as SearchChallengeResponse)
            7 -> (holder as? ComplaintViewHolder)?.bind(item as SearchComplaintResponse)
            11 -> (holder as? ApplicantViewHolder)?.bind(item as SearchApplicantResponse)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Overwritten on each creation, and the holders and getStatusLabel read this value for
        // their strings.
        context = parent.context

        // Each number here must match getItemViewType. The else branch takes type 0, the footer,
        // and any other number, and gives a progress bar row.
        return when (viewType) {
            1 -> UserViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_users_list, parent, false))
            2 -> GoalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_goals_list, parent, false))
            3 -> JobViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_job_list, parent, false))
            4 -> TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_task_list, parent, false))
            5 -> IdeaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_idea_list, parent, false))
            6 -> ChallengeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_challenge_list, parent, false))
            7 -> ComplaintViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_complaint_list, parent, false))
            11 -> ApplicantViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_applicant_list, parent, false))
            else -> GridItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false))
        }
    }

    inner class UserViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: SearchUserResponse?) {
            containerView.apply {
                // The profile view gets the user's image URL and name together with helper.
                this.findViewById<ProfileImageView>(R.id.iv_search_users_list_profile)
                    .bindUserProfile(item?.imgUrl, item?.name, helper)
                this.findViewById<TextView>(R.id.tv_search_users_list_name).text =
                    item?.name ?: context?.getString(R.string.long_dash)
                this.findViewById<TextView>(R.id.tv_search_users_list_manager_value).text =
                    item?.reportingManager?.name ?: context?.getString(R.string.long_dash)
                val teamName = item?.teamName
                this.findViewById<TextView>(R.id.tv_search_users_list_team_value).run {
                    // A null or empty team name, or PH_ROOT_TEAM in any letter case, shows a dash:
                    // "ph_root_team" gives the dash, and "Sales" is shown as given.
                    text = if (teamName.isNullOrEmpty()) {
                        context?.getString(R.string.long_dash)
                    } else {
                        if (teamName.equals("PH_ROOT_TEAM", true)) context?.getString(R.string.long_dash)
                        else teamName
                    }
                }
                this.findViewById<TextView>(R.id.tv_search_users_list_designation_value).text =
                    item?.designation ?: context?.getString(R.string.long_dash)
                this.findViewById<TextView>(R.id.tv_search_users_list_job_function_value).text =
                    item?.jobFunction ?: context?.getString(R.string.long_dash)
            }

            // The listener is set again on every bind and reads adapterPosition only when clicked,
            // so it reports the row's current position, which is RecyclerView.NO_POSITION (-1) if
            // the row has since left the adapter.
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    inner class GoalViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: SearchGoalResponse?) {
            containerView.apply {
                this.findViewById<ImageView>(R.id.iv_search_goal_item_icon).setImageResource(R.drawable.ic_nav_goals)
                // This has no dash fallback, so a null name leaves the label empty.
                this.findViewById<TextView>(R.id.tv_search_goal_item_name).text = item?.name

                this.findViewById<TextView>(R.id.tv_search_goal_item_created_by_name).text =
                    item?.createdBy?.name ?: context?.getString(R.string.long_dash)
                this.findViewById<ProfileImageView>(R.id.iv_search_goal_item_created_by)
                    .bindUserProfile(item?.createdBy?.imgUrl, item?.createdBy?.name, helper)

                this.findViewById<ProfileImageView>(R.id.iv_search_goal_item_assigned_to)
                    .bindUserProfile(item?.assignedTo?.imgUrl, item?.assignedTo?.name, helper)
                this.findViewById<TextView>(R.id.tv_search_goal_item_assigned_to_name).text =
                    item?.assignedTo?.name ?: context?.getString(R.string.long_dash)

                // The status label is made visible on every bind, so a null status gives an empty
                // but visible label.
                this.findViewById<TextView>(R.id.tv_search_goals_status_value).run {
                    visibility = View.VISIBLE
                    text = item?.status
                }
            }
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    inner class JobViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: SearchJobsResponse?) {
            containerView.apply {
                this.findViewById<ImageView>(R.id.iv_search_job_item_icon).setImageResource(R.drawable.ic_nav_jobs)
                this.findViewById<TextView>(R.id.tv_search_job_item_name).text =
                    item?.name ?: context?.getString(R.string.long_dash)
                // The label id names a start date, but the value shown is the openings count,
                // passed through toInt so only a whole number is shown.
                this.findViewById<TextView>(R.id.tv_search_job_item_start_date_value).text = item?.openings?.toInt()?.toString()
                        ?: context?.getString(R.string.long_dash)
                // endDate is converted to a Long and formatted by helper.formatMediumDate, with a
                // dash shown when it is null.
                this.findViewById<TextView>(R.id.tv_search_job_item_target_date_value).text = item?.endDate?.let { helper.formatMediumDate(it.toLong()) }
                        ?: context?.getString(R.string.long_dash)

                // When createdBy is null, only the name label is reset to a dash, and the creator
                // image is not rebound in that case.
                item?.createdBy?.let {
                    this.findViewById<TextView>(R.id.tv_search_job_item_created_by_name).text = it.name
                    this.findViewById<ProfileImageView>(R.id.iv_search_job_item_created_by).bindUserProfile(it.imgUrl, it.name, helper)
                } ?: this.findViewById<TextView>(R.id.tv_search_job_item_created_by_name)
                        .run { text = context?.getString(R.string.long_dash) }
            }
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    inner class TaskViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: SearchTaskResponse?) {
            containerView.apply {
                this.findViewById<ImageView>(R.id.iv_search_task_item_icon).setImageResource(R.drawable.ic_nav_task)
                this.findViewById<TextView>(R.id.tv_search_task_item_name).text = item?.name

                this.findViewById<TextView>(R.id.tv_search_task_item_created_by_name).text =
                    item?.createdBy?.name ?: context?.getString(R.string.long_dash)
                this.findViewById<ProfileImageView>(R.id.iv_search_task_item_created_by)
                    .bindUserProfile(item?.createdBy?.imgUrl, item?.createdBy?.name, helper)

                // Only the first assignee of the task's assignee group is shown, both as the image
                // and as the name.
                val assignedTo = item?.assignedTo
                this.findViewById<ProfileImageView>(R.id.iv_search_task_item_assigned_to).bindUserProfile(
                    assignedTo?.firstAssignee?.imgUrl,
                    assignedTo?.firstAssignee?.name, helper
                )
                this.findViewById<TextView>(R.id.tv_search_task_item_assigned_to_name).text =
                        assignedTo?.firstAssignee?.name ?: context?.getString(R.string.long_dash)
                this.findViewById<TextView>(R.id.tv_search_tasks_status_value).run {
                    visibility = View.VISIBLE
                    text = item?.status
                }
            }
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    inner class IdeaViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: SearchIdeaResponse?) {
            containerView.apply {
                this.findViewById<ImageView>(R.id.iv_search_idea_item_icon).setImageResource(R.drawable.ic_nav_ideate)
                this.findViewById<TextView>(R.id.tv_search_idea_item_name).text = item?.name
                this.findViewById<TextView>(R.id.tv_search_idea_item_tagged_challenge_value).text =
                    item?.taggedToChallengeName ?: context?.getString(R.string.long_dash)

                this.findViewById<ProfileImageView>(R.id.iv_search_idea_item_created_by)
                    .bindUserProfile(item?.createdBy?.imgUrl, item?.createdBy?.name, helper)
                this.findViewById<TextView>(R.id.tv_search_idea_item_created_by_name).text =
                    item?.createdBy?.name ?: context?.getString(R.string.long_dash)
            }

            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    inner class ChallengeViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: SearchChallengeResponse?) {
            containerView.apply {
                // Challenges use the same ideate icon as ideas.
                this.findViewById<ImageView>(R.id.iv_search_challenge_item_icon).setImageResource(R.drawable.ic_nav_ideate)
                this.findViewById<TextView>(R.id.tv_search_challenge_item_name).text = item?.name

                this.findViewById<ProfileImageView>(R.id.iv_search_challenge_item_created_by)
                    .bindUserProfile(item?.createdBy?.imgUrl, item?.createdBy?.name, helper)
                this.findViewById<TextView>(R.id.tv_search_challenge_item_created_by_name).text =
                    item?.createdBy?.name ?: context?.getString(R.string.long_dash)
            }
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    inner class ComplaintViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: SearchComplaintResponse?) {
            containerView.apply {
                this.findViewById<ImageView>(R.id.iv_search_employee_voice_item_icon).setImageResource(R.drawable.ic_nav_complaints)
                this.findViewById<TextView>(R.id.tv_search_employee_voice_item_name).text = item?.name

                this.findViewById<TextView>(R.id.tv_search_employee_voice_item_status_value).text =
                    item?.status ?: context?.getString(R.string.long_dash)

                this.findViewById<ProfileImageView>(R.id.iv_search_employee_voice_item_created_by)
                    .bindUserProfile(item?.createdBy?.imgUrl, item?.createdBy?.name, helper)
                this.findViewById<TextView>(R.id.tv_search_employee_voice_item_created_by_name).text =
                    item?.createdBy?.name ?: context?.getString(R.string.long_dash)

                // This runs after the creator name is set, so for anonymous complaints the
                // anonymous label replaces it, while the image was still bound with createdBy
                // data.
                if (item?.anonymous != null && item.anonymous == "PH_YES") {
                    this.findViewById<TextView>(R.id.tv_search_employee_voice_item_created_by_name).text = context?.getString(R.string.anonymous)
                }
            }
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    inner class ApplicantViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: SearchApplicantResponse?) {
            containerView.apply {
                this.findViewById<ImageView>(R.id.iv_search_applicant_list_icon).setImageResource(R.drawable.ic_nav_application)

                this.findViewById<TextView>(R.id.tv_search_applicant_list_name).text =
                    item?.name ?: context?.getString(R.string.long_dash)
                // Status codes are turned into labels by getStatusLabel, and a null status shows a
                // dash.
                this.findViewById<TextView>(R.id.tv_search_applicant_list_status_value).text =
                    item?.status?.let { getStatusLabel(it) } ?: context?.getString(R.string.long_dash)
                this.findViewById<TextView>(R.id.tv_search_applicant_list_applied_for_value).text =
                    item?.appliedFor ?: context?.getString(R.string.long_dash)
                // appliedOn is converted to a Long and formatted as a medium date by helper.
                this.findViewById<TextView>(R.id.tv_search_applicant_list_applied_on_value).text =
                    item?.appliedOn?.let { helper.formatMediumDate(it.toLong()) }
                            ?: context?.getString(R.string.long_dash)
                this.findViewById<TextView>(R.id.tv_search_applicant_list_email_value).text =
                    item?.email ?: context?.getString(R.string.long_dash)
            }
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
        }
    }

    /**
     * Maps applicant status codes to display strings by exact, case-sensitive match: "HIRED" gives
     * R.string.HIRED, while "hired" or an unlisted code gives the long dash. The result is null
     * while context is null.
     */
    private fun getStatusLabel(status: String): String? {
        return when (status) {
            "REJECT" -> context?.getString(R.string.reject)
            "OFFERED" -> context?.getString(R.string.OFFERED)
            "APPLIED" -> context?.getString(R.string.APPLIED)
            "DRAFT" -> context?.getString(R.string.draft)
            "HIRED" -> context?.getString(R.string.HIRED)
            "ACTIVE_INTERVIEW" -> context?.getString(R.string.ACTIVE_INTERVIEW)
            "SCREENING_AWAITED" -> context?.getString(R.string.SCREENING_AWAITED)
            "DROP_OUT" -> context?.getString(R.string.DROP_OUT)
            "SCREENED" -> context?.getString(R.string.screened)
            "OFFER_ACCEPTED" -> context?.getString(R.string.OFFER_ACCEPTED)
            "TEST_SENT" -> context?.getString(R.string.TEST_SENT)
            "TEST_CLEARED" -> context?.getString(R.string.TEST_CLEARED)
            else -> context?.getString(R.string.long_dash)
        }
    }
}
