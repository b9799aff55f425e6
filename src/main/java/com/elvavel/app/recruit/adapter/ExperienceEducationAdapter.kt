/*
 * Shows a candidate's education entries or work-experience entries in one list, one kind at a
 * time. The last setter called fixes listType, which drives the item count, the single view type
 * returned for every row, and which holder is created and bound. Neither setter notifies
 * observers, so the list shows the new set only after the caller refreshes it. Holders format each
 * entry's optional fields, hide any view whose field is missing, and hide the divider on the last
 * row. context is captured when a holder is created, and helper must be assigned before binding
 * because both holders read it.
 */
package com.elvavel.app.recruit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.recruit.model.CandidateDetail.EducationItem
import com.elvavel.app.features.recruit.model.CandidateDetail.ExperienceItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_education.*
import kotlinx.android.synthetic.main.item_work_experience.*

class ExperienceEducationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Either list may be null or hold null entries; a null entry binds with its content views
    // hidden.
    private var educationItems: List<EducationItem?>? = arrayListOf()
    private var experienceItems: List<ExperienceItem?>? = arrayListOf()
    private var listType = EDUCATION

    // Set from the parent in onCreateViewHolder, so it stays null until the first holder is
    // created. Bind code reads it through ?., so any text that needs it is skipped while it is
    // null.
    var context: Context? = null
        private set
    lateinit var helper: AppDisplayHelper

    fun setEducationItems(educationItems: List<EducationItem?>?) {
        this.educationItems = educationItems
        listType = EDUCATION
    }

    fun setExperienceItems(experienceItems: List<ExperienceItem?>?) {
        this.experienceItems = experienceItems
        listType = EXPERIENCE
    }

    override fun getItemCount(): Int {
        // The count follows listType only, so the list not selected contributes no rows even if it
        // has been set.
        return if (listType == EXPERIENCE) experienceItems?.size ?: 0
        else educationItems?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return listType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val itemView: View?
        return when (viewType) {
            EXPERIENCE -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_work_experience, parent, false)
                ExperienceViewHolder(itemView)
            }
            EDUCATION -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_education, parent, false)
                EducationViewHolder(itemView)
            }
            else -> {
                // Any other view type gets a progress-bar layout in a GridItemViewHolder, which
                // onBindViewHolder leaves unbound.
                itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExperienceViewHolder) {
            // Each holder reads its own list at the same position, which relies on the item count
            // having come from that list.
            holder.bindExperience(experienceItems?.get(position), position)
        }
        if (holder is EducationViewHolder) {
            holder.bindEducation(educationItems?.get(position), position)
        }
    }

    inner class EducationViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),LayoutContainer{
        fun bindEducation(educationItem: EducationItem?, position: Int) {
            // With three entries, position 2 hides the divider, so a divider shows only between
            // entries.
            if (position == (educationItems?.size ?: 0) - 1) {
                item_education_divider.visibility = View.GONE
            } else {
                item_education_divider.visibility = View.VISIBLE
            }
            educationItem?.school?.school?.apply {
                tv_education_school.visibility = View.VISIBLE
                tv_education_school.text = this
            } ?: run {
                tv_education_school.visibility = View.GONE
            }

            // The degree line needs both fields. It is hidden when letIfBothNotNull yields null or
            // when context is null.
            UiExtensions.letIfBothNotNull(educationItem?.education, educationItem?.degree) { education, degree ->
                context?.let {
                    tv_education_degree.visibility = View.VISIBLE
                    tv_education_degree.text = context?.getString(R.string.recruit_applicant_info_degree,
                            helper.getEducationLabel(education, it), degree)
                }
            }?: run {
                tv_education_degree.visibility = View.GONE
            }

            // Builds the date range as start only, end only, or start, space, dash, space, end
            // when both exist; with neither, the view is hidden.
            var startDate = StringBuilder()
            educationItem?.startDate?.let {
                startDate.append(helper.formatMediumDate(it.toLong()))
                tv_education_date.visibility = View.VISIBLE
            }
            educationItem?.endDate?.let {
                educationItem.startDate?.apply {
                    startDate.append(context?.getString(R.string.one_space))
                    startDate.append(context?.getString(R.string.dash))
                    startDate.append(context?.getString(R.string.one_space))
                }
                startDate.append(helper.formatMediumDate(it.toLong()))
            }
            if (startDate.isNotEmpty()) {
                tv_education_date.text = startDate
                tv_education_date.visibility = View.VISIBLE
            } else {
                tv_education_date.visibility = View.GONE
            }
            // The dash stands in for a missing score or scale; for example, score 8 and scale 10
            // reach the format as 8.0 and 10.0. With a null score the view is hidden, so the dash
            // shows only for a missing scale.
            var scoreText = context?.getString(R.string.dash)

            educationItem?.score?.apply {
                scoreText = toDouble().toString()
                tv_education_score.visibility = View.VISIBLE
            } ?: run {
                tv_education_score.visibility = View.GONE
            }
            tv_education_score.text = context?.getString(R.string.recruit_applicant_info_edu_score,
                    scoreText, educationItem?.scale?.let { it.toDouble().toString() } ?: context?.getString(R.string.dash))
        }
    }


    inner class ExperienceViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),LayoutContainer{
        fun bindExperience(experienceItem: ExperienceItem?, position: Int) {
            // If experienceItems is null the comparison never matches, and the divider stays
            // visible.
            if (position == experienceItems?.size?.minus(1)) {
                item_work_exp_divider.visibility = View.GONE
            } else {
                item_work_exp_divider.visibility = View.VISIBLE
            }

            // Shows the designation followed by the bracketed job-type label, with a space between
            // them only when both are present; either alone appears without the space.
            var designation = StringBuilder()
            experienceItem?.designation?.apply {
                designation.append(this)
            }
            if (experienceItem?.employeeType != null) {
                if (designation.isNotEmpty()) {
                    designation.append(context?.resources?.getString(R.string.one_space))
                }
                context?.let {
                    designation.append(it.resources.getString(R.string.enclosing_bracket_with_content,
                            helper.getJobTypeLabel(experienceItem.employeeType, it)))
                }
            }
            if (designation.isNotEmpty()) {
                tv_work_exp_designation.visibility = View.VISIBLE
                tv_work_exp_designation.text = designation
            }else{
                tv_work_exp_designation.visibility = View.GONE
            }

            experienceItem?.company?.company?.apply {
                tv_work_exp_company.visibility = View.VISIBLE
                tv_work_exp_company.text = this
            }?:run{
                tv_work_exp_company.visibility = View.GONE
            }

            // Only an explicit true shows the current-employer label; false or null hides it.
            if (experienceItem?.isCurEmployer==true)
               tv_work_exp_curr_emp.visibility = View.VISIBLE
            else
                tv_work_exp_curr_emp.visibility= View.GONE

            experienceItem?.countryCityDetail?.countryCity?.apply {
                tv_work_exp_location.visibility = View.VISIBLE
                tv_work_exp_location.text = this
            }?: run{
                tv_work_exp_location.visibility = View.GONE
            }

            experienceItem?.rolesAndResponsibilities?.apply {
                tv_work_exp_roles.visibility = View.VISIBLE
                tv_work_exp_roles.text = this
            }?: run{
                tv_work_exp_roles.visibility = View.GONE
            }

            var years = StringBuilder()
            experienceItem?.companyExperienceInYears?.let {
                val quantity = it.toInt()
                // Years and months come from plural resources, with a space between them only when
                // both exist; for example, 2 and 3 produce the years string, a space, then the
                // months string.
                years.append(context?.resources?.getQuantityString(R.plurals.count_years, quantity,quantity))
            }
            experienceItem?.companyExperienceInMonths?.let {
                val quantity = it.toInt()
                experienceItem.companyExperienceInYears?.apply {
                    years.append(context?.resources?.getString(R.string.one_space))
                }
                years.append(context?.resources?.getQuantityString(R.plurals.count_months, quantity,quantity))
            }

            if (years.isNotEmpty()) {
                tv_work_exp_experience.text = years
                tv_work_exp_experience.visibility = View.VISIBLE
            } else {
                tv_work_exp_experience.visibility = View.GONE
            }
        }
    }

    // View types
    companion object {
        /**
         * These are the values getItemViewType returns. EDUCATION is also the initial listType, so
         * an adapter that no setter has touched counts education items.
         */
        const val EXPERIENCE = 1
        const val EDUCATION = 0
    }
}
