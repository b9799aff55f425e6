/*
 * Supplies a view pager with two fixed pages, personal objectives first and others' objectives
 * second. Both pages are OkrHomeFragment instances that the owner assigns to the two public fields
 * before the pager asks for pages. getItem stamps each instance with the current tab type and an
 * involvement flag, so setTabType has to run before the pager first builds a page. instantiateItem
 * then repoints the fields at the instance the pager really holds, and refreshTab reloads that
 * instance.
 */
package com.elvavel.app.okr.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.okr.view.fragment.MyAndOthersObjectiveFragment
import com.elvavel.app.features.okr.view.fragment.OkrHomeFragment

class MyAndOthersPagerAdapter(
    private val fragment: MyAndOthersObjectiveFragment
) : FragmentPagerAdapter(fragment.childFragmentManager) {

    /**
     * Both lateinit fields throw if read before assignment, so getItem and refreshTab need them
     * set first.
     */
    lateinit var mMyObjectiveFragment: OkrHomeFragment
    lateinit var mOthersObjectiveFragment: OkrHomeFragment
    private var tabType: String? = null

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> fragment.resources.getString(R.string.tab_my_objectives)
            1 -> fragment.resources.getString(R.string.tab_others_objectives)
            else -> fragment.resources.getString(R.string.tab_my_objectives)
        }
    }


    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        return when (position) {
            0 -> {
                // Both pages carry the same tabType, and only the isIndividualInvolved flag tells
                // them apart.
                bundle.putString("tabType", tabType)
                bundle.putBoolean("isIndividualInvolved", true)
                mMyObjectiveFragment.arguments = bundle
                mMyObjectiveFragment
            }
            1 -> {
                bundle.putString("tabType", tabType)
                bundle.putBoolean("isIndividualInvolved", false)
                mOthersObjectiveFragment.arguments = bundle
                mOthersObjectiveFragment
            }
            else -> {
                // Any other position falls back to the first page's fragment and sets no
                // arguments.
                mMyObjectiveFragment
            }
        }
    }

    // The pager hands back the pages it restores, rather than these two, after the screen is made again.
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        if (position == 0 && item is OkrHomeFragment) mMyObjectiveFragment = item
        else if (position == 1 && item is OkrHomeFragment) mOthersObjectiveFragment = item
        return item
    }

    /**
     * Positions other than 0 and 1 are ignored.
     */
    fun refreshTab(position: Int) {
        when (position) {
            0 -> {
                mMyObjectiveFragment.reloadWithLog()
            }
            1 -> {
                mOthersObjectiveFragment.reloadWithLog()
            }
        }
    }

    fun setTabType(type: String?) {
        tabType = type
    }

}
