/*
 * Shows a list of goals followed by a progress row that drives paging. The owner passes in the
 * list, the end-reached and loading flags and the callbacks through setters, and must set mHelper
 * before any row binds. While more pages remain, getItemCount and getItemViewType add one footer
 * row after the goals, and binding that footer asks the owner for the next page. Each goal row
 * shows title, due date, objective unit, requester, assignee and an achievement bar.
 */
package com.elvavel.app.features.goal.adapter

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
import com.elvavel.app.features.goal.model.mygoalrespoonse.ContentItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_comment_section_goals.*

class GoalCommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // Holds the caller's own list rather than a copy, so removeItem changes that list as well;
    // null means no rows.
    private var items: MutableList<ContentItem?>? = arrayListOf()
    private var onLoadMoreListener: (() -> Unit)? = null
    private var onItemClickListener: ((Int) -> Unit)? = null
    private var onItemActionListener: ((Int) -> Unit)? = null
    private var onMarkAsClosedListener: ((Int) -> Unit)? = null
    private var endReached = false
    private var loading = false
    // Taken from the parent in onCreateViewHolder and read by bind for fallback text and profile
    // taps, so it stays null until the first holder is created.
    private var context: Context? = null
    // Must be assigned before any goal row binds, since bind uses it to format dates, compute bar
    // progress and pass to bindUserProfile.
    lateinit var mHelper: AppDisplayHelper
    lateinit var tracker: BaseUrlProvider
    fun removeItem(position: Int) {
        // The position must index a goal. The footer row has no backing item, and goes with the
        // last goal, as an empty list shows none.
        items?.removeAt(position)
        // Example: one goal with more pages pending gives two rows, the goal and the footer, and
        // removing it leaves zero rows, so two removals are reported.
        if (items?.isEmpty() == true && !endReached) notifyItemRangeRemoved(position, 2) else notifyItemRemoved(position)
    }

    // Only swaps the reference and notifies nothing, so the caller must refresh the view.
    fun setItems(items: MutableList<ContentItem?>?) {
        this.items = items
    }

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    fun setListeners(
        onLoadMoreListener: (() -> Unit)?,
        markAsClosedItemClickListener: ((Int) -> Unit),
        onItemClickListener: ((Int) -> Unit)?,
        onItemActionListener: ((Int) -> Unit)?
    ) {
        this.onLoadMoreListener = onLoadMoreListener
        this.onMarkAsClosedListener = markAsClosedItemClickListener
        this.onItemClickListener = onItemClickListener
        this.onItemActionListener = onItemActionListener
    }

    // The adapter never sets this flag itself. The owner must set it to true while a page loads,
    // or every rebind of the footer calls onLoadMoreListener again.
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getItemCount(): Int {
        val list = items ?: return 0
        // Example: five goals with more pages pending give six rows, with the footer at position
        // 5. An empty list shows no footer.
        return if (list.isEmpty() || endReached) list.size else list.size + 1
    }

    // 1 marks the trailing progress row, 0 a goal row
    override fun getItemViewType(position: Int): Int {
        return items?.let {
            if (position == it.size) 1
            else 0
        } ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {

            0 -> {
                (holder as? GoalItemViewHolder)?.bind(items?.get(position))
            }

            // Loading is requested during binding, so it happens when the footer comes into view.
            // The position check stops a footer in the first slot from firing.
            1 -> {
                if (!loading && !endReached) {
                    if (position != 0) {
                        onLoadMoreListener?.invoke()
                    }
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                GoalItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_comment_section_goals, parent, false)
                )
            }
            else -> {
                // Every view type other than 0 gets the progress layout.
                GridItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                )
            }
        }
    }

    inner class GoalItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {


        fun bind(item: ContentItem?) {
            tv_my_goal_title.text = item?.details
            // A missing due date or objective shows the long dash string.
            tv_my_goals_due_date.text = item?.dueDate?.let {
                mHelper.formatMediumDate(it.toLong())
            } ?: context?.getString(R.string.long_dash)

            tv_my_goals_strategic_objective.text = item?.strategicObjective?.unit
                ?: context?.getString(R.string.long_dash)

            //Assignments.....................................................................................................
            letIfBothNotNull(
                item?.requestedBy?.userId,
                context as? AppCompatActivity
            ) { requestedById, context ->
                img_requested_by.setQuickProfileIdForImage(
                    requestedById,
                    context
                )
                tv_requested_by.setQuickProfileIdForText(requestedById, context)
            }
            // The tap targets above are set only when the user id exists and the context is an
            // AppCompatActivity, while the image and name here are bound in every case.
            img_requested_by.bindUserProfile(
                item?.requestedBy?.profileImg,
                item?.requestedBy?.name,
                mHelper
            )
            tv_requested_by.text = item?.requestedBy?.name


            letIfBothNotNull(
                item?.assignedTo?.userId,
                context as? AppCompatActivity
            ) { assignedToId, context ->
                img_assigned_to.setQuickProfileIdForImage(
                    assignedToId,
                    context
                )
                tv_assigned_to.setQuickProfileIdForText(assignedToId, context)
            }
            img_assigned_to.bindUserProfile(
                item?.assignedTo?.profileImg,
                item?.assignedTo?.name,
                mHelper
            )
            tv_assigned_to.text = item?.assignedTo?.name





            // Visibilities are reset on every bind because holders are recycled, and a state left
            // over from a previous goal would otherwise show.
            group_goal_target_achievement_item.visibility = View.VISIBLE
            tv_target_achievement_dashed_value.visibility = View.GONE
            item?.achievementPercentage?.let { achievement ->
                val value = achievement.toDouble()


                // Example: 85 sets both progress values to mHelper.percentage(85, 120). 110 keeps
                // the primary at mHelper.percentage(100, 120) and moves only the secondary to
                // mHelper.percentage(110, 120). 130 sets the secondary to a plain 100 and shows
                // img_rating_break.
                when {
                    value <= 100 -> {
                        pb_goal_target_achievement_value.progress =
                            mHelper.percentage(value.toInt(), 120)
                        pb_goal_target_achievement_value.secondaryProgress =
                            mHelper.percentage(value.toInt(), 120)
                        // Uses the default locale with grouping and two decimals, so 1234.5 shows
                        // as "1,234.50 %" in English locales.
                        tv_target_achievement_completed_value.text = "%,.2f %%".format(value)
                        img_rating_break.visibility = View.GONE

                    }
                    value > 100 && value <= 120 -> {
                        pb_goal_target_achievement_value.progress = mHelper.percentage(100, 120)
                        pb_goal_target_achievement_value.secondaryProgress =
                            mHelper.percentage(value.toInt(), 120)
                        tv_target_achievement_completed_value.text = "%,.2f %%".format(value)
                        img_rating_break.visibility = View.GONE

                    }

                    else -> {
                        pb_goal_target_achievement_value.progress = mHelper.percentage(100, 120)
                        pb_goal_target_achievement_value.secondaryProgress = 100
                        tv_target_achievement_completed_value.text = "%,.2f %%".format(value)
                        img_rating_break.visibility = View.VISIBLE

                    }

                }
            } ?: run {
                // With no achievement value, the bar group is hidden but keeps its space, and the
                // dashed placeholder takes its place.
                img_rating_break.visibility = View.INVISIBLE
                group_goal_target_achievement_item.visibility = View.INVISIBLE
                tv_target_achievement_dashed_value.visibility = View.VISIBLE

            }



            // adapterPosition is read at tap time, so it reflects removals made after binding. It
            // is RecyclerView.NO_POSITION (-1) if the row has left the adapter.
            itemView.setOnClickListener {
                onItemClickListener?.invoke(adapterPosition)
            }

        }

    }
}
