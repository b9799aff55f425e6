/*
 * Shows a paged list of goals in a RecyclerView, with one extra loader row after the goals while
 * more pages remain. The host fills items, updates isLastPage and isLoading, and must assign
 * mHelper before any goal row is bound, since binding reads it. Binding the loader row calls the
 * load-more callback, so scrolling to the end requests the next page. Goal rows show title, due
 * date, unit, a status badge, a type badge and an achievement bar scaled against 120 percent, and
 * a tap reports the row's adapter position through the item click callback.
 */
package com.elvavel.app.features.goal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.goal.model.mygoalrespoonse.ContentItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper

import kotlinx.android.extensions.LayoutContainer

class MyGoalsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null entries are allowed and bind as a row with no title and dashes for due date and unit.
     */
    var items: MutableList<ContentItem?>? = ArrayList()
    private var loadMoreListener: (() -> Unit)? = null
    private var itemClickListener: ((clickedPosition: Int) -> Unit)? = null
    private var statusClickListener: ((position: Int) -> Unit)? = null
    private var markAsClosedListener: ((clickedPosition: Int) -> Unit)? = null
    /**
     * When true, getItemCount leaves out the loader row and the load-more callback is no longer
     * invoked.
     */
    var isLastPage = false
    /**
     * Guards against repeated load-more calls while the loader row is rebound during a request.
     */
    var isLoading = false
    /**
     * Captured in onCreateViewHolder and read by every holder for strings and drawables, so it
     * stays null until the first holder is created.
     */
    private var context: Context? = null
    lateinit var tracker: BaseUrlProvider
    /**
     * Read on each bind, so a change shows only once rows are rebound.
     */
    var hideStatus = false
    lateinit var mHelper: AppDisplayHelper


    /**
     * The position must be inside the current list, or removeAt throws. Removing the last goal
     * also removes the loader row, as an empty list shows none.
     */
    fun removeItem(position: Int){
        items?.removeAt(position)
        // If the last goal is removed while more pages remain, the count drops from 2 to 0 (goal
        // plus loader), so two rows are reported removed; otherwise only the goal row is.
        if (items?.isEmpty() == true && !isLastPage) notifyItemRangeRemoved(position, 2) else notifyItemRemoved(position)
    }
    fun setListeners(
        onLoadMore: (() -> Unit)?,
        markAsClosedListener: (clickedItemPosition:Int) -> Unit,
        onItemClick: ((clickedItemPosition:Int) -> Unit)?,
        onStatusClick: ((clickedItemPosition:Int) -> Unit)?) {
        this.loadMoreListener = onLoadMore
        this.markAsClosedListener = markAsClosedListener
        this.itemClickListener = onItemClick
        this.statusClickListener = onStatusClick
    }

    /**
     * Example: 5 goals with more pages gives 6 rows, the sixth being the loader; on the last page
     * it gives 5; an empty or null list gives 0, so no loader shows.
     */
    override fun getItemCount() = if (items?.size == 0 || isLastPage) (items?.size ?: 0) else (items?.size?.plus(1) ?: 0)

    /**
     * Type 1 matches only the index just past the last goal, which exists only when getItemCount
     * added the loader row.
     */
    override fun getItemViewType(position: Int) = if (position == items?.size) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as? MyGoalViewHolder)?.bindItem(item = items?.get(position))
            // Binding the loader row is what triggers the next page, but only when no load is
            // running and more pages remain.
            1 -> if (!isLoading && !isLastPage && position != 0) loadMoreListener?.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // Type 0 inflates a goal row; any other type inflates the progress bar layout.
        return if (viewType == 0) MyGoalViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_my_goals_home, parent, false)
        ) else GridItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
        )
    }

    /**
     * Inner so it can read the adapter's context, hideStatus, mHelper and click listener.
     */
    inner class MyGoalViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindItem(item: ContentItem?) {
            containerView.findViewById<TextView>(R.id.tv_my_goal_title).text = item?.details
            // A missing due date shows the long dash string.
            containerView.findViewById<TextView>(R.id.tv_my_goals_due_date).text = item?.dueDate?.formatDefaultDate() ?: context?.getString(R.string.long_dash)
            containerView.findViewById<TextView>(R.id.tv_my_goals_strategic_objective).text = item?.strategicObjective?.unit ?: context?.getString(R.string.long_dash)

            containerView.findViewById<TextView>(R.id.tv_my_goals_status).apply {
                if (hideStatus) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = item?.status
                    // CLOSED maps to green and OVERDUE to red; ACTIVE and any other or null status
                    // use the accent background.
                    background = when (item?.status) {
                        "CLOSED" -> context?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.background_corner_fill_green
                            )
                        }
                        "OVERDUE" -> context?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.background_corner_fill_red
                            )
                        }
                        "ACTIVE" -> context?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.background_corner_fill_accent
                            )
                        }
                        else -> context?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.background_corner_fill_accent
                            )
                        }
                    }
                }
            }

            containerView.findViewById<TextView>(R.id.tv_my_goals_type).apply {
                visibility = View.VISIBLE
                // Only TEAM and ORGANIZATION get their own label; any other value, including null,
                // is shown as individual.
                when (item?.goalType) {
                    "TEAM" -> {
                        text = context?.getString(R.string.goal_team)
                        context?.let { background = ContextCompat.getDrawable(it, R.drawable.background_corner_fill_purple) }
                    }
                    "ORGANIZATION" -> {
                        text = context?.getString(R.string.goal_organization)
                        context?.let { background = ContextCompat.getDrawable(it, R.drawable.background_corner_fill_orange_1) }
                    }
                    else -> {
                        text = context?.getString(R.string.goal_individual)
                        context?.let { background = ContextCompat.getDrawable(it, R.drawable.background_corner_fill_lime_green) }
                    }
                }
            }


            // Visibilities are reset on every bind because holders are recycled, so a row last
            // bound to a goal without a percentage would otherwise stay hidden.
            containerView.findViewById<Group>(R.id.group_goal_target_achievement_item).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_target_achievement_dashed_value).visibility = View.GONE
            item?.achievementPercentage?.let { percent ->
                    when {
                        // Both bars get the same value from mHelper.percentage with the percent
                        // truncated to Int and 120, so 99.9 is passed as 99.
                        percent <= 100 -> {
                            containerView.findViewById<ProgressBar>(R.id.pb_goal_target_achievement_value).apply {
                                progress = mHelper.percentage(percent.toInt(), 120)
                                secondaryProgress = mHelper.percentage(percent.toInt(), 120)
                            }
                            // Formats with grouping and two decimals in the default locale, e.g.
                            // 1234.5 becomes "1,234.50 %" in English.
                            containerView.findViewById<TextView>(R.id.tv_target_achievement_completed_value).text = "%,.2f %%".format(percent);
                            containerView.findViewById<ImageView>(R.id.img_rating_break).visibility = View.GONE
                        }
                        // From just above 100 up to 120 the primary bar stays at the 100 value and
                        // the secondary bar carries the real value, e.g. 110 gives progress from
                        // 100 and secondaryProgress from 110.
                        percent > 100 && percent <=120 -> {
                            containerView.findViewById<ProgressBar>(R.id.pb_goal_target_achievement_value).apply {
                                progress = mHelper.percentage(100, 120)
                                secondaryProgress = mHelper.percentage(percent.toInt(), 120)
                            }
                            containerView.findViewById<ImageView>(R.id.img_rating_break).visibility = View.GONE
                            containerView.findViewById<TextView>(R.id.tv_target_achievement_completed_value).text = "%,.2f %%".format(percent);
                        }
                        else -> {
                            containerView.findViewById<ProgressBar>(R.id.pb_goal_target_achievement_value).apply {
                                progress = mHelper.percentage(100, 120)
                                // Above 120 the secondary bar is set to the raw value 100 instead
                                // of a scaled one, and only this branch shows the break icon.
                                secondaryProgress = 100
                            }
                            containerView.findViewById<ImageView>(R.id.img_rating_break).visibility = View.VISIBLE
                            containerView.findViewById<TextView>(R.id.tv_target_achievement_completed_value).text = "%,.2f %%".format(percent);
                        }
                    }
                } ?: kotlin.run {
                    // With no percentage the whole achievement group is hidden, keeping its space,
                    // and the dashed value is shown in its place.
                    containerView.findViewById<ImageView>(R.id.img_rating_break).visibility = View.INVISIBLE
                    containerView.findViewById<Group>(R.id.group_goal_target_achievement_item).visibility = View.INVISIBLE
                    containerView.findViewById<TextView>(R.id.tv_target_achievement_dashed_value).visibility = View.VISIBLE
                }

            // adapterPosition is read at tap time, so it reflects removals since binding; it is
            // RecyclerView.NO_POSITION while the row is being removed.
            itemView?.setOnClickListener {
                itemClickListener?.invoke(adapterPosition)
            }

        }

        /**
         * Any Number due date is converted to Long, dropping fractions, before mHelper formats it.
         */
        private fun Number.formatDefaultDate() = mHelper.formatDefaultDate(this.toLong())
    }
}
