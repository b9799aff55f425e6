/*
 * Supplies a ViewPager with one OverlapFragment per BadgeObject, and each page gets the drawable
 * that GamificationBadgeHelper maps to that badge's id. setBadgeObjects must run before the pager
 * asks for getCount or getItem, because the list is lateinit and reading it earlier throws.
 */
package com.elvavel.app.badges.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.elvavel.app.di.badge.model.GamificationBadgeHelper
import com.elvavel.app.features.gamification.model.BadgeObject
import com.elvavel.app.features.gamification.view.fragment.OverlapFragment

import java.util.ArrayList

class BadgePagerAdapter(
    childFragmentManager: FragmentManager,
    gamificationBadgeHelper: GamificationBadgeHelper
) :
    FragmentPagerAdapter(childFragmentManager) {

    private lateinit var mBadgeObjectWithDateList: ArrayList<BadgeObject>

    private val badgeHelper: GamificationBadgeHelper = gamificationBadgeHelper
    override fun getItem(position: Int): Fragment =
        OverlapFragment.newInstance(
            badgeHelper.getBadgeIcon(
                mBadgeObjectWithDateList[
                    position
                ].badgeId ?: ""
            )
        )

    override fun getCount(): Int = mBadgeObjectWithDateList.size

    /**
     * Stores the caller's list itself, so later changes to that list change what the pager
     * reports.
     */
    fun setBadgeObjects(badgeObjectWithDateList: ArrayList<BadgeObject>) {
        this.mBadgeObjectWithDateList = badgeObjectWithDateList
    }
}
