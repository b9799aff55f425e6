/*
 * Supplies the tabs of the to-do area of the home page. A list of string keys set by the caller
 * decides how many pages there are. For each position, the key picks one of two fragment
 * instances, its title and its tab icon. The two fragments and the key list are assigned from
 * outside and must be in place before the pager asks for its count or pages.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.homepage.view.fragment.FeedbackTodoFragment
import com.elvavel.app.features.homepage.view.fragment.TodoHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.UserTodoFragment

class TodoPagerAdapter(private val fragment: TodoHomePageFragment) :
        FragmentStatePagerAdapter(fragment.childFragmentManager) {

    lateinit var todoItemFragment: UserTodoFragment
    lateinit var feedbackRequestedFragment: FeedbackTodoFragment

    /**
     * Because this is lateinit, getCount and every per-position lookup throw until setFragmentKeys
     * has been called.
     */
    private lateinit var fragmentKeys: ArrayList<String>

    private fun Fragment.withArguments(bundle: Bundle): Fragment {
        this.arguments = bundle
        return this
    }

    override fun getCount() = fragmentKeys.size

    /**
     * Only the two known keys get a title; any other key gives an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (fragmentKeys[position]) {
            "HOME_PAGE_TAB_TODO_ITEMS" -> {
                fragment.requireContext().resources.getString(R.string.home_page_todos)
            }
            "HOME_PAGE_TAB_FEEDBACK_REQ" -> {
                fragment.requireContext().resources.getString(R.string.home_page_feedback_req)
            }
            else -> ""
        }
    }

    /**
     * Returns the same two pre-built fragments each time rather than new ones, giving the chosen
     * one a fresh empty Bundle as arguments. An unknown key falls back to the to-do fragment.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        return when (fragmentKeys[position]) {
            "HOME_PAGE_TAB_TODO_ITEMS" -> {
                todoItemFragment.withArguments(bundle)
                todoItemFragment
            }
            "HOME_PAGE_TAB_FEEDBACK_REQ" -> {
                feedbackRequestedFragment.withArguments(bundle)
                feedbackRequestedFragment
            }
            else -> todoItemFragment
        }
    }

    /**
     * Returns 0 instead of a drawable id for an unknown key.
     */
    fun getTabIcon(position: Int): Int {
        return when (fragmentKeys[position]) {
            "HOME_PAGE_TAB_TODO_ITEMS" -> {
                R.drawable.selector_todo_icon
            }
            "HOME_PAGE_TAB_FEEDBACK_REQ" -> {
                R.drawable.selector_feedback_icon
            }
            else -> 0
        }
    }

    // -2 is POSITION_NONE: pages are re-created whenever the data set changes
    override fun getItemPosition(item: Any) = -2

    /**
     * Keeps the caller's list itself and does not notify the pager.
     */
    fun setFragmentKeys(fragmentKey: ArrayList<String>){
        fragmentKeys = fragmentKey
    }

    // Pages are kept; nothing is removed from the container
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

}
