/*
 * Lists a profile's education entries in a RecyclerView, one item_education row per entry. setData
 * supplies the list and a permission string; only "READ_WRITE" makes each row show an edit icon,
 * and a click on it passes the row position to the listener from setAttachmentButtonListener.
 * onCreateViewHolder keeps the parent's Context, which bind later uses for string resources. bind
 * sets both the shown and hidden state of each view it touches, so a recycled row does not keep
 * the previous entry's visibility.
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
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.userprofile.model.education.EducationValueItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class EducationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable backing list: getItemCount treats null as zero rows, and setData stores the
     * caller's list reference as is.
     */
    private var items: ArrayList<EducationValueItem>? = arrayListOf()

    /**
     * Null until the first row is created, which is why every string lookup in bind goes through a
     * safe call.
     */
    private var context: Context? = null
    private var readWrite: Boolean = false

    private var attachmentButtonListener: ((Int) -> Unit)? = null

    /**
     * Must be assigned before any row with a start or end date is bound, or bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var helper : AppDisplayHelper
    lateinit var baseUrlProvider : BaseUrlProvider
    fun setData(
        arrayList: ArrayList<EducationValueItem>,
        permission: String?
    ) {
        items = arrayList
        // Any other value, including null, leaves every row read-only.
        readWrite = permission == "READ_WRITE"
    }

    fun setAttachmentButtonListener(listener: (Int) -> Unit) {
        attachmentButtonListener = listener
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        (holder as? EducationViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Kept before inflating so that later bind calls can resolve string resources.
        this.context = parent.context
        return EducationViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_education,
                parent, false
            )
        )
    }

    inner class EducationViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(education: EducationValueItem?) {
            // Hides the divider under the last row only: with 3 items, position 2 equals 3 - 1.
            // With a null list the right side is null, so the divider stays visible.
            if (adapterPosition == items?.size?.minus(1))
                containerView.findViewById<View>(R.id.item_education_divider).visibility = View.GONE
            else
                containerView.findViewById<View>(R.id.item_education_divider).visibility = View.VISIBLE

            if(readWrite) {
                containerView.findViewById<ImageView>(R.id.img_edit_education_item).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // adapterPosition is read at click time, so the listener gets the row's
                        // current position rather than the one from bind.
                        attachmentButtonListener?.invoke(adapterPosition)
                    }
                }
            } else {
                containerView.findViewById<ImageView>(R.id.img_edit_education_item).visibility = View.GONE
            }

            // Falls back to whichever of degree / field of study is present
            letIfBothNotNull(education?.degree, education?.fieldOfStudy) { degree, fieldOfStudy ->

                context?.let {
                    // Formats both values into recruit_applicant_info_degree; this path needs a
                    // non-null context.
                    containerView.findViewById<TextView>(R.id.tv_education_degree).apply {
                        visibility = View.VISIBLE
                        text = this@EducationAdapter.context?.getString(
                            R.string.recruit_applicant_info_degree,
                            degree, fieldOfStudy
                        )
                    }
                }
            } ?: kotlin.run {
                // Reached when the combined branch yields null. Degree alone is preferred over
                // fieldOfStudy, and with neither the view is hidden.
                education?.degree?.let {
                    containerView.findViewById<TextView>(R.id.tv_education_degree).apply {
                        visibility = View.VISIBLE
                        text = it
                    }
                } ?: kotlin.run {
                    education?.fieldOfStudy?.let {
                        containerView.findViewById<TextView>(R.id.tv_education_degree).apply {
                            visibility = View.VISIBLE
                            text = it
                        }
                    } ?: kotlin.run {
                        containerView.findViewById<TextView>(R.id.tv_education_degree).visibility = View.GONE
                    }
                }
            }

            // The name sits one level down in the school object; a null at either level hides the
            // view.
            education?.school?.school?.let {

                containerView.findViewById<TextView>(R.id.tv_education_school).apply {
                    visibility = View.VISIBLE
                    text = it
                }
            } ?: kotlin.run {
                containerView.findViewById<TextView>(R.id.tv_education_school).apply {
                    visibility = View.GONE
                }
            }
            // Example: start only gives the formatted start; both give start, one_space, dash,
            // one_space, end; end only gives the end alone.
            val date = StringBuilder()
            education?.startDate?.let {

                // Dates arrive as numeric strings; toLong throws NumberFormatException on any
                // other text.
                val startDate = it.toLong()
                containerView.findViewById<TextView>(R.id.tv_education_date).visibility = View.VISIBLE
                date.append(helper.formatMonthYear(startDate))
            }
            education?.let {
                it.endDate?.let { endDateStr ->
                    val endDate = endDateStr.toLong()
                    it.startDate?.let { startDate ->
                        startDate.toLong().apply {
                            date.append(context?.getString(R.string.one_space))
                            date.append(context?.getString(R.string.dash))
                            date.append(context?.getString(R.string.one_space))
                        }
                    }
                    date.append(helper.formatMonthYear(endDate))
                }
            }
            // Empty only when neither date is present.
            if (date.isNotEmpty()) {
                containerView.findViewById<TextView>(R.id.tv_education_date).apply {
                    text = date
                    visibility = View.VISIBLE
                }
            } else {
                containerView.findViewById<TextView>(R.id.tv_education_date).visibility =
                    View.GONE
            }
            // The dash string is the placeholder for whichever of score and scale is missing.
            var score = context?.getString(R.string.dash)
            var scale = context?.getString(R.string.dash)
            education?.score?.let {
                // The value is shown through Double, so "3" appears as "3.0".
                score = it.toDouble().toString()
                containerView.findViewById<TextView>(R.id.tv_education_score).visibility = View.VISIBLE
            } ?: kotlin.run {
                // The view is hidden here, but its text is still set below.
                containerView.findViewById<TextView>(R.id.tv_education_score).visibility = View.GONE
            }

            education?.scale?.let {
                scale = it.toDouble().toString()
            }
            containerView.findViewById<TextView>(R.id.tv_education_score).apply {
                text = this@EducationAdapter.context?.getString(
                    R.string.recruit_applicant_info_edu_score,
                    score, scale
                )
            }
        }
    }
}
