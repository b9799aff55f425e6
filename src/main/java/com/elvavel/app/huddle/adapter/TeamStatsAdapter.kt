/*
 * Lists team statistic cards, each with a team avatar, a name and four percentages, followed by a
 * progress footer that requests the next page when it is bound. The caller sets items, loading and
 * endReached through setters that do not notify, so it must call a notify method itself. In
 * fixed-width mode the first card gets its own view type and header margins, and later cards get
 * middle margins. Each fixed-width card is sized to 80% of the width passed to setParentWidth.
 * onCreateViewHolder stores the parent context that bind later needs for strings and colors.
 */
package com.elvavel.app.huddle.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.setHeaderCardsMargin
import com.elvavel.app.base.util.setMiddleCardsMargin
import com.elvavel.app.base.util.setTailCardsMargin
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.huddle.model.TeamStatsResponse
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class TeamStatsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    /**
     * While true, getItemCount drops the footer row and onBindViewHolder will not request another
     * page.
     */
    private var loading: Boolean = false
    /**
     * Once true, the footer can still appear, but binding it no longer calls onEndReachedListener.
     */
    private var endReached: Boolean = false
    private var items: List<TeamStatsResponse?> = arrayListOf()
    private var paginationListener: ((Int) -> Unit)? = null
    private var onEndReachedListener: (() -> Unit)? = null
    lateinit var helper: AppDisplayHelper
    /**
     * Stays null until setParentWidth is called; until then, fixed-width cards are created with
     * width 0.
     */
    private var parentWidth: Int? = null
    /**
     * Controls both the view types from getItemViewType and the card width in onCreateViewHolder.
     * Holders that already exist keep their old width.
     */
    private var fixedWidthEnabled = false

    inner class TeamStatsViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Depending on helper.hasDecimalPart, a whole value such as 42.0 shows as "42 %" and 42.5
         * shows as "42.5 %". The last character, the percent sign, is drawn at 70% size in the
         * given color.
         */
        private fun bindPercent(
            context: Context,
            percent: Double?,
            view: TextView,
            colorRes: Int
        ) {
            percent?.let {
                val string = SpannableString(
                    if (helper.hasDecimalPart(it)) "$it %" else "${
                        it.toInt()
                    } %"
                )
                string.setSpan(
                    RelativeSizeSpan(0.7f),
                    string.length - 1,
                    string.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                view.text = string
                view.setTextColor(ContextCompat.getColor(context, colorRes))
            } ?: run {
                // A null percentage shows the dash string, and the text color is left as it was.
                view.text = context.getString(R.string.dash)
            }
        }

        /**
         * Each stat block reuses the same child ids, so the lookup is scoped to one included block
         * to reach that block's own title and percent views.
         */
        private fun findTextView(view: View, @IdRes childViewId: Int): TextView =
            view.findViewById(childViewId)

        fun bind(response: TeamStatsResponse?) {
            // A null response leaves the recycled card showing whatever it held before.
            response ?: return
            response?.teamModel?.let {
                containerView.findViewById<ProfileImageView>(R.id.huddle_team_image).bindUserProfile(
                    it.profileImg,
                    it.teamName,
                    helper
                )
                containerView.findViewById<TextView>(R.id.huddle_team_name).text = it.teamName
            }
            // Uses the context stored by onCreateViewHolder to load the four fixed titles and the
            // stat colors.
            context?.let { context ->
                findTextView(
                    containerView.findViewById(R.id.team_stat_item_checkin),
                    R.id.item_stat_title
                ).text =
                    context.getString(R.string.huddle_checkin_stat)
                findTextView(
                    containerView.findViewById(R.id.team_stat_item_objectives),
                    R.id.item_stat_title
                ).text = context.getString(R.string.huddle_objectives)
                findTextView(
                    containerView.findViewById(R.id.team_stat_item_blocked),
                    R.id.item_stat_title
                ).text = context.getString(R.string.huddle_blocked)
                findTextView(
                    containerView.findViewById(R.id.team_stat_item_sentiment),
                    R.id.item_stat_title
                ).text = context.getString(R.string.huddle_sentiment)
                // If checkIn is null, its percent view shows a dash on this bind. The same
                // applies to the other three stats.
                response?.dashboardStatsModel.let {
                    bindPercent(
                        context,
                        it?.checkIn?.percentage,
                        findTextView(
                            containerView.findViewById(
                                R.id.team_stat_item_checkin
                            ), R.id.item_stat_percent
                        ), R.color.huddle_text_blue
                    )
                }

                response?.dashboardStatsModel.let {
                    bindPercent(
                        context,
                        it?.objectiveMet?.percentage,
                        findTextView(
                            containerView.findViewById(
                                R.id.team_stat_item_objectives
                            ), R.id.item_stat_percent
                        ), R.color.huddle_text_green
                    )
                }

                response?.dashboardStatsModel.let {
                    bindPercent(
                        context,
                        it?.blocked?.percentage,
                        findTextView(
                            containerView.findViewById(
                                R.id.team_stat_item_blocked
                            ), R.id.item_stat_percent
                        ),
                        R.color.huddle_text_red
                    )
                }

                // Sentiment reads its percentage one level deeper, through value, and is shown in
                // purple. Check-in, objectives and blocked use blue, green and red.
                response?.dashboardStatsModel.let {
                    bindPercent(
                        context,
                        it?.sentiment?.value?.percentage,
                        findTextView(
                            containerView.findViewById(
                                R.id.team_stat_item_sentiment
                            ), R.id.item_stat_percent
                        ),
                        R.color.huddle_text_purple
                    )
                }
            }
        }
    }

    fun setFixedWidthEnabled(enabled: Boolean) {
        fixedWidthEnabled = enabled
    }

    fun setItems(data: List<TeamStatsResponse?>) {
        this.items = data
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Only the second argument becomes onEndReachedListener, the callback the footer invokes. The
     * first is stored in paginationListener.
     */
    fun setPaginationListeners(paginationListener: ((Int) -> Unit)?, mPaginationListener: () -> Unit) {
        this.paginationListener = paginationListener
        onEndReachedListener = mPaginationListener
    }

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    fun setParentWidth(width: Int) {
        this.parentWidth = width
    }

    /**
     * With 10 items and loading false this returns 11, and the eleventh row is the footer. An
     * empty list or loading true gives no footer.
     */
    override fun getItemCount(): Int {
        return if (items.isEmpty() or loading) {
            items.size
        } else {
            items.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // In fixed-width mode, position 0 is type 2 and every other card position is type 0.
        // Type 1, the loading row, sits at position items.size in both modes.
        return if (fixedWidthEnabled) {
            if (position == 0) 2 else if (position == items.size) 1 else 0
        } else when (position) {
            items.size -> 1
            else -> 0
        }
    }

    /**
     * Types 0 and 2 both index items directly. This holds because the footer is the only other
     * type and it sits past the last item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0, 2 -> {
                val team = items[position]
                when (holder) {
                    is TeamStatsViewHolder -> {
                        holder.bind(team)
                    }
                }
            }

            1 -> {
                // position != 0 stops the request when the footer would be the first row. The
                // loading check blocks a request while the caller has loading set.
                if (endReached.not() && loading.not() && position != 0) {
                    onEndReachedListener?.invoke()
                }
            }
        }
    }

    /**
     * Card types 0 and 2 and the fallback type share one layout. They differ only in the margin
     * helper applied in fixed-width mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_team_stats, parent, false)
                if (fixedWidthEnabled) {
                    val width = parentWidth ?: 0
                    val layoutParams = itemView.layoutParams
                    // With a parent width of 1000 px the card becomes 800 px wide, and toInt drops
                    // any fraction toward zero.
                    layoutParams.width = (width * 0.8).toInt()
                    itemView.layoutParams = layoutParams
                    context?.let {
                        itemView.setMiddleCardsMargin(it)
                    }
                }
                TeamStatsViewHolder(itemView)
            }

            // Type 2 is the first card in fixed-width mode and gets header margins instead of
            // middle ones.
            2 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_team_stats, parent, false)
                if (fixedWidthEnabled) {
                    val width = parentWidth ?: 0
                    val layoutParams = itemView.layoutParams
                    layoutParams.width = (width * 0.8).toInt()
                    itemView.layoutParams = layoutParams
                    context?.let {
                        itemView.setHeaderCardsMargin(it)
                    }
                }
                TeamStatsViewHolder(itemView)
            }

            // The footer is a progress bar with nothing to bind; binding it only triggers the page
            // request.
            1 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(itemView)
            }

            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_team_stats, parent, false)
                if (fixedWidthEnabled) {
                    val width = parentWidth ?: 0
                    val layoutParams = itemView.layoutParams
                    layoutParams.width = (width * 0.8).toInt()
                    itemView.layoutParams = layoutParams
                    context?.let {
                        itemView.setTailCardsMargin(it)
                    }
                }
                TeamStatsViewHolder(itemView)
            }
        }
    }
}
