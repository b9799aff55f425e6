/*
 * Supplies the attendance home screen's tabs. Page 0 is the user's own attendance fragment and
 * page 1 is the team attendance fragment. Both are created elsewhere and must be assigned to the
 * two lateinit fields before the pager asks for an item. The tab count starts at 1, so only the
 * first tab shows until setCount raises it.
 */
package com.elvavel.app.attendance.adapter

import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.elvavel.app.R
import com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity
import com.elvavel.app.features.attendance.view.fragment.MyAttendanceFragment
import com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragment

class AttendancePagerAdapter(private val activity: AttendanceHomeActivity) : FragmentPagerAdapter(activity.supportFragmentManager) {

    private var count = 1
    lateinit var mMyAttendanceFragment: MyAttendanceFragment
    lateinit var myTeamAttendanceFragment: MyTeamAttendanceFragment


    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> activity.getString(R.string.title_tab_my_attendance)
            1 -> activity.getString(R.string.title_tab_my_team_attendance)
            else -> activity.getString(R.string.title_tab_my_attendance)
        }
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        return when (position) {
            0 -> mMyAttendanceFragment
            1 -> myTeamAttendanceFragment
            else -> mMyAttendanceFragment
        }
    }

    override fun getCount(): Int {
        return count
    }

    /**
     * After changing the count, call notifyDataSetChanged, because ViewPager throws when getCount
     * changes without it.
     */
    fun setCount(count: Int) {
        this.count = count
    }

    /**
     * The empty body keeps each fragment attached when it is swiped off-screen, instead of letting
     * the base class detach it.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }
}
