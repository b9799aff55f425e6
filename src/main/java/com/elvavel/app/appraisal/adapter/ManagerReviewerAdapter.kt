/*
 * Shows a paged list of manager-reviewer rows, followed by a progress footer while more pages may
 * exist. getItemCount adds the footer only when the list is non-empty and allLoaded is false, and
 * getItemViewType marks the position just past the last item as the footer. Binding that footer
 * calls loadMoreCallback unless loadingMore or allLoaded is set. The caller is therefore expected
 * to toggle those flags around each fetch and to pass the grown list through setData. Taps on a
 * row are reported to itemClickListener with the holder's current adapter position.
 */
package com.elvavel.app.appraisal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.appraisal.model.ManagerReviewerListResponseObject
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_manager_reviewer.*

class ManagerReviewerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // While true, rebinding the footer does not fire another page request.
    var loadingMore: Boolean = false
    // Once true, the footer row disappears from getItemCount and no more loads are triggered.
    var allLoaded: Boolean = false

    lateinit var helper: AppDisplayHelper
    private var items: List<ManagerReviewerListResponseObject> = arrayListOf()

    fun setData(data: List<ManagerReviewerListResponseObject>) {
        items = data
    }

    private var loadMoreCallback: (() -> Unit)? = null
    private var itemClickListener: ((position: Int) -> Unit)? = null

    // Either listener may be null, and then the matching event is simply ignored.
    fun setListeners(loadMoreCallback: (() -> Unit)?, itemClickListener: ((position: Int) -> Unit)?) {
        this.loadMoreCallback = loadMoreCallback
        this.itemClickListener = itemClickListener
    }

    // Captured in onCreateViewHolder, and used by bindItem for fallback strings.
    private var context: Context? = null

    // One extra footer row is shown while more pages can still be loaded
    override fun getItemCount(): Int {
        // For example, 10 items with allLoaded false give 11 rows, and position 10 is the footer.
        // An empty list gives 0 rows, so no footer appears and no load is triggered.
        return if (items.size != 0 && !allLoaded) {
            items.size + 1
        } else {
            items.size
        }
    }

    // Only the footer index equals items.size, and every real item lies below it.
    override fun getItemViewType(position: Int): Int = if (position == items.size) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is derived again from the position, so items[position] is indexed only for real
        // rows.
        when (getItemViewType(position)) {
            0 -> {
                val item = items[position]
                when (holder) {
                    is ManagerReviewerViewHolder -> holder.bindItem(item)
                }
            }
            1 -> {
                // position != 0 keeps a footer with no rows above it from starting a load.
                if (!loadingMore && !allLoaded && position != 0) {
                    loadMoreCallback?.invoke()
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_manager_reviewer, parent, false)
                ManagerReviewerViewHolder(itemView)
            }
            // The footer and any unexpected type both get the progress layout in a
            // GridItemViewHolder.
            1 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(itemView)
            }
        }
    }

    inner class ManagerReviewerViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindItem(item: ManagerReviewerListResponseObject?) {
            // Inside the block, item and context are non-null values, which is why
            // context.resources needs no safe call below.
            item.letIfBothNotNull(context) { item, context ->
                containerView.setOnClickListener {
                    // adapterPosition is read at click time, so it reflects moves since binding,
                    // and it is RecyclerView.NO_POSITION (-1) if the holder is no longer attached
                    // to a row.
                    itemClickListener?.invoke(adapterPosition)
                }
                reviewer_name.text = item.userDetail?.name
                ivEmployeeProfileImage.bindUserProfile(item.userDetail?.profileImg, item.userDetail?.name, helper)
                val reportingManager = item.userDetail?.reportingManager
                // Each branch writes every view the other branch touches, so recycled rows never
                // mix two users' data. A missing manager shows a long dash and hides the avatar.
                if (reportingManager != null) {
                    reporting_manager_value.text = reportingManager.name
                    reporting_manager_img.visibility = View.VISIBLE
                    reporting_manager_img.bindUserProfile(reportingManager.profileImg, reportingManager.name, helper)
                } else {
                    reporting_manager_value.text = context.resources?.getString(R.string.long_dash)
                    reporting_manager_img.visibility = View.GONE
                }
                val teamName = item.userDetail?.team?.name
                // The team name is also passed to bindUserProfile with a null image. When there is
                // no team, the value, title and image are all hidden.
                if (teamName != null) {
                    team_value.text = teamName
                    team_value.visibility = View.VISIBLE
                    team_img.visibility = View.VISIBLE
                    team_title.visibility = View.VISIBLE
                    team_img.visibility = View.VISIBLE
                    team_img.bindUserProfile(null, teamName, helper)
                } else {
                    team_value.visibility = View.GONE
                    team_title.visibility = View.GONE
                    team_img.visibility = View.GONE
                }
                val questionnaire = item.questionnaire
                // A missing questionnaire shows the same long-dash placeholder as a missing
                // manager.
                if (questionnaire != null) {
                    feedback_template_value.text = questionnaire.name
                } else {
                    feedback_template_value.text = context.resources?.getString(R.string.long_dash)
                }
            }
        }
    }
}
