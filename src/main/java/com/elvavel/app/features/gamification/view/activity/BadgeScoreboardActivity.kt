/*
 * Shows the badge scoreboard as tabs over a pager: onCreate loads the layout, adjusts the injected
 * adapter from the stored team name, attaches it to the pager, then sets up the toolbar and links
 * the tab strip to that pager.
 */
package com.elvavel.app.features.gamification.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.badges.adapter.BadgesScoreboardPagerAdapter
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class BadgeScoreboardActivity : BaseActivity(TAG) {

    @Inject lateinit var mCustomPreference: PreferenceStore<Any>
    @Inject lateinit var mViewPagerAdapter: BadgesScoreboardPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_badge_scoreboard)

        // Any other value, null included, fails the comparison and leaves the adapter as injected.
        val teamName = mCustomPreference.getString("teamName")
        // Users of the root team get the pager without the team tab.
        if (teamName == "PH_ROOT_TEAM") {
            // This runs before the adapter is attached to the pager below.
            mViewPagerAdapter.setShowTeamTab(false)
        }

        findViewById<ViewPager>(R.id.view_pager_scoreboard).adapter = mViewPagerAdapter

        setupToolbar()
        // Must come after the adapter is attached, since setupWithViewPager builds its tabs from
        // the pager's current adapter and its page titles.
        setupTabs()
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.scoreboard_title)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupTabs() {
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.view_pager_scoreboard))
    }

    override fun getScreenName() = "Badge Scoreboard Screen"

    companion object {
        private val TAG = BadgeScoreboardActivity::class.java.simpleName
    }
}
