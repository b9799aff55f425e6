/*
 * Shows a badge screen as a RecyclerView list: the first row is a clickable banner, the second a
 * greeting title, and each later row one badge. The host passes the badge statuses, user name and
 * requirement list through setData and the click callbacks through setClickListeners. It must also
 * assign the two lateinit helpers before rows bind. Each badge row looks up the requirement entry
 * with the same badgeId and turns it into a completion percent and a fill height on a 120 scale.
 * It then shows the remaining percent and greys out the unfilled part of the icon.
 */
package com.elvavel.app.badges.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.di.badge.model.GamificationBadgeHelper
import com.elvavel.app.features.gamification.model.BadgeRequirementModel
import com.elvavel.app.features.gamification.model.BadgeStatusModel
import com.elvavel.app.features.gamification.view.activity.BadgeActivity
import com.elvavel.app.preference.PreferenceStore
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.badge_header_item.*
import kotlinx.android.synthetic.main.badge_title_item.view.*
import kotlinx.android.synthetic.main.item_badge.*
import kotlin.math.roundToInt

class BadgeListAdapter(val mContext: BadgeActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Badge rows in display order; adapter position p maps to index p - 2 because of the header
     * and title rows.
     */
    private var badgeStatuses = mutableListOf<BadgeStatusModel>()
    private var badgeRequirements: MutableList<BadgeRequirementModel>? = mutableListOf()
    private var itemClickListener: ((position: Int) -> Unit)? = null
    private var headerClickListener: (() -> Unit)? = null

    /**
     * Set only by setData; bindTitle reads it, so setData must run before the title row is bound.
     */
    private lateinit var userName: String
    /**
     * Returns (percent complete, fill height out of 120) for one count-type requirement. The entry
     * under requirementName is read as a Double and rounded; e.g. count 3 with minRequired 10
     * gives height 36 and percent 30. Reaching or passing minRequired gives (100, 120), while a
     * null minRequired or negative count gives (0, 0).
     */
    private fun calculateProgress(model: BadgeRequirementModel, requirementName: String): Pair<Int, Int> {
        val requirementCount = (model.requirementMap?.get(requirementName) as Double).roundToInt()
        if (requirementCount >= 0 && model.minRequired != null) {
            val minRequired = model.minRequired!!.toInt()
            if (requirementCount < minRequired) {
                val calculateBadgeHeight = (120 * (requirementCount.toDouble() / minRequired)).roundToInt()
                val badgeCompletePercent = ((requirementCount.toDouble() / minRequired) * 100).roundToInt()
                return Pair(badgeCompletePercent, calculateBadgeHeight)
            } else {
                return Pair(100, 120)
            }
        } else {
            return Pair(0, 0)
        }
    }

    fun setData(
        data: MutableList<BadgeStatusModel>,
        userName: String,
        badgeRequirements: MutableList<BadgeRequirementModel>?
    ) {
        badgeStatuses = data
        this.userName = userName
        this.badgeRequirements = badgeRequirements
    }

    fun setClickListeners(recyclerItemClickListener: ((position: Int) -> Unit)?, headerListener: (() -> Unit)?) {
        itemClickListener = recyclerItemClickListener
        headerClickListener = headerListener
    }

    override fun getItemCount(): Int {
        // Two fixed rows (header at 0, title at 1) come before the badges, so an empty badge list
        // still yields 2 rows.
        return badgeStatuses.size + 2
    }

    /**
     * Must be assigned by the host before the title row binds, since the Customer_Name value is
     * read from it.
     */
    lateinit var mCustomPreferences: PreferenceStore<Any>

    /**
     * Must be assigned before any badge row binds; it maps a badgeId to the drawable resource
     * shown.
     */
    lateinit var mGamificationBadgeHelper: GamificationBadgeHelper

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as? HeaderViewHolder)?.bindHeader()
            1 -> (holder as? TitleViewHolder)?.bindTitle()
            else -> {
                // Positions 0 and 1 never reach here, so position - 2 is a valid badge index.
                if (position > 1) {
                    var model = badgeStatuses[position - 2]
                    (holder as? BadgeViewHolder)?.bind(model, badgeRequirements)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.badge_header_item,
                    parent,
                    false
                )
                HeaderViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.badge_title_item,
                    parent,
                    false
                )
                TitleViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_badge,
                    parent,
                    false
                )
                BadgeViewHolder(view)
            }
        }
    }

    /**
     * Type 0 is the header, 1 the title and 2 every badge row; onCreateViewHolder and
     * onBindViewHolder switch on the same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    inner class BadgeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(
            badgeItem: BadgeStatusModel,
            requirements: MutableList<BadgeRequirementModel>?
        ) {
            // Both stay 0 when no requirement matches the badge, which hides the percent label and
            // greys out the full 120 height.
            var badgeCompletePercentage = 0
            var height = 0

            if (badgeItem.badgeId != null) {
                val imageLevel = mGamificationBadgeHelper.getBadgeIcon(badgeItem.badgeId!!)
                badge.setImageResource(imageLevel)
            }

            requirements?.forEach {
                if (it.badgeId.equals(badgeItem.badgeId)) {
                    // Only a requirement entry whose badgeId equals this badge's is used; the
                    // badgeId then picks which requirementMap key is counted, and
                    // SUPER_PERFORMER_BADGE and PERFORMER_BADGE both read recCount.
                    when (badgeItem.badgeId) {
                        "POWER_USER_BADGE" -> {
                            //requirement for power user badge, value==boolean
                            it.requirementMap?.let { badgeRequirements ->
                                val oneBadgeHeight =
                                    120 / badgeRequirements.size

                                // Each true entry adds an equal slice of the 120 height; e.g. with
                                // 4 entries of which 3 are true, each slice is 30, height becomes
                                // 90 and the percent 75.
                                badgeRequirements.forEach { (name, status) ->
                                    if (status as Boolean) {
                                        height += oneBadgeHeight
                                    }
                                }
                                badgeCompletePercentage = ((height.toDouble() / 120) * 100).roundToInt()
                            }
                        }
                        "POST_BADGE" -> {
                            //requirement for post badge, value==count
                            val progress = calculateProgress(it, "postCount")
                            badgeCompletePercentage = progress.first
                            height = progress.second
                        }
                        "SUPER_PERFORMER_BADGE" -> {
                            //requirement for super performer badge, value==count
                            val progress = calculateProgress(it, "recCount")
                            badgeCompletePercentage = progress.first
                            height = progress.second
                        }
                        "PERFORMER_BADGE" -> {
                            //requirement for performer badge, value==count
                            val progress = calculateProgress(it, "recCount")
                            badgeCompletePercentage = progress.first
                            height = progress.second
                        }
                        "REFERRAL_BADGE" -> {
                            //requirement for referral badge, value==count
                            val progress = calculateProgress(it, "refCount")
                            badgeCompletePercentage = progress.first
                            height = progress.second
                        }
                        "INTERVIEW_BADGE" -> {
                            //requirement for interview badge, value==count
                            val progress = calculateProgress(it, "interviewCount")
                            badgeCompletePercentage = progress.first
                            height = progress.second
                        }
                    }
                }
            }

            //show remaining percentage if badge percentage greater than 0 and less than 90%
            if (badgeCompletePercentage in 1..89) {
                // The label shows what is left, e.g. 30 percent complete shows 70%.
                tv_completion_percentage.visibility = View.VISIBLE
                tv_completion_percentage.text =
                        "${100 - badgeCompletePercentage}%"
            } else {
                tv_completion_percentage.visibility = View.GONE
            }

            //display badge name
            tv_badge_item.text = badgeItem.badgeName

            //grey out the incomplete part of the badge
            if (height < 120) {
                // The overlay height is the unfilled part converted from dp to pixels; e.g. height
                // 36 leaves 84 dp grey.
                fl_grey_out.visibility = View.VISIBLE
                fl_grey_out.layoutParams.height =
                        DimensionUtils.dpToPx(mContext, 120 - height.toFloat())
            } else {
                fl_grey_out.visibility = View.GONE
            }
            // adapterPosition counts the header and title rows, so listeners receive the list
            // position, not the badgeStatuses index.
            itemView.setOnClickListener { itemClickListener?.invoke(adapterPosition) }
        }
    }

    inner class TitleViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindTitle() {
            // Both strings are format templates: the title takes the user name from setData and
            // the description the Customer_Name preference value.
            containerView.tv_your_badges.text =
                    String.format(mContext.getString(R.string.badges_earn_title), userName)

            containerView.tv_badge_collections.text =
                    String.format(
                        mContext.getString(R.string.badges_earn_desc),
                        mCustomPreferences.getString("Customer_Name")
                    )
        }
    }

    inner class HeaderViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindHeader() {

            // Only the banner inside the header is clickable; it forwards to the listener set in
            // setClickListeners, if any.
            ll_banner.setOnClickListener { headerClickListener?.invoke() }

        }
    }
}
