/*
 * Supplies the two tabs of the idea home screen: open ideas and the user's own ideas. It returns
 * two fragments that the caller creates and assigns beforehand, each given a filter argument that
 * selects its list. Both lateinit fragments must be set before the pager first asks for an item.
 */
package com.elvavel.app.di.ideate

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.ideate.idea.model.common.IdeaFilterParams
import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity
import com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragment

class IdeaHomePagerAdapter(private val activity: IdeaHomeActivity) : FragmentPagerAdapter(activity.supportFragmentManager) {
    lateinit var mIdeaBoardFragment: IdeaHomeFragment
    lateinit var mMyIdeasFragment: IdeaHomeFragment
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> activity.getString(R.string.tab_idea_board)
            1 -> activity.getString(R.string.tab_my_ideas)
            else -> activity.getString(R.string.tab_idea_board)
        }
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        val fragment = when (position) {
            0 -> {
                // Both tabs use the same FILTER_PARAM key and differ only in the filter value, and
                // a new Bundle replaces the fragment's arguments on every call.
                bundle.putParcelable("FILTER_PARAM", IdeaFilterParams("OPEN_IDEA"))
                mIdeaBoardFragment.arguments = bundle
                mIdeaBoardFragment
            }
            1 -> {
                bundle.putParcelable("FILTER_PARAM", IdeaFilterParams("MY_IDEA"))
                mMyIdeasFragment.arguments = bundle
                mMyIdeasFragment
            }
            else -> mIdeaBoardFragment
        }
        return fragment
    }

    override fun getCount(): Int {
        return 2
    }
}
