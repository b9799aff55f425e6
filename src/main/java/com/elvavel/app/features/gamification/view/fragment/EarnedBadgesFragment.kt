package com.elvavel.app.features.gamification.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.badges.adapter.EarnedBadgesAdapter
import com.elvavel.app.features.gamification.model.BadgeObject
import javax.inject.Inject

/**
 * EarnedBadgesFragment - Displays earned badges in a non-scrollable list
 *
 * Features:
 * - Shows the badges passed in the "badge_list" argument
 * - Receives updated badge lists through setBadges
 */
class EarnedBadgesFragment : BaseFragment() {

    @Inject
    lateinit var earnedBadgesAdapter: EarnedBadgesAdapter

    override fun getScreenName(): String = "Badge Earned Screen"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_earned_badges, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Setup RecyclerView with non-scrollable list layout
        val layoutManager = object : LinearLayoutManager(context2) {
            // Vertical scrolling is disabled, so this RecyclerView never scrolls by itself.
            override fun canScrollVertically() = false
        }
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_badges_earned).layoutManager =
            layoutManager

        // Load data from arguments
        val badgesWithDate = arguments?.getParcelableArrayList<BadgeObject>("badge_list") ?: arrayListOf()
        earnedBadgesAdapter.setBadgeWithDateList(badgesWithDate)
        requireView().findViewById<RecyclerView>(R.id.rv_badges_earned).adapter =
            earnedBadgesAdapter
    }
    
    /**
     * Stores the badge list in the arguments and updates the adapter
     */
    fun setBadges(badgeWithDateList: ArrayList<BadgeObject>) {
        // The list is also written to the arguments, so a recreated view shows the latest badges
        // in onViewCreated. When arguments is null, only the adapter is updated.
        arguments?.putParcelableArrayList("badge_list", badgeWithDateList)
        earnedBadgesAdapter.updateBadges(badgeWithDateList)
    }
}
