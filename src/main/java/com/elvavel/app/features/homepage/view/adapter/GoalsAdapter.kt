/*
 * Binds goal records into fixed-width cards for a horizontally scrolling home page row. The host
 * assigns items, calls setScreenWidth and setListeners, and sets mHelper before any row is bound.
 * onCreateViewHolder inflates the same card layout for every row, sizes it to 80% of the screen
 * width and picks header, middle or footer margins from getItemViewType. GoalViewHolder.bind then
 * fills the title, due date, objective, type badge and achievement bar. The context captured when
 * holders are created is shared with bind for strings and drawables, and updateItem edits a row's
 * item in place and asks for a rebind.
 */
package com.elvavel.app.features.homepage.view.adapter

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
import com.elvavel.app.base.util.setHeaderCardsMargin
import com.elvavel.app.base.util.setMiddleCardsMargin
import com.elvavel.app.base.util.setTailCardsMargin
import com.elvavel.app.features.goal.model.mygoalrespoonse.ContentItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class GoalsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows to display, with null entries allowed; bind shows dashes or hides the bar for missing
     * values. Assigning a new list here does not notify the adapter by itself.
     */
    var items: List<ContentItem?>? = mutableListOf()
    private var onRetryListener: (() -> Unit)? = null;
    private var onItemClickListener: ((position: Int) -> Unit)? = null;
    private var onDeleteListener: ((position: Int) -> Unit)? = null;
    private var markAsClosedListener: ((position: Int) -> Unit)? = null;
    /**
     * Set through setScreenWidth; while it is null, onCreateViewHolder treats it as 0 and the
     * cards get zero width.
     */
    private var screenWidth: Int? = null
    /**
     * Captured from the parent in onCreateViewHolder and read by bind; until a holder has been
     * created it is null, and the strings looked up through it come out null.
     */
    private var context: Context? = null

    lateinit var sessionManager: BaseUrlProvider;

    /**
     * Must be assigned before the first bind, which uses it for dates and progress values; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mHelper: AppDisplayHelper;


    /**
     * Replaces all four callbacks at once; passing null clears the optional ones.
     */
    fun setListeners(
        onRetryListener: (() -> Unit)?,
        markAsClosedItemClickListener: (position: Int) -> Unit,
        onItemClickListener: ((position: Int) -> Unit)?,
        onDeleteListener: ((position: Int) -> Unit)?
    ) {
        this.onRetryListener = onRetryListener
        this.markAsClosedListener = markAsClosedItemClickListener
        this.onItemClickListener = onItemClickListener
        this.onDeleteListener = onDeleteListener;
    }

    fun setScreenWidth(width: Int) {
        screenWidth = width
    }

    override fun getItemCount() = items?.size ?: 0;

    /**
     * Position 0 is checked first, so a one-item list gets only the header type (2); with three
     * items the types are 2, 0, 1. When items is null the footer comparison falls back to 0, which
     * the header case has already taken.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> {
                // This is the header position
                return 2
            }
            (items?.size?.minus(1) ?: 0) -> {
                // This is the footer position
                return 1
            }
            else -> {
                return 0
            }
        }

    }

    /**
     * The item may be null; bind shows placeholders for that case.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (holder is GoalViewHolder) {
            holder.bind(item);
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context);
        val containerView = layoutInflater.inflate(R.layout.item_homepage_goals, parent, false);

        // Every branch inflates the same layout at 80% of the screen width and differs only in its
        // margin helper; for example, a width of 1080 gives 864 px cards. The else branch repeats
        // the footer setup for any other view type.
        when (viewType) {
            0 -> {
                val width = screenWidth ?: 0
                val layoutParams = containerView.layoutParams
                layoutParams.width = (width * 0.8).toInt()
                containerView.layoutParams = layoutParams
                context?.let {
                    containerView.setMiddleCardsMargin(it)
                }
                return GoalViewHolder(containerView)
            }
            1 -> {
                val width = screenWidth ?: 0
                val layoutParams = containerView.layoutParams
                layoutParams.width = (width * 0.8).toInt()
                containerView.layoutParams = layoutParams
                context?.let {
                    containerView.setTailCardsMargin(it)
                }
                return GoalViewHolder(containerView)
            }
            2 -> {
                val width = screenWidth ?: 0
                val layoutParams = containerView.layoutParams
                layoutParams.width = (width * 0.8).toInt()
                containerView.layoutParams = layoutParams
                context?.let {
                    containerView.setHeaderCardsMargin(it)
                }
                return GoalViewHolder(containerView)
            }
            else -> {
                val width = screenWidth ?: 0
                val layoutParams = containerView.layoutParams
                layoutParams.width = (width * 0.8).toInt()
                containerView.layoutParams = layoutParams
                context?.let {
                    containerView.setTailCardsMargin(it)
                }
                return GoalViewHolder(containerView)
            }
        }

    }



    fun setLoading(loading: Boolean) {
    }


    inner class GoalViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Sets every view it touches on each call, in both the present and missing cases, because
         * a recycled holder still carries the previous row's state.
         */
        fun bind(item: ContentItem?) {

            containerView.findViewById<TextView>(R.id.tv_my_goal_title).text = item?.details;
            // dueDate is converted with toLong and formatted by mHelper; a missing date shows the
            // long dash string.
            containerView.findViewById<TextView>(R.id.tv_my_goals_due_date).text =
                item?.dueDate?.let {
                    mHelper.formatMediumDate(it.toLong());
                } ?: context?.getString(R.string.long_dash);


            containerView.findViewById<TextView>(R.id.tv_my_goals_strategic_objective).text =
                item?.strategicObjective?.unit ?: context?.getString(R.string.long_dash);

            val itemGoalsMyObjectiveOverdueText = containerView.findViewById<TextView>(R.id.tv_my_goals_status);
            // The status label is always hidden here.
            itemGoalsMyObjectiveOverdueText.visibility = View.GONE;

            // Show the goal type label based on the goal type
            when (item?.goalType) {
                "TEAM" -> {
                    val itemGoalsIndividualOrTeamGoalText = containerView.findViewById<TextView>(R.id.tv_my_goals_type);
                    itemGoalsIndividualOrTeamGoalText.visibility = View.VISIBLE;
                    itemGoalsIndividualOrTeamGoalText.text = context?.getString(R.string.goal_team);
                    context?.let {
                        itemGoalsIndividualOrTeamGoalText.background =
                            ContextCompat.getDrawable(it, R.drawable.background_corner_fill_purple)
                    }
                }

                "ORGANIZATION" -> {
                    val itemGoalsIndividualOrTeamGoalText = containerView.findViewById<TextView>(R.id.tv_my_goals_type);
                    itemGoalsIndividualOrTeamGoalText.visibility = View.VISIBLE;
                    itemGoalsIndividualOrTeamGoalText.text = context?.getString(R.string.goal_organization);
                    context?.let {
                        itemGoalsIndividualOrTeamGoalText.background =
                            ContextCompat.getDrawable(it, R.drawable.background_corner_fill_orange_1)
                    }
                }

                else -> {
                    val itemGoalsIndividualOrTeamGoalText = containerView.findViewById<TextView>(R.id.tv_my_goals_type);
                    itemGoalsIndividualOrTeamGoalText.visibility = View.VISIBLE;
                    itemGoalsIndividualOrTeamGoalText.text = context?.getString(R.string.goal_individual);
                    context?.let {
                        itemGoalsIndividualOrTeamGoalText.background =
                            ContextCompat.getDrawable(it, R.drawable.background_corner_fill_lime_green)
                    }
                }
            }

            // The group is reset to visible and the dash hidden first, because the null branch
            // below flips both, and a reused holder would otherwise keep that state.
            containerView.findViewById<Group>(R.id.group_goal_target_achievement_item).visibility =
                View.VISIBLE;
            containerView.findViewById<TextView>(R.id.tv_target_achievement_dashed_value).visibility =
                View.GONE;
             // Three bands drive the bar, each scaled against 120 by mHelper.percentage after
             // toInt truncation. Up to 100, negatives included, both progress values follow the
             // value. Above 100 and up to 120, primary stops at 100 while secondary follows the
             // value. Above 120, primary stays at 100, secondary is set straight to 100 and the
             // break icon is shown. For example, 110 gives percentage(100, 120) and
             // percentage(110, 120), and the label shows "110.00 %".
             val achievementPercentage = item?.achievementPercentage;
             if (achievementPercentage != null) {
                 if (achievementPercentage <=100){
                     containerView.findViewById<ProgressBar>(R.id.pb_goal_target_achievement_value).progress =
                         mHelper.percentage(achievementPercentage.toInt(), 120);
                     containerView.findViewById<ProgressBar>(R.id.pb_goal_target_achievement_value).secondaryProgress =
                         mHelper.percentage(achievementPercentage.toInt(), 120);
                     containerView.findViewById<TextView>(R.id.tv_target_achievement_completed_value).text =
                         String.format("%,.2f %%", achievementPercentage);
                     containerView.findViewById<ImageView>(R.id.img_rating_break).visibility = View.GONE;
                 }else if (achievementPercentage>100 && achievementPercentage <= 120){
                     containerView.findViewById<ProgressBar>(R.id.pb_goal_target_achievement_value).progress =
                         mHelper.percentage(100, 120);
                     containerView.findViewById<ProgressBar>(R.id.pb_goal_target_achievement_value).secondaryProgress =
                         mHelper.percentage(achievementPercentage.toInt(), 120);
                     containerView.findViewById<TextView>(R.id.tv_target_achievement_completed_value).text =
                         String.format("%,.2f %%", achievementPercentage);

                     containerView.findViewById<ImageView>(R.id.img_rating_break).visibility = View.GONE;
                 }else{
                     containerView.findViewById<ProgressBar>(R.id.pb_goal_target_achievement_value).progress =
                         mHelper.percentage(100, 120);
                         containerView.findViewById<ProgressBar>(R.id.pb_goal_target_achievement_value).secondaryProgress =100;

                     containerView.findViewById<TextView>(R.id.tv_target_achievement_completed_value).text =
                         String.format("%,.2f %%", achievementPercentage);
                     containerView.findViewById<ImageView>(R.id.img_rating_break).visibility = View.VISIBLE;


                 }
            } else {
                // With no percentage the break icon and the bar group are made INVISIBLE, which
                // keeps their space, and the dashed placeholder is shown instead.
                containerView.findViewById<ImageView>(R.id.img_rating_break).visibility = View.INVISIBLE;
                 containerView.findViewById<Group>(R.id.group_goal_target_achievement_item).visibility =
                     View.INVISIBLE;
                 containerView.findViewById<TextView>(R.id.tv_target_achievement_dashed_value).visibility =
                     View.VISIBLE;
            }


            // adapterPosition is read at tap time, so the callback gets the row's current position
            // even after inserts or moves; RecyclerView gives NO_POSITION (-1) for a holder no
            // longer in the adapter.
            itemView.setOnClickListener {
                onItemClickListener?.invoke(adapterPosition)
            }
        }


    }

    /**
     * Copies five fields onto the existing item at position rather than replacing it, so goalType
     * and any other fields keep their old values, and then rebinds that row. A null slot is left
     * unchanged but is still notified, and a position outside the list throws from get.
     */
    fun updateItem(position: Int, item: ContentItem?) {
        items?.get(position)?.details = item?.details;
        items?.get(position)?.strategicObjective = item?.strategicObjective;
        items?.get(position)?.dueDate = item?.dueDate;
        items?.get(position)?.achievementMetric = item?.achievementMetric;
        items?.get(position)?.achievementPercentage = item?.achievementPercentage;
        notifyItemChanged(position)
    }
}
