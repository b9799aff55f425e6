/*
 * Supplies the three tabs of the comment-requested goals screen. Each position maps to one of
 * three fragments that the activity must assign to the lateinit fields before the pager asks for
 * items. Each fragment gets a bundle whose "filterParams" parcelable names the status it lists.
 * Titles come from string resources on the activity, and getCount limits the positions to 0, 1 and
 * 2.
 */
package com.elvavel.app.features.goal.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.goal.model.CommentRequestedGoalFilterParam
import com.elvavel.app.features.goal.view.activity.CommentRequestedGoalsActivity
import com.elvavel.app.features.goal.view.fragment.CommentRequestedGoalsFragment

class CommentGoalsPagerAdapter(private val activity: CommentRequestedGoalsActivity) :
    FragmentPagerAdapter(activity.supportFragmentManager) {

    /**
     * All three must be assigned before getItem runs, because reading an unset lateinit field
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mRequestedFragment: CommentRequestedGoalsFragment
    lateinit var mCommentedGoalsFragment: CommentRequestedGoalsFragment
    lateinit var mClosedGoalsFragment: CommentRequestedGoalsFragment


    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> activity.getString(R.string.tab_requested_comment)
            1 -> activity.getString(R.string.tab_commented)
            2 -> activity.getString(R.string.tab_closed)
            else -> activity.getString(R.string.tab_requested_comment)
        }
    }

    /**
     * Each call builds a new bundle and replaces the fragment's arguments, so each fragment reads
     * the filter of its own tab: 0 REQUESTED, 1 COMMENTED, 2 CLOSED.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        return when (position) {

            0 -> {
                bundle.putParcelable("filterParams",CommentRequestedGoalFilterParam("REQUESTED"))
                mRequestedFragment.arguments = bundle
                mRequestedFragment
            }
            1 -> {
                bundle.putParcelable("filterParams",CommentRequestedGoalFilterParam("COMMENTED"))
                mCommentedGoalsFragment.arguments = bundle
                mCommentedGoalsFragment

            }
            2 -> {
                bundle.putParcelable("filterParams",CommentRequestedGoalFilterParam("CLOSED"))
                mClosedGoalsFragment.arguments = bundle
                mClosedGoalsFragment
            }

            else -> mRequestedFragment

        }
    }

    // Pages are never destroyed, so the held fragments stay attached
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    /**
     * Because the count is 3, the else branches above are not reached through the pager's own
     * positions.
     */
    override fun getCount(): Int = 3
}
