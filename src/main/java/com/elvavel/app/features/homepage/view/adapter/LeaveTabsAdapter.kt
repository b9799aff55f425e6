/*
 * Feeds the leave pager inside LeaveHomePageFragment, keyed by plain strings rather than an enum.
 * setFragmentKeys gives the ordered keys. "HOME_PAGE_PERSONAL_LEAVE" and "HOME_PAGE_MY_TEAM_LEAVE"
 * each map to a title, an icon selector and one of two injected fragments. Any other key falls
 * back to an empty title, icon 0 and the personal leave fragment. Like the home adapter,
 * getItemPosition returns POSITION_NONE.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.homepage.view.fragment.LeaveHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.MyTeamLeaveFragment
import com.elvavel.app.features.homepage.view.fragment.PersonalLeaveFragment
import javax.inject.Inject

class LeaveTabsAdapter(private val fragment: LeaveHomePageFragment) :
    FragmentStatePagerAdapter(fragment.childFragmentManager){

    /**
     * Like the other fragment field, this one is filled only by member injection, and must be set
     * before getItem runs.
     */
    @Inject lateinit var mPersonalLeaveFragment: PersonalLeaveFragment

    @Inject lateinit var mMyTeamLeaveFragment: MyTeamLeaveFragment


    /**
     * For example, ["HOME_PAGE_MY_TEAM_LEAVE", "HOME_PAGE_PERSONAL_LEAVE"] puts the team tab first
     * and gives a count of 2. The field is lateinit until setFragmentKeys runs.
     */
    private lateinit var mFragmentKey: ArrayList<String>

    // Number of pages
    override fun getCount(): Int {
        return mFragmentKey.size
    }

    // Title of the page at the given position
    override fun getPageTitle(position: Int): CharSequence? {

        val key: String = mFragmentKey[position]

        // Keys match by exact, case-sensitive string equality.
        when(key){
           "HOME_PAGE_PERSONAL_LEAVE" -> return fragment.requireContext().resources.getString(R.string.home_page_personal_leaves)
           "HOME_PAGE_MY_TEAM_LEAVE" -> return fragment.requireContext().resources.getString(R.string.home_page_team_leaves)
        }
        // Returned for any key other than the two known ones.
        return ""
    }


    // Fragment shown at the given position
    override fun getItem(position: Int): Fragment {
        val args: Bundle = Bundle()

        val key: String = mFragmentKey[position]
        when (key) {
            "HOME_PAGE_PERSONAL_LEAVE" -> {
                return attachArguments(mPersonalLeaveFragment, args)
            }
            "HOME_PAGE_MY_TEAM_LEAVE" -> {
                return attachArguments(mMyTeamLeaveFragment, args)
            }
        }

        // An unknown key gets the personal leave fragment without the new Bundle being attached.
        return mPersonalLeaveFragment

    }


    private fun attachArguments(fragment: Fragment, args: Bundle): Fragment {
        fragment.arguments = args
        return fragment
    }

  fun  getPageIcon(position: Int):Int {
      val key: String = mFragmentKey[position]
    when(key){
      "HOME_PAGE_PERSONAL_LEAVE" -> return R.drawable.selector_personal_leave_icon
      "HOME_PAGE_MY_TEAM_LEAVE" -> return R.drawable.selector_team_leave_icon
    }
      // Unrecognised keys give 0, which Android treats as no resource.
      return 0
  }


    /**
     * Keeps the caller's list reference itself, not a copy.
     */
    fun setFragmentKeys(fragmentKey: ArrayList<String>) {
        mFragmentKey = fragmentKey
    }

    // Always report the item as changed so pages are rebuilt on refresh
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

}
