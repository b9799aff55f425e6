/*
 * Shows the course tabs' rows in a RecyclerView. A caller supplies the list and tab type through
 * setCourses, sets paging flags with setEndOfList and setLoadingMore, and registers a load-more
 * callback and a row-click callback with setListeners. getItemCount adds one loader row after the
 * courses while more pages may come, and binding that row fires the load-more callback. Course
 * rows are filled by ActiveCourseViewHolder or CompletedCourseViewHolder, chosen by the current
 * tabType, from an ActiveCourseResponseObject. Both holders read the context captured in
 * onCreateViewHolder and show a long dash wherever a value is missing.
 */
package com.elvavel.app.features.learn.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.learn.model.ActiveCourseResponseObject
import com.elvavel.app.features.learn.model2.CourseState
import com.elvavel.app.features.learn.model2.ProgressStatus
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_active_course.*
import kotlinx.android.synthetic.main.item_completed_course.*
import java.util.Date

/**
 * List adapter for the course tabs with three view types: 0 is an active course row, 2 a completed
 * course row, and 1 is the loader row. helper, mBaseUrlProvider and the listeners are lateinit, so
 * they must be set before the first row binds.
 */
class CourseListAdapter(customPreference: PreferenceStore<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only by CompletedCourseViewHolder, to parse and format the start and end dates.
     */
    lateinit var helper: AppDisplayHelper
    /**
     * Its baseUrl is read whenever a course has an image URL, in either holder.
     */
    lateinit var mBaseUrlProvider: BaseUrlProvider

    /**
     * Called when the loader row binds; see onBindViewHolder.
     */
    private lateinit var mINoArgumentEventListener: () -> Unit
    /**
     * Receives the holder's adapterPosition at click time.
     */
    private lateinit var mIListItemClickListener: (Int) -> Unit
    /**
     * Starts as an empty list; a null list gives zero rows.
     */
    private var courses: List<ActiveCourseResponseObject>? = ArrayList()
    /**
     * When true, the loader row is dropped and no further page is requested.
     */
    private var isEndOfList = false
    /**
     * Only blocks the load-more callback; it does not change the row count.
     */
    private var isLoadingMore = false
    /**
     * Captured from the parent in onCreateViewHolder and null until then; holder steps that read
     * it either skip or set null text while it is null.
     */
    private var context: Context? = null
    /**
     * Decides which holder type course rows use; it is set only through setCourses.
     */
    private var tabType = CourseState.ACTIVE

    /**
     * This does not notify RecyclerView, so the caller has to refresh the adapter itself. Each tab
     * type has its own view type, so holders are not reused across tabs.
     */
    fun setCourses(courses: List<ActiveCourseResponseObject>?,tabType : CourseState) {
        this.courses = courses
        this.tabType = tabType
    }

    fun setEndOfList(endOfList: Boolean) {
        isEndOfList = endOfList
    }

    fun setListeners(
        noArgumentEventListener: () -> Unit,
        listItemClickListener: (Int) -> Unit
    ) {
        this.mINoArgumentEventListener = noArgumentEventListener
        this.mIListItemClickListener = listItemClickListener
    }

    fun setLoadingMore(loadingMore: Boolean) {
        isLoadingMore = loadingMore
    }

    /**
     * For 5 courses with more pages pending this returns 6, the sixth row being the loader. An
     * empty list or end of list returns just the course count, and a null list returns 0 on both
     * branches because courses?.size and courses?.let both yield null.
     */
    override fun getItemCount(): Int {
        return if (courses?.size == 0 || isEndOfList) {
            courses?.size ?: 0
        } else {
            // added +1 to show progress bar
            courses?.let { it.size + 1 } ?: 0
        }
    }

    // 1 is the loader row after the last course, 0 an active and 2 a completed course row
    override fun getItemViewType(position: Int): Int {
        // When courses is null its size is null and never equals a position, so every row is a
        // course row.
        return if (position == courses?.size)
            1
        else
            if (tabType == CourseState.COMPLETED) 2 else 0
    }

    /**
     * Course rows cast the holder to the type the current tabType expects; if the cast fails, as?
     * yields null and the row is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
          0, 2 -> {
              when(tabType){
                  CourseState.ACTIVE -> {
                      (holder as? ActiveCourseViewHolder)?.bind(courses?.get(position))
                  }
                  CourseState.COMPLETED -> {
                      (holder as? CompletedCourseViewHolder)?.bind(courses?.get(position))
                  }
                  else -> {}
              }
          }
            1 -> {
                // Binding the loader row is what requests the next page, so the caller should set
                // isLoadingMore before the load starts; otherwise each rebind of this row calls
                // the listener again.
                if (!isLoadingMore && !isEndOfList && position != 0) {
                    mINoArgumentEventListener.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored here because the holders read it for strings, colours and image loading.
        context = parent.context
       return when (viewType) {
            0, 2 -> {
                // The layout follows tabType rather than viewType; both agree because
                // getItemViewType maps COMPLETED to 2 and everything else to 0.
                when(tabType){
                    CourseState.ACTIVE -> {
                        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_active_course, parent, false)
                        ActiveCourseViewHolder(view)
                    }
                    CourseState.COMPLETED -> {
                        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_completed_course, parent, false)
                        CompletedCourseViewHolder(view)
                    }
                }

            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
            else -> {
                // Any unknown view type falls back to the loader layout.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    /**
     * Binds one active course: name, a start or continue label from its status, first category,
     * image and progress bar.
     */
    inner class ActiveCourseViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(course: ActiveCourseResponseObject?) {
            // A null course skips every step, so the row's views keep whatever a previous bind
            // set.
            if (course != null) {
                itemView.setOnClickListener {
                    // adapterPosition is read at click time, so it reflects moves since binding
                    // and is RecyclerView.NO_POSITION if the row has been removed.
                    mIListItemClickListener.invoke(adapterPosition)
                }
                course.courseDetailModel?.courseInstanceName?.let {
                    item_course_name.text = it
                } ?: run {
                    item_course_name.text =
                        context?.getString(R.string.long_dash)
                }

                // status is a string compared with the enum names: IN_PROGRESS shows the continue
                // label, NOT_STARTED the start label, and any other value or null shows a long
                // dash.
                if (( course.status ) == ProgressStatus.IN_PROGRESS.name) {
                    context?.let {
                        item_course_continue.text =
                            ( it.getString(R.string._continue) )
                    }
                } else if (( course.status ) == ProgressStatus.NOT_STARTED.name) {
                    context?.let {
                        item_course_continue.text =
                            ( it.getString(R.string.learn_start) )
                    }
                } else {
                    item_course_continue.text = context?.getString(R.string.long_dash)
                }

                // Only the first category is shown; an empty or null list shows a long dash, and a
                // null first entry sets the text to null.
                course.courseDetailModel?.courseCategories?.let {
                    if(it.isNotEmpty()){
                        item_course_type.text = it[0]?.courseCategory
                    } else {
                        item_course_type.text = context?.getString(R.string.long_dash)
                    }
                } ?: run {
                    item_course_type.text =
                        context?.getString(R.string.long_dash)
                }
                // Any pending request on this view is cleared first, so a load started for an
                // earlier course in this recycled row cannot finish over this one. The whole image
                // step is skipped while context is null.
                context?.let { ctx ->
                    GlideRequestManagers.with(ctx).clear(item_course_image)
                    val courseDetailModel = course.courseDetailModel
                    if (courseDetailModel != null) {
                        // Placeholder covers loading, error covers a failed load and fallback
                        // covers a null model; a missing imageUrl or detail model sets the same
                        // placeholder directly.
                        courseDetailModel.imageUrl?.let { imageUrl ->
                            val resolvedImageUrl =
                                UiExtensions.resolveApiUrl(imageUrl, mBaseUrlProvider.baseUrl)
                            GlideRequestManagers.with(ctx)
                                .load(resolvedImageUrl)
                                .placeholder(R.drawable.ic_course_image_placeholder)
                                .error(R.drawable.ic_course_image_placeholder)
                                .fallback(R.drawable.ic_course_image_placeholder)
                                .into(item_course_image)
                        } ?: run {
                                item_course_image.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        ctx,
                                        R.drawable.ic_course_image_placeholder
                                    )
                                )
                            }
                    } else {
                        item_course_image.setImageDrawable(
                            ContextCompat.getDrawable(
                                ctx,
                                R.drawable.ic_course_image_placeholder
                            )
                        )
                    }
                }
                // The same integer drives the label and the bar, e.g. a progress of 40 shows "40%"
                // and sets the bar to 40. The green tint is applied only when progress is present;
                // a null progress shows a long dash and sets the bar to 0.
                course.progress?.let { progress ->
                    val progressValue = progress.toInt()
                    item_course_percent.text = ("$progressValue%")

                    context?.let { ctx ->
                        p_Bar.progressTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.learn_progress_green
                                )
                            )
                    }
                    p_Bar.progress = progressValue
                } ?: run {
                    item_course_percent.text = context?.getString(R.string.long_dash)
                    p_Bar.progress = 0
                }
            }

        }
    }
    /**
     * Binds one completed course: name, first category, image, start and end dates, and the
     * acquired skills.
     */
    inner class CompletedCourseViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(course: ActiveCourseResponseObject?) {
            if (course != null) {
                itemView.setOnClickListener {
                    mIListItemClickListener.invoke(adapterPosition)
                }
                // Unlike the active row, a present detail model with a null name sets null text;
                // the long dash is used only when the whole detail model is missing.
                course.courseDetailModel?.let {
                    item_completed_course_name.text = it.courseInstanceName

                } ?: run {
                    item_completed_course_name.text =
                        context?.getString(R.string.long_dash)
                }

                course.courseDetailModel?.courseCategories?.let {
                    if(it.isNotEmpty()){
                        item_completed_course_type.text = it[0]?.courseCategory
                    } else {
                        item_completed_course_type.text = context?.getString(R.string.long_dash)
                    }
                } ?: run {
                    item_completed_course_type.text =
                        context?.getString(R.string.long_dash)
                }
                // Image handling matches ActiveCourseViewHolder, targeting this layout's image
                // view.
                context?.let { ctx ->
                    GlideRequestManagers.with(ctx).clear(item_completed_course_image)
                    val courseDetailModel = course.courseDetailModel
                    if (courseDetailModel != null) {
                        courseDetailModel.imageUrl?.let { imageUrl ->
                            val resolvedImageUrl =
                                UiExtensions.resolveApiUrl(imageUrl, mBaseUrlProvider.baseUrl)
                            GlideRequestManagers.with(ctx)
                                .load(resolvedImageUrl)
                                .placeholder(R.drawable.ic_course_image_placeholder)
                                .error(R.drawable.ic_course_image_placeholder)
                                .fallback(R.drawable.ic_course_image_placeholder)
                                .into(item_completed_course_image)
                        } ?: run {
                                item_completed_course_image.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        ctx,
                                        R.drawable.ic_course_image_placeholder
                                    )
                                )
                            }
                    } else {
                        item_completed_course_image.setImageDrawable(
                            ContextCompat.getDrawable(
                                ctx,
                                R.drawable.ic_course_image_placeholder
                            )
                        )
                    }
                }

                // Dates arrive as strings, are parsed with the helper's UTC format using the
                // pattern below and shown with its display format; a null string shows a long
                // dash.
                val completedAtDate: Date? = course.userEndedOn?.let {
                    helper.getUtcDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(it)
                }

                completedAtDate?.let { date ->
                    val completedAt = helper.getDateFormat().format(date)
                    completed_cr_end_date_value.text = completedAt
                } ?: run {
                    completed_cr_end_date_value.text =
                        context?.getString(R.string.long_dash)
                }

                val startedOnDate: Date? = course.userStartedOn?.let {
                    helper.getUtcDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(it)
                }

                startedOnDate?.let { date ->
                    val startedAt = helper.getDateFormat().format(date)
                    completed_cr_start_date_value.text = startedAt
                } ?: run {
                    completed_cr_start_date_value.text =
                        context?.getString(R.string.long_dash)
                }

                // Entries are joined with no separator, e.g. skills Kotlin at Basic and Java at
                // Expert give "Kotlin(Basic)Java(Expert)"; a null skill or missing names still add
                // "()". An empty or null list shows a long dash.
                val skillsString = SpannableStringBuilder()
                course.courseDetailModel?.skillsAcquired?.let { skills ->
                    if (skills.isNotEmpty()){
                        skills.forEach {skill ->
                            val skillName = skill?.skillModel?.skillName.orEmpty()
                            val levelName = skill?.skillLevelModel?.levelName.orEmpty()

                            skillsString.append(skillName).append("(")
                                .append(levelName).append(")")
                        }
                        completed_cr_skills_value.text = skillsString.toString()
                    } else {
                        completed_cr_skills_value.text =
                            context?.getString(R.string.long_dash)
                    }
                } ?: run {
                    completed_cr_skills_value.text =
                        context?.getString(R.string.long_dash)
                }
            }
        }

    }
}
