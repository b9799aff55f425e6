/*
 * Supplies the pages of a scoreboard ViewPager from three fragments the caller assigns, showing
 * either three tabs or, when the team tab is switched off, two. The showTeamTab flag is the shared
 * state: getCount, getItem and getPageTitle all read it, so position 1 maps to the team page or to
 * the everyone page depending on it. All three fragment properties must be set before the pager
 * asks for items.
 */
package com.elvavel.app.badges.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.gamification.view.activity.BadgeScoreboardActivity
import com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardEveryoneFragment
import com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardMeFragment
import com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardTeamFragment

class BadgesScoreboardPagerAdapter(private val activity: BadgeScoreboardActivity) :
    FragmentPagerAdapter(activity.supportFragmentManager) {

    lateinit var badgesScoreboardMeFragment: BadgesScoreboardMeFragment
    lateinit var badgesScoreboardTeamFragment: BadgesScoreboardTeamFragment
    lateinit var badgesScoreboardEveryoneFragment: BadgesScoreboardEveryoneFragment
    /**
     * Starts true, so until setShowTeamTab(false) is called the adapter reports three pages.
     */
    private var showTeamTab = true

    override fun getCount(): Int {
        return if (showTeamTab) {
            3
        } else {
            2
        }
    }

    /**
     * With the team tab hidden, the count is 2 and position 1 resolves to the everyone fragment;
     * with it shown, position 2 reaches the else branch instead.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                badgesScoreboardMeFragment
            }
            1 -> {
                if (showTeamTab) {
                    badgesScoreboardTeamFragment
                } else {
                    badgesScoreboardEveryoneFragment
                }
            }
            else -> {
                badgesScoreboardEveryoneFragment
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> {
                activity.getString(R.string.badges_me_tab_title)
            }
            1 -> {
                if (showTeamTab) {
                    activity.getString(R.string.badges_team_tab_title)
                } else {
                    activity.getString(R.string.badges_everyone_tab_title)
                }
            }
            else -> {
                activity.getString(R.string.badges_everyone_tab_title)
            }
        }
    }

    fun setShowTeamTab(showTeamTab: Boolean) {
        this.showTeamTab = showTeamTab
        // Hiding the team tab also tells the me fragment to hide its user ranking; showing the tab
        // again does not restore the ranking here.
        if (!showTeamTab) {
            badgesScoreboardMeFragment.setUserRankingVisible(false)
        }
    }
}
