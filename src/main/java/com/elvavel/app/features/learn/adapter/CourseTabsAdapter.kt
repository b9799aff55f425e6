/*
 * Feeds a ViewPager two course tabs, each backed by one MyCoursesFragment created with the adapter
 * and reused for its whole life. setTabTypes must be called before the pager asks for the count,
 * since mFragmentKey is lateinit, and its order decides which fragment each position returns. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
 */
package com.elvavel.app.features.learn.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.learn.model2.CourseState
import com.elvavel.app.features.learn.view.fragment.MyCourseFragment
import com.elvavel.app.features.learn.view.fragment.MyCoursesFragment

class CourseTabsAdapter(private val fragment: MyCourseFragment) :
    FragmentPagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var activeFragment: MyCoursesFragment = MyCoursesFragment()
    private var completedFragment: MyCoursesFragment = MyCoursesFragment()
    private lateinit var mFragmentKey: ArrayList<CourseState>

    override fun getCount() = mFragmentKey.size

    /**
     * Titles go by CourseState ordinals, not by mFragmentKey, so they match getItem only when the
     * list is in ordinal order; other positions get the active title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            CourseState.ACTIVE.ordinal -> {
                fragment.resources.getString(R.string.learn_courses_active)
            }
            CourseState.COMPLETED.ordinal -> {
                fragment.resources.getString(R.string.learn_courses_completed)
            }
            else -> fragment.resources.getString(R.string.learn_courses_active)
        }
    }

    /**
     * Each call gives the same instance a fresh bundle whose "tabType" entry tells it which list
     * to show.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        return when (mFragmentKey[position]) {
            CourseState.ACTIVE -> {
                bundle.putSerializable("tabType", CourseState.ACTIVE)
                activeFragment.apply {
                    arguments = bundle
                }
                activeFragment
            }
            CourseState.COMPLETED -> {
                bundle.putSerializable("tabType", CourseState.COMPLETED)
                completedFragment.apply {
                    arguments = bundle
                }
                completedFragment
            }
        }
    }

    fun setTabTypes(fragmentKey: ArrayList<CourseState>) {
        mFragmentKey = fragmentKey
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate each
     * page.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
