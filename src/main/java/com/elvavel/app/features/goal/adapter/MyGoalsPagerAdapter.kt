/*
 * Supplies three tabs, Active, Overdue and Closed, each backed by a MyGoalsFragment that the
 * activity must assign to the lateinit fields before the pager asks for a page. getItem puts a
 * MyGoalsFilterParams for the tab's status into a new Bundle under "filterParams" and returns the
 * preassigned fragment. destroyItem does nothing, so pages scrolled away stay attached.
 */
package com.elvavel.app.features.goal.adapter

import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.elvavel.app.R
import com.elvavel.app.features.goal.model.MyGoalsFilterParams
import com.elvavel.app.features.goal.view.activity.MyGoalsActivity
import com.elvavel.app.features.goal.view.fragment.MyGoalsFragment

class MyGoalsPagerAdapter(private val activity: MyGoalsActivity) : FragmentPagerAdapter(activity.supportFragmentManager) {

    /**
     * Positions outside 0 to 2 fall back to the active title.
     */
    override fun getPageTitle(position: Int) = when (position) {
        0 -> activity.getString(R.string.tab_active)
        1 -> activity.getString(R.string.tab_overdue)
        2 -> activity.getString(R.string.tab_closed)
        else-> activity.getString(R.string.tab_active)
    }

    lateinit var mActiveMyGoalsFragment: MyGoalsFragment
    lateinit var mOverdueMyGoalsFragment: MyGoalsFragment
    lateinit var mClosedMyGoalsFragment: MyGoalsFragment


    /**
     * Each call replaces the fragment's arguments with a fresh Bundle for that tab's status.
     */
    override fun getItem(position: Int): Fragment {
        val args = Bundle()
        when (position) {
            0 -> {
                args.putParcelable("filterParams", MyGoalsFilterParams("ACTIVE"))
                mActiveMyGoalsFragment.arguments = args
                return mActiveMyGoalsFragment
            }
            1 -> {
                args.putParcelable("filterParams", MyGoalsFilterParams("OVERDUE"))
                mOverdueMyGoalsFragment.arguments = args
                return mOverdueMyGoalsFragment
            }
            2 -> {
                args.putParcelable("filterParams", MyGoalsFilterParams("CLOSED"))
                mClosedMyGoalsFragment.arguments = args
                return mClosedMyGoalsFragment
            }
        }
        // Any position outside 0 to 2 returns the active fragment without setting new arguments.
        return mActiveMyGoalsFragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}

    override fun getCount(): Int {
        // Matches the three titles and the three fragment fields.
        return 3
    }

}
