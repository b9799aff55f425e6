/*
 * Supplies the two Learn tabs, my courses and the course catalogue, to a view pager hosted by the
 * activity. setFragmentKeys must be called before the pager asks for the count, since the key list
 * is lateinit and decides which fragment each position gets. Each tab is backed by one held
 * fragment that receives its tab type as an argument. refreshTab asks that held fragment to
 * reload.
 */
package com.elvavel.app.features.learn.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.learn.model2.CourseListType
import com.elvavel.app.features.learn.view.activity.LearnHomeActivity
import com.elvavel.app.features.learn.view.fragment.CourseCatalogueFragment
import com.elvavel.app.features.learn.view.fragment.MyCourseFragment

class LearnPagerAdapter(private val activity: LearnHomeActivity) : FragmentPagerAdapter(activity.supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    /**
     * Its order decides which tab type sits at each position, and reading it before
     * setFragmentKeys throws.
     */
    private lateinit var mFragmentKey: ArrayList<CourseListType>

    private var myCoursesFragment: MyCourseFragment = MyCourseFragment()
    private var catalogueFragment = CourseCatalogueFragment()

    override fun getCount(): Int {
        return mFragmentKey!!.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles are picked by comparing the position with enum ordinals, not by reading
        // mFragmentKey; any other position falls back to the my courses title.
        return if (position == CourseListType.MY_COURSES.ordinal) {
            activity.getString(R.string.learn_my_courses)
        } else if(position == CourseListType.COURSE_CATALOGUE.ordinal) {
            activity.getString(R.string.learn_course_catalogue)
        } else {
            activity.getString(R.string.learn_my_courses)
        }
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        val fragmentKey = mFragmentKey!![position]
        // The when has no else branch, so it covers every CourseListType constant.
        return when(fragmentKey) {
            CourseListType.MY_COURSES -> {
                bundle.putSerializable("tabType", CourseListType.MY_COURSES)
                myCoursesFragment.arguments = bundle
                myCoursesFragment
            }
            CourseListType.COURSE_CATALOGUE -> {
                bundle.putSerializable("tabType", CourseListType.COURSE_CATALOGUE)
                catalogueFragment.arguments = bundle
                catalogueFragment
            }
        }
    }

    override fun getItemPosition(item: Any): Int {
        // Treating every page as changed makes notifyDataSetChanged drop and re-add all pages.
        return PagerAdapter.POSITION_NONE
        //will force recreate fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Keep the held fields pointing at the fragments the pager actually shows.
        val fragment = super.instantiateItem(container, position)
        when (fragment) {
            is MyCourseFragment -> myCoursesFragment = fragment
            is CourseCatalogueFragment -> catalogueFragment = fragment
        }
        return fragment
    }

    /**
     * type is matched against the enum constant names, and any other string does nothing.
     */
    fun refreshTab(type: String) {
        if(type == CourseListType.MY_COURSES.name) {
            myCoursesFragment.reloadCourseCounts()
        } else if(type == CourseListType.COURSE_CATALOGUE.name) {
            catalogueFragment.updateView()
        }
    }



    fun setFragmentKeys(fragmentKey: ArrayList<CourseListType>) {
        this.mFragmentKey = fragmentKey
    }
}
