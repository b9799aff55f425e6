/*
 * Renders work experience entries in a RecyclerView, each row showing title with job type,
 * company, a month-year duration, location and description, and hiding each view whose data is
 * missing. setData supplies the list and turns the access mode into the editable flag,
 * setAttachmentButtonListener supplies the edit callback, and bind reads these shared fields when
 * each row is bound. The context captured in onCreateViewHolder and the injected helper provide
 * strings, job-type labels and date formatting, so helper must be injected before the first bind.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceValueItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer

class WorkExperienceAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned from the parent on every onCreateViewHolder call, so bind can read resources
     * through it.
     */
    var context: Context? = null
        private set
    private var workExperiences: ArrayList<WorkExperienceValueItem>? = ArrayList()
    private var editable = false
    /**
     * Nullable, so tapping edit before a listener is set does nothing instead of throwing.
     */
    private var attachmentButtonListener: ((Int) -> Unit)? = null


    @Inject
    lateinit var helper: AppDisplayHelper

    @Inject
    lateinit var dataHelper: BaseUrlProvider


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return WorkExperienceViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_work_experience,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null list gives getItemCount 0, so this runs only when workExperiences is non-null.
        val experience = workExperiences?.get(position)
        (holder as? WorkExperienceViewHolder)?.bind(experience)
    }

    override fun getItemCount() = workExperiences?.size ?: 0

    /**
     * This does not notify the adapter. editable is set from mode on each call, so it is true
     * only for READ_WRITE.
     */
    fun setData(data: ArrayList<WorkExperienceValueItem>, mode: String?) {
        this.workExperiences = data
        editable = mode == "READ_WRITE"
    }

    fun setAttachmentButtonListener(attachmentButtonListener: ((Int) -> Unit)) {
        this.attachmentButtonListener = attachmentButtonListener
    }

    inner class WorkExperienceViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(experience: WorkExperienceValueItem?) {
            // Only the last row hides its divider: with 3 items the row at position 2 hides it and
            // positions 0 and 1 show it.
            if (adapterPosition == workExperiences?.size?.minus(1)) {
                itemView.findViewById<View>(R.id.item_work_exp_divider).apply {
                    visibility = View.GONE
                }
            } else {
                itemView.findViewById<View>(R.id.item_work_exp_divider).visibility = View.VISIBLE
            }

            if (editable == true) {
                itemView.findViewById<ImageView>(R.id.img_edit_work_item).apply {
                    visibility = View.VISIBLE
                    // Set again on each bind and reads adapterPosition when tapped, so the
                    // callback gets the row's current position, or -1 if the item is pending
                    // removal.
                    setOnClickListener {
                        attachmentButtonListener?.invoke(adapterPosition)
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.img_edit_work_item).visibility = View.GONE
            }

            // Designation with job type
            val designationBuilder = StringBuilder().apply {
                experience?.title?.let { append(it) }
                val jobType = experience?.employmentType
                // The job type is shown only with a context; title "T" and a type give "T", the
                // one_space string, then the label wrapped by enclosing_bracket_with_content, and
                // without a title no leading space is added.
                if (experience != null && jobType != null) {
                    if (isNotEmpty()) append(context?.resources?.getString(R.string.one_space))
                    context?.let { ctx ->
                        append(
                            ctx.resources.getString(
                                R.string.enclosing_bracket_with_content,
                                helper.getJobTypeLabel(jobType, ctx)
                            )
                        )
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.tv_work_exp_designation).apply {
                if (designationBuilder.isNotEmpty()) {
                    visibility = View.VISIBLE
                    text = designationBuilder
                } else {
                    visibility = View.GONE
                }
            }

            // Company
            val companyName = experience?.company?.company
            // The company name goes into the designation-type view, which is hidden when there is
            // no company.
            itemView.findViewById<TextView>(R.id.tv_work_exp_designation_type).apply {
                if (companyName != null) {
                    visibility = View.VISIBLE
                    text = companyName
                } else {
                    visibility = View.GONE
                }
            }

            // Duration
            val durationBuilder = StringBuilder().apply {
                // Dates are converted with toLong and formatted by the helper: start only gives
                // "start", end only gives "end", and both give "start", then one_space, dash,
                // one_space, then "end".
                experience?.startDate?.toLong()?.let { startDate ->
                    itemView.findViewById<TextView>(R.id.tv_work_exp_experience).visibility = View.VISIBLE
                    append(helper.formatMonthYear(startDate))
                }

                experience?.endDate?.toLong()?.let { endDate ->
                    if (experience?.startDate != null) {
                        append(context?.getString(R.string.one_space))
                        append(context?.getString(R.string.dash))
                        append(context?.getString(R.string.one_space))
                    }
                    append(helper.formatMonthYear(endDate))
                }
            }

            itemView.findViewById<TextView>(R.id.tv_work_exp_experience).apply {
                // Any earlier visibility change to this view is overridden here, so its final
                // state depends only on whether a duration was built.
                if (durationBuilder.isNotEmpty()) {
                    text = durationBuilder
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // Location
            val locationText = experience?.location?.countryCity
            itemView.findViewById<TextView>(R.id.tv_work_exp_location).apply {
                if (locationText != null) {
                    visibility = View.VISIBLE
                    text = locationText
                } else {
                    visibility = View.GONE
                }
            }

            // Description
            val description = experience?.description
            // Any non-null description is shown, including an empty string; only null hides the
            // roles view.
            if (description != null) {
                itemView.findViewById<TextView>(R.id.tv_work_exp_roles).apply {
                    visibility = View.VISIBLE
                    text = description
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_work_exp_roles).visibility =
                    View.GONE
            }
        }
    }

    companion object {
        private val LOG_TAG: String = AdditionalDetailsAdapter::class.java.simpleName
    }
}
