/*
 * Renders one of several home page lists in a RecyclerView and shows one kind of row at a time.
 * Each set...Items call stores its list and switches the shared viewType. getItemViewType then
 * returns that one value for every position, getItemCount sizes the matching list,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder hands the item
 * at that position to the holder's bind method. The inner holders share the adapter's state: the
 * context captured when a holder is created, the helper that formats dates and profile images, the
 * signed-in userId, and one click callback that receives the clicked position. The setters call no
 * notify method, so the caller must refresh the adapter after changing a list, and helper must be
 * assigned before any row other than a quick link is bound.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.features.appraisal.model.getlist.ContentItem
import com.elvavel.app.features.homepage.model.QuickLink
import com.elvavel.app.features.leave.model.LeaveRequestItem
import com.elvavel.app.features.leave.model.LeaveTimelineUserModel
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewResponse
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.notification.model.TaskNotificationModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_feeback_todo.*
import kotlinx.android.synthetic.main.item_home_personal_leave.*
import kotlinx.android.synthetic.main.item_home_task.*
import kotlinx.android.synthetic.main.item_home_todo.*
import kotlinx.android.synthetic.main.item_my_team_leave_timeline.*
import kotlin.math.ceil

/**
 * Shows one kind of home page list at a time; the view type follows the list that was set last.
 */
