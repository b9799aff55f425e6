/*
 * Supplies five ViewPager pages. The two MyAndOthersObjectiveFragment tabs are held here, and the
 * three OkrHomeFragment tabs must be assigned by the activity before the pager or selectTab uses
 * them. Each page receives a "tabType" argument naming its ObjectiveListTab, and the page titles
 * are the enum names. instantiateItem copies into these fields the fragment the FragmentManager
 * actually uses, which can be a restored one. As a result, selectTab and the two getters act on
 * the fragment that is on screen.
 */
package com.elvavel.app.okr.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.view.activity.OkrHomeActivity
import com.elvavel.app.features.okr.view.fragment.MyAndOthersObjectiveFragment
import com.elvavel.app.features.okr.view.fragment.OkrHomeFragment

class OkrTabsAdapter(activity: OkrHomeActivity) : FragmentPagerAdapter(activity.supportFragmentManager) {
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if getItem for positions 2
     * to 4, or selectTab for those tabs, runs before they are assigned.
     */
    lateinit var mOrganizationObjectiveFragment: OkrHomeFragment
    lateinit var mFollowedObjectiveFragment: OkrHomeFragment
    lateinit var mDraftObjectiveFragment: OkrHomeFragment

    /**
     * These two fragments are created once, replaced by the instances the pager restores, and the
     * same instances are returned on every request.
     */
    private var individualFragment = MyAndOthersObjectiveFragment()
    private var teamFragment = MyAndOthersObjectiveFragment()

    /**
     * The count is fixed at 5 and matches the five titled positions.
     */
    override fun getCount(): Int = 5

    override fun getPageTitle(position: Int): CharSequence {
        return when(position){
            0 -> ObjectiveListTab.INDIVIDUAL.name
            1 -> ObjectiveListTab.TEAM.name
            2 -> ObjectiveListTab.ORGANIZATION.name
            3 -> ObjectiveListTab.FOLLOWED.name
            4 -> ObjectiveListTab.DRAFTS.name
            else -> ObjectiveListTab.FOLLOWED.name

        }
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is already in the
     * FragmentManager. A restored fragment therefore keeps its saved arguments.
     */
    override fun getItem(position: Int): Fragment {
        // A fresh Bundle is made for each page, so the tabs never share one arguments object.
        val args = Bundle()
        return when(position) {
            0->{
                args.putString("tabType" , ObjectiveListTab.INDIVIDUAL.name)
                individualFragment.arguments = args
                 individualFragment
            }
            1->{
                args.putString("tabType" , ObjectiveListTab.TEAM.name)
                teamFragment.arguments = args
                teamFragment
            }
            2->{
                args.putString("tabType" , ObjectiveListTab.ORGANIZATION.name)
                mOrganizationObjectiveFragment.arguments = args
               mOrganizationObjectiveFragment
            }
            3->{
                args.putString("tabType" , ObjectiveListTab.FOLLOWED.name)
                mFollowedObjectiveFragment.arguments = args
                 mFollowedObjectiveFragment
            }
            4->{
                args.putString("tabType" , ObjectiveListTab.DRAFTS.name)
                mDraftObjectiveFragment.arguments = args
                mDraftObjectiveFragment
            }
            else -> individualFragment
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super returns either the fragment already found in the FragmentManager or the one
        // produced by getItem.
        val item = super.instantiateItem(container, position)
        // The type checks ensure each field is replaced only by a fragment of its own class.
        if (position == 0 && item is MyAndOthersObjectiveFragment) individualFragment = item
        else if (position == 1 && item is MyAndOthersObjectiveFragment) teamFragment = item
        else if (position == 2 && item is OkrHomeFragment) mOrganizationObjectiveFragment = item
        else if (position == 3 && item is OkrHomeFragment) mFollowedObjectiveFragment = item
        else if (position == 4 && item is OkrHomeFragment) mDraftObjectiveFragment = item
        return item
    }

    fun getIndividualFragment(): MyAndOthersObjectiveFragment = individualFragment
    fun getTeamFragment(): MyAndOthersObjectiveFragment = teamFragment

    /**
     * The individual and team tabs receive the tab name as their filter type, and the other three
     * tabs reload. A string that matches no tab name does nothing.
     */
    fun selectTab(type: String){
        if(type == ObjectiveListTab.INDIVIDUAL.name) individualFragment.setFilterType(type)
        else if(type == ObjectiveListTab.TEAM.name) teamFragment.setFilterType(type)
        else if(type == ObjectiveListTab.FOLLOWED.name) mFollowedObjectiveFragment.reloadWithLog()
        else if(type == ObjectiveListTab.DRAFTS.name) mDraftObjectiveFragment.reloadWithLog()
        else if(type == ObjectiveListTab.ORGANIZATION.name) mOrganizationObjectiveFragment.reloadWithLog()
    }
}
