/*
 * Lists a user's earned badges in a RecyclerView, collapsed to the first three with a trailing
 * view-all row when there are more than three. The showAll flag and the stored list drive
 * getItemCount and getItemViewType, which pick badge rows (type 1) or the view-all row (type 0);
 * tapping view-all flips showAll and rebinds everything. The list must be supplied through
 * setBadgeWithDateList or updateBadges, and both helper properties assigned, before the
 * RecyclerView binds.
 */
package com.elvavel.app.badges.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.di.badge.model.GamificationBadgeHelper
import com.elvavel.app.features.gamification.model.BadgeObject
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class EarnedBadgesAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var mHelper: AppDisplayHelper

    lateinit var gamificationBadgeHelper: GamificationBadgeHelper

    private val mContext: Context = mContext
    /**
     * Holds the caller's list by reference; reading it before either setter runs throws.
     */
    private lateinit var badgeWithDateList: ArrayList<BadgeObject>
    private var showAll = false
    /**
     * Stores the list without calling notifyDataSetChanged, unlike updateBadges.
     */
    fun setBadgeWithDateList(badgeWithDateList: ArrayList<BadgeObject>) {
        this.badgeWithDateList = badgeWithDateList
    }

    fun updateBadges(badgeWithDateList: ArrayList<BadgeObject>) {
        this.badgeWithDateList = badgeWithDateList
        notifyDataSetChanged()
    }

    // Collapsed lists show three badges plus a "view all" row
    override fun getItemCount(): Int {
        // Example: five badges collapsed give four rows (three badges plus view-all), expanded
        // give five; two badges give two rows with no view-all.
        return if (badgeWithDateList.size <= 3) {
            badgeWithDateList.size
        } else {
            if (showAll) {
                badgeWithDateList.size
            } else {
                4
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last row of a collapsed list longer than three is the view-all type, e.g.
        // position 3 of four rows.
        return if (badgeWithDateList.size > 3 && !showAll && position == itemCount - 1) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        when (viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_earned_badge, parent, false)
                holder = EarnedBadgeViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_badge_view_all, parent, false)
                holder = ViewAllBadgesViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EarnedBadgeViewHolder -> holder.bindItem(position)
            else -> (holder as ViewAllBadgesViewHolder).bindViewAll()
        }
    }

    inner class ViewAllBadgesViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindViewAll() {
            containerView.findViewById<TextView>(R.id.tv_view_all).setOnClickListener {
                // Nothing in this class sets showAll back to false, so the list stays expanded
                // even after updateBadges.
                showAll = true
                notifyDataSetChanged()
            }
        }
    }

    inner class EarnedBadgeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindItem(position: Int) {
            if (position == 0) {
                containerView.findViewById<View>(R.id.view_divider_top).visibility = View.GONE
            } else {
                containerView.findViewById<View>(R.id.view_divider_top).visibility = View.VISIBLE
            }
            // The bottom divider is hidden only for the last item of the whole list, so in a
            // collapsed list of five, position 2 keeps its divider above the view-all row.
            if (position == badgeWithDateList.size - 1) {
                containerView.findViewById<View>(R.id.view_divider).visibility = View.GONE
            } else {
                containerView.findViewById<View>(R.id.view_divider).visibility = View.VISIBLE
            }
            // A null badgeId or name is replaced by an empty string before the icon lookup or the
            // formatting.
            containerView.findViewById<ImageView>(R.id.iv_badge).setImageResource(
                gamificationBadgeHelper
                    .getBadgeIcon(badgeWithDateList[position].badgeId ?: "")
            )
            containerView.findViewById<TextView>(R.id.tv_title).text =
                String.format(
                    mContext.getString(R.string.badges_user_earned),
                    badgeWithDateList[position].name ?: ""
                )
            // Formats createdDate with the pattern AppDisplayHelper provides, so mHelper must be
            // assigned before binding.
            containerView.findViewById<TextView>(R.id.tv_date).text =
                mHelper.getDateFormat().format(badgeWithDateList[position].createdDate)
        }
    }
}