class HomeAdapter(customPreference: PreferenceStore<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Formats dates, leave labels and profile images for the holders and decides whether a time is
     * past. Because it is lateinit, reading it before assignment throws, and every bind except the
     * quick link one reads it.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * Single source for both getItemViewType and getItemCount. It starts as FEEDBACK, so if no
     * setter has been called the adapter shows the empty feedback list and has zero rows.
     */
    private var viewType = ViewType.FEEDBACK
    /**
     * Only the list that matches viewType is read. The other lists keep whatever was last set and
     * are not cleared when the view type changes.
     */
    private var feedbackItems: List<ContentItem> = ArrayList()
    private var taskItems: List<TaskContentItem?> = ArrayList()
    private var interviewItems: List<InterviewResponse> = ArrayList()
    private var personalLeaveItems: List<LeaveRequestItem> = ArrayList()
    private var teamLeaveItems: List<LeaveTimelineUserModel> = ArrayList()
    private var quickLinkItems: List<QuickLink> = ArrayList()
    /**
     * One callback is shared by every holder, and null means taps do nothing.
     */
    private var onItemClick: ((position: Int) -> Unit)? = null
    /**
     * Stays null until onCreateViewHolder runs, and every bind method leaves the row untouched
     * while it is null.
     */
    private var context: Context? = null
    /**
     * Read once when the adapter is built, so a later change to the stored id is not seen. The
     * feedback row compares each item's userId against it.
     */
    private val userId = AppController.getInstance().preference.getLong("userId")


    /**
     * value is what getItemViewType returns and what onCreateViewHolder and onBindViewHolder
     * switch on, so the six numbers must stay distinct.
     */
    enum class ViewType(val value: Int) {
        FEEDBACK(0), TASK(1), INTERVIEWS(2), PERSONAL_LEAVE(3), TEAM_LEAVE(4), QUICK_LINK(5)
    }

    /**
     * Picks the icon, the text colour and the label of task and interview rows.
     */
    enum class DueStatus(private val value: Int) {
        OVERDUE(0), TODAY(1), PENDING(2)
    }

    /**
     * Replaces the list and switches every row to the feedback layout; nothing is redrawn here.
     */
    fun setFeedbackItems(feedbackTodoList: List<ContentItem>) {
        feedbackItems = feedbackTodoList
        viewType = ViewType.FEEDBACK
    }

    /**
     * Each click looks the callback up at tap time, so setting it before or after binding has the
     * same effect.
     */
    fun setOnItemClick(onItemClick: ((position: Int) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    /**
     * The list may hold nulls. A null entry still counts as a row, but binding it changes nothing.
     */
    fun setTaskItems(openTaskList: List<TaskContentItem?>) {
        taskItems = openTaskList
        viewType = ViewType.TASK
    }

    fun setInterviewItems(pendingInterviewList: List<InterviewResponse>) {
        interviewItems = pendingInterviewList
        viewType = ViewType.INTERVIEWS
    }

    fun setPersonalLeaveItems(personalLeaveList: List<LeaveRequestItem>) {
        personalLeaveItems = personalLeaveList
        viewType = ViewType.PERSONAL_LEAVE
    }

    /**
     * At most three of these are shown; see getItemCount.
     */
    fun setQuickLinkItems(quickLinkList: List<QuickLink>) {
        quickLinkItems = quickLinkList
        viewType = ViewType.QUICK_LINK
    }

    fun setTeamLeaveItems(teamLeaveList: List<LeaveTimelineUserModel>) {
        teamLeaveItems = teamLeaveList
        viewType = ViewType.TEAM_LEAVE
    }

    /**
     * Edits the task at this position in place and redraws only that row. An index outside the
     * list or a null entry makes the call do nothing.
     */
    fun updateTaskItem(position: Int, changedData: TaskNotificationModel) {
        val tasks = taskItems.getOrNull(position)
        tasks?.let {
            it.title = changedData.titleOfTask
            it.dueDate = changedData.dueDate
            notifyItemChanged(position)
        }
    }

    /**
     * isToday is tested first, so any time within the current day yields TODAY even if
     * helper.isPastDay would also accept it. Only a time that is neither today nor past is
     * PENDING.
     */
    private fun computeDueStatus(dueDate: Long): DueStatus {
        return when {
            DateUtils.isToday(dueDate) -> DueStatus.TODAY
            helper.isPastDay(dueDate) -> DueStatus.OVERDUE
            else -> DueStatus.PENDING
        }
    }

    /**
     * The file URL wins over the link, so an item with both a fileUrl and a linkUrl gets the
     * document icon. An item with neither, or with only empty strings, gets the error icon.
     */
    private fun resolveLinkIcon(context: Context, fileUrl: String?, linkUrl: String?): Drawable? {
        return when {
            !fileUrl.isNullOrEmpty() -> ContextCompat.getDrawable(context, R.drawable.ic_document)
            !linkUrl.isNullOrEmpty() -> ContextCompat.getDrawable(context, R.drawable.ic_external_links)
            else -> ContextCompat.getDrawable(context, R.drawable.ic_loading_error)
        }
    }

    /**
     * Any status outside the four listed falls through to black, including null and the empty
     * string passed for a missing status.
     */
    private fun resolveLeaveStatusColor(context: Context, status: String?): Int {
        return when (status) {
            "CANCELLED" -> ContextCompat.getColor(context, R.color.purple)
            "APPLIED" -> ContextCompat.getColor(context, R.color.orange)
            "REJECTED" -> ContextCompat.getColor(context, R.color.light_Red)
            "APPROVED" -> ContextCompat.getColor(context, R.color.light_green)
            else -> ContextCompat.getColor(context, R.color.black)
        }
    }

    /**
     * Binds a feedback to-do: the avatar, the name with quick-profile taps, the instance end date
     * and the click callback.
     */
    inner class FeedbackViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindFeedbackItem(item: ContentItem?) {
            // If context or the item is null, nothing in the row changes, so a recycled view keeps
            // its previous content.
            context?.let { context ->
                item?.let { todoItem ->
                    profileImg_reviewee.bindUserProfile(todoItem.userProfileImg, todoItem.userName, helper)
                    (context as? AppCompatActivity)?.let { activity ->
                        todoItem.userId?.let {
                            // Quick-profile links are attached only when the context is an
                            // AppCompatActivity and the item carries a userId.
                            profileImg_reviewee.setQuickProfileIdForImage(it, activity)
                            reviewee_name.setQuickProfileIdForText(it, activity)
                        }
                    }
                    // When the item belongs to the signed-in user, the name gets a suffix. For
                    // example, a four-letter name gives start 4, and with a seven-character status
                    // string end is 4 + 2 + 7 + 1 = 14. Characters 4 to 14 then turn grey and
                    // italic while the name keeps its default style.
                    todoItem.userName?.let { userName ->
                        if (todoItem.userId != null && todoItem.userId == userId) {
                            // Mark the logged-in user's own entry with a grey italic suffix
                            val spannable = StringBuilder()
                            spannable.append(userName)
                            val start = spannable.length
                            spannable.append(" (")
                            val statusText = context?.getString(R.string.appraisal_pending_on_self)
                            spannable.append(statusText)
                            spannable.append(")")
                            val end = spannable.length
                            val spannableString = SpannableString(spannable.toString())
                            spannableString.setSpan(ForegroundColorSpan(Color.GRAY), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannableString.setSpan(StyleSpan(Typeface.ITALIC), start, end, 0)
                            reviewee_name.text = spannableString
                        } else {
                            reviewee_name.text = userName
                        }
                    }
                    // Clears the name when it is missing, so a recycled row does not show the
                    // previous person.
                    todoItem.userName ?: run { reviewee_name.text = "" }
                    // The value is converted to Long for formatMediumDate. A missing value blanks
                    // the date, for the same recycling reason as the name.
                    todoItem.instanceEndDate?.let { timeSpan ->
                        feedback_todo_item_date.text = helper.formatMediumDate(timeSpan.toLong())
                    } ?: run { feedback_todo_item_date.text = "" }
                    // bindingAdapterPosition is read when the tap happens, not at bind time, so it
                    // stays correct after items shift. RecyclerView reports NO_POSITION (-1) for a
                    // holder no longer bound to the adapter.
                    itemView.setOnClickListener { onItemClick?.invoke(bindingAdapterPosition) }
                }
            }
        }
    }

    /**
     * Binds a task row. The due status drives the icon, the date colour and the date text
     * together.
     */
    inner class TaskViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindTaskItem(item: TaskContentItem?) {
            context?.let { context -> item?.let { todoItem ->
                    todoItem.dueDate?.let { dueDate ->
                        val status = computeDueStatus(dueDate.toLong())
                        imgDue.setImageDrawable(
                            when (status) {
                                DueStatus.PENDING -> ContextCompat.getDrawable(context, R.drawable.ic_pending)
                                DueStatus.TODAY -> ContextCompat.getDrawable(context, R.drawable.ic_today)
                                DueStatus.OVERDUE -> ContextCompat.getDrawable(context, R.drawable.ic_overdue)
                            }
                        )
                        home_single_list_item_date.setTextColor(
                            when (status) {
                                DueStatus.PENDING -> ContextCompat.getColor(context, R.color.textColorTernary)
                                DueStatus.TODAY -> ContextCompat.getColor(context, R.color.light_green)
                                DueStatus.OVERDUE -> ContextCompat.getColor(context, R.color.light_Red)
                            }
                        )
                        // Only a pending task shows its actual date, formatted with
                        // helper.dateFormat; today and overdue tasks show a fixed word instead.
                        home_single_list_item_date.text = when (status) {
                            DueStatus.PENDING -> helper.dateFormat.format(todoItem.dueDate)
                            DueStatus.TODAY -> {
                                context.getString(R.string.home_page_today)
                            }

                            DueStatus.OVERDUE -> {
                                context.getString(R.string.overdue)
                            }
                        }
                    } ?: run {
                        // A task without a due date gets a blank date and the pending icon.
                        home_single_list_item_date.text = ""
                        imgDue.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pending))
                    }

                    title_name.text = todoItem.title
                    // The assigner line appears only when the task has userDetails with a name.
                    // Otherwise it is hidden, so a recycled row does not keep an old name.
                    todoItem.userDetails?.name?.let { name ->
                        description_name.visibility = View.VISIBLE
                        description_name.text = String.format(context.getString(R.string.home_page_task_assigned_by), name)
                    } ?: run { description_name.visibility = View.GONE }
                    itemView.setOnClickListener { onItemClick?.invoke(bindingAdapterPosition) }
                }
            }
        }
    }

    /**
     * Fills the same views as the task row, with the interview start time taking the place of the
     * due date and the candidate name as the title.
     */
    inner class InterviewViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindInterviewItem(item: InterviewResponse?) {
            context?.let { context ->
                item?.let { todoItem ->
                    todoItem.startTime?.let { startTime ->
                        val status = computeDueStatus(startTime.toLong())
                        imgDue.setImageDrawable(
                            when (status) {
                                DueStatus.PENDING -> ContextCompat.getDrawable(context, R.drawable.ic_pending)
                                DueStatus.TODAY -> ContextCompat.getDrawable(context, R.drawable.ic_today)
                                DueStatus.OVERDUE -> ContextCompat.getDrawable(context, R.drawable.ic_overdue)
                            }
                        )
                        home_single_list_item_date.setTextColor(
                            when (status) {
                                DueStatus.PENDING -> ContextCompat.getColor(context, R.color.textColorTernary)
                                DueStatus.TODAY -> ContextCompat.getColor(context, R.color.light_green)
                                DueStatus.OVERDUE -> ContextCompat.getColor(context, R.color.light_Red)
                            }
                        )
                        home_single_list_item_date.text = when (status) {
                            DueStatus.PENDING -> helper.dateFormat.format(todoItem.startTime)
                            DueStatus.TODAY -> context.getString(R.string.home_page_today)
                            DueStatus.OVERDUE -> context.getString(R.string.overdue)
                        }
                    } ?: run {
                        home_single_list_item_date.text = ""
                        imgDue.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pending))
                    }

                    title_name.text = todoItem.candidateInfo?.name
                    // A job code of "NONE" hides the description. A missing jobInfo does not equal
                    // "NONE", so the line is still shown, with a null title argument.
                    if (todoItem.jobInfo?.code == "NONE") {
                        description_name.visibility = View.GONE
                    } else {
                        val appliedForString = context.getString(R.string.applied_for, todoItem.jobInfo?.title)
                        val spanApplied = SpannableString(appliedForString)
                        // Only the first 11 characters of the formatted text get the colorHint
                        // tint; the rest keeps the view's text colour.
                        spanApplied.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorHint)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        description_name.visibility = View.VISIBLE
                        description_name.text = spanApplied
                    }
                    itemView.setOnClickListener { onItemClick?.invoke(bindingAdapterPosition) }
                }
            }
        }
    }


    /**
     * Shows the link name and an icon chosen by resolveLinkIcon. This is the only holder that does
     * not read helper.
     */
    inner class QuickLinkViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindQuickLink(link: QuickLink?) {
            context?.let { context -> link?.let { todoItem ->
                    txtTitle.text = todoItem.name
                    imgLink.setImageDrawable(resolveLinkIcon(context, todoItem.fileUrl, todoItem.linkUrl))
                    itemView.setOnClickListener { onItemClick?.invoke(bindingAdapterPosition) }
                }
            }
        }
    }

    /**
     * Binds one of the user's own leave requests: the days taken, the date range, the leave
     * category and the status.
     */
    inner class PersonalLeaveViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindLeaveItem(item: LeaveRequestItem?) {
            context?.let { context ->
                item?.let { todoItem ->
                    val fromDate = todoItem.leaveStartDate?.let {
                        helper.formatDefaultDate(it.toLong())
                    } ?: ""

                    val toDate = todoItem.leaveEndDate?.let {
                        helper.formatDefaultDate(it.toLong())
                    } ?: ""

                    // For example, numberOfDays 1.5 selects the plural form for ceil(1.5) = 2
                    // while the text shows 1.5. With no value, the days view is hidden.
                    val numberOfDays = todoItem.numberOfDays
                    if (numberOfDays != null) {
                        val totalDays = numberOfDays.toFloat()
                        pl_item_days.visibility = View.VISIBLE
                        pl_item_days.text =
                            context.resources.getQuantityString(
                                R.plurals.count_days_float,
                                ceil(totalDays.toDouble()).toInt(),
                                totalDays
                            )
                    } else {
                        pl_item_days.visibility = View.GONE
                    }

                    pl_item_date_range.text =
                        String.format(
                            context.getString(R.string.team_leave_period_value_format),
                            fromDate,
                            toDate
                        )
                    pl_item_name.text = todoItem.leaveModel?.leaveCategory
                    // Each of the four known statuses has its own icon. Any other non-null status
                    // gets the overdue icon and, through resolveLeaveStatusColor, black text.
                    todoItem.leaveStatus?.let { status ->
                        imgStatus.setImageDrawable(
                            when (status) {
                                "CANCELLED" -> ContextCompat.getDrawable(context, R.drawable.ic_cross_red)
                                "APPLIED" -> ContextCompat.getDrawable(context, R.drawable.ic_pending)
                                "REJECTED" -> ContextCompat.getDrawable(context, R.drawable.ic_overdue)
                                "APPROVED" -> ContextCompat.getDrawable(context, R.drawable.ic_approved)
                                else -> ContextCompat.getDrawable(context, R.drawable.ic_overdue)
                            }
                        )

                        // Only a cancelled request tints its icon purple. Every other case clears
                        // the filter, so a recycled view does not keep the tint.
                        if (status == "CANCELLED") {
                            imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.purple), PorterDuff.Mode.SRC_IN)
                        } else {
                            imgStatus.colorFilter = null
                        }
                        pl_list_item_status.text = helper.getLeaveStatusLabel(status, context)
                        pl_list_item_status.setTextColor(resolveLeaveStatusColor(context, status))
                    } ?: run {
                        // With no status, the label shows "-", the text is black and the icon is
                        // removed.
                        pl_list_item_status.text = "-"
                        pl_list_item_status.setTextColor(resolveLeaveStatusColor(context, ""))
                        imgStatus.setImageDrawable(null)
                        imgStatus.colorFilter = null
                    }
                    // containerView is the same view as itemView here, so this matches the other
                    // holders.
                    containerView.setOnClickListener { onItemClick?.invoke(bindingAdapterPosition) }
                }
            }
        }
    }

    /**
     * Binds a team member's row: the profile image, the name and the list of leave periods.
     */
    inner class TeamLeaveViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindTeamLeaveItem(model: LeaveTimelineUserModel?) {
            context?.let { context -> model?.let { todoItem ->
                    var dateRanges = ""
                    // Quick-profile links need both an id and an AppCompatActivity context.
                    todoItem.basicIdentityModel?.id?.let { id ->
                        (context as? AppCompatActivity)?.let { activity ->
                            img_team_leave_profile.setQuickProfileIdForImage(id, activity)
                            tv_team_leave_name.setQuickProfileIdForText(id, activity)
                        }
                    }
                    tv_team_leave_name.text = todoItem.basicIdentityModel?.name
                    img_team_leave_profile.bindUserProfile(todoItem.basicIdentityModel?.imageUrl, todoItem.basicIdentityModel?.name, helper)
                    // One line per leave period whose leave type is counted in the map
                    todoItem.leaveCountMap?.let { leaveCountMap ->
                        todoItem.leaveDetailList?.let { leaveDetailList ->
                            leaveDetailList.forEach { details ->
                                details.leaveModel?.id?.let { id ->
                                    if (leaveCountMap.containsKey(id)) {
                                        // A period missing either date is skipped. For example,
                                        // two counted periods give "start1 - end1\nstart2 - end2",
                                        // with the newline added only before the second and later
                                        // entries.
                                        details.leaveStartDate?.let { startDate ->
                                            details.leaveEndDate?.let { endDate ->
                                                dateRanges += "${if (dateRanges.isNotEmpty()) "\n" else ""}${helper.formatDefaultDate(startDate)} - ${helper.formatDefaultDate(endDate)}"
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // If no period is counted, including when the map or the list is missing, the
                    // row shows the leave_taken_zero text.
                    if (dateRanges.isEmpty()) {
                        tv_leave_type_timeline.text = context?.getString(R.string.leave_taken_zero) ?: ""
                    } else {
                        tv_leave_type_timeline.text = dateRanges
                    }
                }
            }
            // This listener is set outside the null checks, so the row is clickable even when
            // context or the model is null.
            itemView.setOnClickListener { onItemClick?.invoke(bindingAdapterPosition) }
        }
    }

    /**
     * Rows come only from the list that matches viewType.
     */
    override fun getItemCount(): Int = when (viewType) {
        ViewType.FEEDBACK -> feedbackItems.size
        ViewType.TASK -> taskItems.size
        ViewType.INTERVIEWS -> interviewItems.size
        ViewType.PERSONAL_LEAVE -> personalLeaveItems.size
        // Quick links show at most three entries
        ViewType.QUICK_LINK -> quickLinkItems.size.coerceAtMost(3)
        ViewType.TEAM_LEAVE -> teamLeaveItems.size
    }

    /**
     * Every position gets the same type, so a list cannot mix row kinds. Switching lists changes
     * the type of all rows at once.
     */
    override fun getItemViewType(position: Int): Int =
         viewType.value

    /**
     * Each branch indexes its list directly by position, so the list must not shrink between
     * getItemCount and binding without a notify. If the holder is of another class, the cast
     * yields null and the row is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ViewType.FEEDBACK.value -> (holder as? FeedbackViewHolder)?.bindFeedbackItem(feedbackItems[position])
            ViewType.TASK.value -> (holder as? TaskViewHolder)?.bindTaskItem(taskItems[position])
            ViewType.INTERVIEWS.value -> (holder as? InterviewViewHolder)?.bindInterviewItem(interviewItems[position])
            ViewType.QUICK_LINK.value -> (holder as? QuickLinkViewHolder)?.bindQuickLink(quickLinkItems[position])
            ViewType.PERSONAL_LEAVE.value -> (holder as? PersonalLeaveViewHolder)?.bindLeaveItem(personalLeaveItems[position])
            ViewType.TEAM_LEAVE.value -> (holder as? TeamLeaveViewHolder)?.bindTeamLeaveItem(teamLeaveItems[position])
        }
    }

    /**
     * Stores the parent's context for all holders before inflating. The empty-view fallback
     * applies only to numbers outside ViewType, which getItemViewType never returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            ViewType.FEEDBACK.value -> FeedbackViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_feeback_todo,
                    parent,
                    false
                )
            )
            ViewType.TASK.value -> TaskViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_home_task,
                    parent,
                    false
                )
            )
            // Interviews reuse the task layout, so InterviewViewHolder finds the same view ids as
            // TaskViewHolder.
            ViewType.INTERVIEWS.value -> InterviewViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_home_task,
                    parent,
                    false
                )
            )
            ViewType.QUICK_LINK.value -> QuickLinkViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_home_todo,
                    parent,
                    false
                )
            )
            ViewType.PERSONAL_LEAVE.value -> PersonalLeaveViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_home_personal_leave,
                    parent,
                    false
                )
            )
            ViewType.TEAM_LEAVE.value -> TeamLeaveViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_my_team_leave_timeline,
                    parent,
                    false
                )
            )
            else -> ListItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_view, parent, false))
        }
    }
}
