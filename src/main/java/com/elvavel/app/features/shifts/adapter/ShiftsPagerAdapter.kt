/*
 * Supplies the two shift tabs of ShiftsHomeActivity to a ViewPager. setFragmentKeys must run
 * before the pager asks for a count, because the key list is lateinit and getCount and getItem
 * index into it. Each tab reuses one fragment instance created with the adapter; getItem rewrites
 * its arguments before returning it. Page titles are chosen by comparing the position with
 * ShiftScope ordinals, not by reading the key list.
 */
package com.elvavel.app.features.shifts.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.features.shifts.view.activity.ShiftsHomeActivity
import com.elvavel.app.features.shifts.view.fragment.MyShiftsListFragment
import com.elvavel.app.features.shifts.view.fragment.TeamShiftListFragment
import com.elvavel.app.shift.type.ShiftScope

/**
 * Behavior value 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only the
 * visible tab reaches the resumed state.
 */
class ShiftsPagerAdapter(private val activity: ShiftsHomeActivity) : FragmentPagerAdapter(
    activity.supportFragmentManager, 1
) {

    private val myShiftsFragment: MyShiftsListFragment = MyShiftsListFragment()
    private val teamShiftsFragment: TeamShiftListFragment = TeamShiftListFragment()
    /**
     * Reading this before setFragmentKeys throws UninitializedPropertyAccessException.
     */
    private lateinit var mFragmentKey: ArrayList<ShiftScope>

    override fun getCount(): Int {
        return mFragmentKey.size
    }

    /**
     * Position 0 or 1 is matched against the enum ordinals; any other position falls back to the
     * "mine" title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            ShiftScope.MY_SHIFT.ordinal -> {
                activity.getString(R.string.shifts_mine)
            }
            ShiftScope.TEAM_SHIFT.ordinal -> {
                activity.getString(R.string.shifts_team)
            }
            else -> activity.getString(R.string.shifts_mine)
        }
    }

    override fun getItem(position: Int): Fragment {
        // Rebind the shared fragment instance to new arguments and then return it.
        val bundle = Bundle()
        // The when has no else branch, so these two cases cover every ShiftScope value.
        return when (mFragmentKey[position]) {
            ShiftScope.MY_SHIFT -> {
                // The user id is read from the app preference under "userId", and the timeline is
                // stamped with the time of this getItem call.
                val userId = AppController.getInstance().preference.getLong("userId")
                bundle.putLong("SHIFT_USERID", userId)
                bundle.putLong("SHIFT_USER_TIMELINE", System.currentTimeMillis())
                myShiftsFragment.arguments = bundle
                myShiftsFragment
            }
            ShiftScope.TEAM_SHIFT -> {
                // The team fragment receives an empty bundle.
                teamShiftsFragment.arguments = bundle
                teamShiftsFragment
            }
        }
    }

    fun setFragmentKeys(fragmentKey: ArrayList<ShiftScope>) {
        this.mFragmentKey = fragmentKey
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager remove
     * and re-add its pages.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
