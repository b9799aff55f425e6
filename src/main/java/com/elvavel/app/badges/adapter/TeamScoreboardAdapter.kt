/*
 * Shows ranked scoreboard rows in a RecyclerView from one of two lists: orgContents when
 * fragmentTag is one of the two everyone tags, contentItems otherwise. The tag is overwritten by
 * each call to appendContentItems or updateOrgContents, so the most recent call decides which list
 * getItemCount, getItemViewType, onBindViewHolder and the view holder read. Unless selfTab is set,
 * one extra row past the data is a progress-bar footer (type 1); data rows are type 0 and carry a
 * rank from their position. mHelper must be assigned before any data row binds.
 */
package com.elvavel.app.badges.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.gamification.model.ContentItem
import com.elvavel.app.features.gamification.model.OrgContent
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class TeamScoreboardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var mHelper: AppDisplayHelper

    /**
     * When true, counts equal the list size, so no position reaches the size and the footer type
     * never appears.
     */
    var selfTab = false
    private var orgContents: MutableList<OrgContent> = mutableListOf()
    private var contentItems: MutableList<ContentItem> = mutableListOf()
    /**
     * Null until the first append or update call, which makes the adapter start out reading
     * contentItems.
     */
    private var fragmentTag: String? = null

    // Outside the self tab one extra row is kept at the end for the loading footer
    override fun getItemCount(): Int {
        // Example: ten content items outside the self tab give eleven rows, and position 10
        // becomes the footer.
        return if (selfTab) {
            when (fragmentTag) {
                "SCOREBOARD_EVERYONE_FRAGMENT", "SCOREBOARD_EVERYONE_FRAGMENT_DIRECT" -> orgContents.size
                else -> contentItems.size
            }
        } else {
            when (fragmentTag) {
                "SCOREBOARD_EVERYONE_FRAGMENT", "SCOREBOARD_EVERYONE_FRAGMENT_DIRECT" -> orgContents.size + 1
                else -> contentItems.size + 1
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A position equal to the active list's size is the footer; every other position is a data
        // row.
        return when (fragmentTag) {
            "SCOREBOARD_EVERYONE_FRAGMENT", "SCOREBOARD_EVERYONE_FRAGMENT_DIRECT" -> {
                if (position == orgContents.size) {
                    1
                } else {
                    0
                }
            }
            else -> {
                if (position == contentItems.size) {
                    1
                } else {
                    0
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_team_score, parent, false)
                holder = TeamScoreboardViewHolder(view)
            }
            // Type 1 and any other type both inflate the progress layout into a
            // ListItemViewHolder.
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_progress_bar,
                    parent,
                    false
                )
                holder = ListItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_progress_bar,
                    parent,
                    false
                )
                holder = ListItemViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows are left unbound, and the safe casts skip binding if the holder is not a
        // TeamScoreboardViewHolder.
        if (getItemViewType(position) == 0) {
            if (fragmentTag == "SCOREBOARD_EVERYONE_FRAGMENT" || fragmentTag == "SCOREBOARD_EVERYONE_FRAGMENT_DIRECT") {
                (holder as? TeamScoreboardViewHolder)?.bindItem(
                    position,
                    orgContents[position],
                    null
                )
            } else {
                (holder as? TeamScoreboardViewHolder)?.bindItem(
                    position,
                    null,
                    contentItems[position]
                )
            }
        }
    }

    /**
     * Appends without clearing, so repeated calls grow contentItems page by page; the tag switch
     * takes effect at once for the whole list.
     */
    fun appendContentItems(data: List<ContentItem>, fragTag: String?) {
        contentItems.addAll(data)
        fragmentTag = fragTag
        notifyDataSetChanged()
    }

    fun updateOrgContents(data: List<OrgContent>, fragTag: String?) {
        // The direct everyone tag replaces the list while the plain everyone tag appends to it:
        // with 20 rows loaded, ten more give 30 under the plain tag but 10 under the direct one.
        if (fragTag == "SCOREBOARD_EVERYONE_FRAGMENT_DIRECT") {
            orgContents.clear()
        }
        orgContents.addAll(data)
        fragmentTag = fragTag
        notifyDataSetChanged()
    }

    inner class TeamScoreboardViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindItem(position: Int, content: OrgContent?, item: ContentItem?) {
            // Org rows hide the designation and show only name, picture and badge count; content
            // rows also show userDesignation.
            if (fragmentTag == "SCOREBOARD_EVERYONE_FRAGMENT" || fragmentTag == "SCOREBOARD_EVERYONE_FRAGMENT_DIRECT") {
                containerView.findViewById<TextView>(R.id.tv_designation).visibility = View.GONE

                // The end view is made invisible, keeping its space, on the last data row only.
                if (position == orgContents.size - 1) {
                    containerView.findViewById<View>(R.id.end_view).visibility = View.INVISIBLE
                } else {
                    containerView.findViewById<View>(R.id.end_view).visibility = View.VISIBLE
                }
                containerView.findViewById<TextView>(R.id.tv_designation).visibility = View.GONE
                containerView.findViewById<ProfileImageView>(R.id.iv_profile_image).bindUserProfile(
                    content?.profilePic,
                    content?.name,
                    mHelper
                )
                containerView.findViewById<TextView>(R.id.tv_team_individual_name).text =
                    content?.name
                // Counts are converted with toInt and capped for display: 999 shows as 999, 1500
                // as 999+. When badgeCount is null this block is skipped.
                content?.badgeCount?.toInt()?.let {
                    val count = if (it < 1000) {
                        it.toString()
                    } else {
                        "999+"
                    }
                    containerView.findViewById<TextView>(R.id.tv_badge_count).text = count
                }

                // Rank is the one-based position in the active list, so list order is the ranking
                // order: position 0 shows 1.
                containerView.findViewById<TextView>(R.id.tv_rank_team).text =
                    (position + 1).toString()
            } else {
                containerView.findViewById<TextView>(R.id.tv_designation).visibility = View.VISIBLE
                if (position == contentItems.size - 1) {
                    containerView.findViewById<View>(R.id.end_view).visibility = View.INVISIBLE
                } else {
                    containerView.findViewById<View>(R.id.end_view).visibility = View.VISIBLE
                }
                containerView.findViewById<TextView>(R.id.tv_designation).text =
                    item?.userDesignation
                containerView.findViewById<ProfileImageView>(R.id.iv_profile_image).bindUserProfile(
                    item?.profilePic,
                    item?.name,
                    mHelper
                )
                containerView.findViewById<TextView>(R.id.tv_team_individual_name).text =
                    item?.name
                item?.badgeCount?.toInt()?.let {
                    val count = if (it < 1000) {
                        it.toString()
                    } else {
                        "999+"
                    }
                    containerView.findViewById<TextView>(R.id.tv_badge_count).text = count
                }
                containerView.findViewById<TextView>(R.id.tv_rank_team).text =
                    (position + 1).toString()
            }
        }
    }
}
