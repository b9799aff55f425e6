/*
 * Supplies the user-profile screen's tab pages from a list of Tab entries, mapping each tab's type
 * and key to a title, a page fragment and an analytics label. setTabData must run before the pager
 * asks for a count, title or page, since tabList is lateinit. System tabs reuse fragment instances
 * assigned to the public fields, while custom tabs get a new fragment per request. Every page
 * receives a bundle with the user id and that tab's id. Unknown types and system keys fall back to
 * the profile title, page and label.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import com.elvavel.app.R
import com.elvavel.app.features.userprofile.model.tabresponse.Tab
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.features.userprofile.view.fragment.UserProfileActivityFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileCustomTablesFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileHuddleFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragment

class UserProfilePagerAdapter(private val activity: UserProfileActivity) :
    FragmentStatePagerAdapter(activity.supportFragmentManager) {

    /**
     * getItem hands out these instances rather than creating them, so each must be assigned before
     * its tab's page is requested; reading an unassigned one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profileFragment: UserProfileProfileFragment
    lateinit var backgroundFragment: UserProfileBackgroundFragment
    lateinit var financeFragment: UserProfileFinanceFragment
    lateinit var activityFragment: UserProfileActivityFragment
    lateinit var huddleFragment: UserProfileHuddleFragment
    lateinit var documentFragment: UserProfileDocumentFragment
    /**
     * Reassigned with a new instance on every custom-tab request, so it refers only to the most
     * recent one.
     */
    private lateinit var customTablesFragment: UserProfileCustomTablesFragment

    private lateinit var tabList: ArrayList<Tab>

    private var userId: Long? = null
    /**
     * Maps tab key to tab id; getItem reads it for the TAB_ID argument.
     */
    private var tabIdsMap: HashMap<String, Long> = HashMap()

    /**
     * Sets the arguments on the receiver and returns that same fragment, replacing any bundle it
     * had.
     */
    private fun <T : Fragment> T.withArguments(bundle: Bundle): T = this.also {
        it.arguments = bundle
    }

    // Page count
    override fun getCount(): Int {
        return tabList.size
    }

    // Page title
    override fun getPageTitle(position: Int): CharSequence {
        // Unknown types or system keys fall back to the profile title.
        when (tabList[position].type) {
            "CUSTOM" -> {
                // Custom tabs show their own display key, or an empty title when it is null.
                return tabList[position].displayKey ?: ""
            }
            "SYSTEM" -> {
                when (tabList[position].key) {
                    "PROFILE" -> {
                        return activity.resources.getString(R.string.userprofile_tab_profile)
                    }
                    "BACKGROUND" -> {
                        return activity.resources.getString(R.string.userprofile_tab_background)
                    }
                    "FINANCE" -> {
                        return activity.resources.getString(R.string.userprofile_tab_finance)
                    }
                    "ACTIVITY" -> {
                        return activity.resources.getString(R.string.userprofile_tab_activity)
                    }
                    "CONNECT" -> {
                        // The CONNECT key is shown with the huddle title.
                        return activity.resources.getString(R.string.userprofile_tab_huddle)
                    }
                    "DOCUMENT" -> {
                        return activity.resources.getString(R.string.userprofile_tab_document)
                    }
                    else -> {
                        return activity.resources.getString(R.string.userprofile_tab_profile)
                    }
                }
            }
            else -> {
                return activity.resources.getString(R.string.userprofile_tab_profile)
            }
        }
    }

    // Fragment for the given page
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // The Id argument is left out until setTabData has stored a user id.
        userId?.let { bundle.putLong("Id", it) }
        // A key missing from the map gives 0: with "FINANCE" mapped to 42, the finance page gets
        // TAB_ID 42 and a custom tab keyed "NOTES" gets 0.
        bundle.putLong("TAB_ID", tabIdsMap[tabList[position].key] ?: 0L)
        when (tabList[position].type) {
            "CUSTOM" -> {
                // Each request creates a fresh custom fragment, so several custom tabs each get
                // their own page with their own TAB_ID.
                customTablesFragment = UserProfileCustomTablesFragment()
                customTablesFragment.withArguments(bundle)
                return customTablesFragment
            }
            "SYSTEM" -> {
                when (tabList[position].key) {
                    "PROFILE" -> {
                        profileFragment.withArguments(bundle)
                        return profileFragment
                    }
                    "BACKGROUND" -> {
                        backgroundFragment.withArguments(bundle)
                        return backgroundFragment
                    }
                    "FINANCE" -> {
                        financeFragment.withArguments(bundle)
                        return financeFragment
                    }
                    "ACTIVITY" -> {
                        activityFragment.withArguments(bundle)
                        return activityFragment
                    }
                    "CONNECT" -> {
                        huddleFragment.withArguments(bundle)
                        return huddleFragment
                    }
                    "DOCUMENT" -> {
                        documentFragment.withArguments(bundle)
                        return documentFragment
                    }
                    else -> {
                        profileFragment.withArguments(bundle)
                        return profileFragment
                    }
                }
            }
            else -> {
                profileFragment.withArguments(bundle)
                return profileFragment
            }
        }

    }

    /**
     * Logs the tab click event of the tab at position; the screen calls it when a tab is selected,
     * not when the tab strip asks for titles. Unknown types or system keys count as the profile tab.
     */
    fun logTabClick(position: Int) {
        // All custom tabs share one label, so a CONNECT tab logs "huddle_tab_click" while any
        // custom tab logs "custom_tab_click".
        val tab = when (tabList[position].type) {
            "CUSTOM" -> "custom"
            "SYSTEM" -> when (tabList[position].key) {
                "BACKGROUND" -> "background"
                "FINANCE" -> "finance"
                "ACTIVITY" -> "activity"
                "CONNECT" -> "huddle"
                "DOCUMENT" -> "document"
                else -> "profile"
            }
            else -> "profile"
        }
        activity.logEventWithExtras("user_profile_action", "${tab}_tab_click", "User Profile")
    }

    /**
     * Keeps the caller's list and map instances rather than copies and does not notify the pager,
     * so later changes to them show up on the next count, title or page lookup.
     */
    fun setTabData(fragmentTitle: ArrayList<Tab>, userId: Long, mTabsIdsMap: HashMap<String, Long>) {
        tabList = fragmentTitle
        this.userId = userId
        tabIdsMap = mTabsIdsMap
    }
}
