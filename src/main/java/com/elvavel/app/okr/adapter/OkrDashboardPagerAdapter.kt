/*
 * Feeds a state-saving view pager whose pages, and their order, come from a list of ObjectiveType
 * keys set by the owner. Each key maps to one of two preassigned OkrDashBoardObjectiveFragment
 * instances, which gets a matching tabType argument. setFragmentKeys must run before the pager
 * calls getCount, because the key list is lateinit. Since getItemPosition reports POSITION_NONE, a
 * data-set change makes the pager rebuild every page, so a new key list takes full effect.
 */
package com.elvavel.app.okr.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.view.fragment.OkrDashBoardObjectiveFragment
import com.elvavel.app.features.okr.view.fragment.OkrDashboardViewPagerFragment
import com.elvavel.app.features.okr.view.fragment.OkrDashboardViewPagerFragment.ObjectiveType

class OkrDashboardPagerAdapter(
    private val fragment: OkrDashboardViewPagerFragment
) : FragmentStatePagerAdapter(fragment.childFragmentManager) {

    private lateinit var mFragmentKey: ArrayList<ObjectiveType>
    lateinit var myObjectivesFragment: OkrDashBoardObjectiveFragment
    lateinit var orgObjectivesFragment: OkrDashBoardObjectiveFragment

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun getCount(): Int {
        return mFragmentKey.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // With no else branch, this when must cover every ObjectiveType, so adding a constant
        // needs a title here and a page in getItem.
        return when (mFragmentKey[position]) {
            ObjectiveType.MY_OBJECTIVES -> return fragment.hostActivity.resources.getString(R.string.okr_my_objectives)
            ObjectiveType.ORG_OBJECTIVES -> return fragment.hostActivity.resources.getString(R.string.okr_organization_objective)
        }
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()

        // For keys [ORG_OBJECTIVES, MY_OBJECTIVES], position 0 returns the organization fragment
        // tagged ORGANIZATION.
        return when (mFragmentKey[position]) {
            ObjectiveType.MY_OBJECTIVES -> {
                bundle.putString("tabType", ObjectiveListTab.INDIVIDUAL.name)
                return attachArguments(myObjectivesFragment, bundle)
            }
            ObjectiveType.ORG_OBJECTIVES -> {
                bundle.putString("tabType", ObjectiveListTab.ORGANIZATION.name)
                return attachArguments(orgObjectivesFragment, bundle)
            }
        }
    }

    private fun attachArguments(fragment: Fragment, bundle: Bundle): Fragment {
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Reloads both fragments even when the key list holds only one type, so both fields must be
     * assigned.
     */
    fun refreshObjectives() {
        myObjectivesFragment.loadObjectivesOrEmpty()
        orgObjectivesFragment.loadObjectivesOrEmpty()
    }

    fun setFragmentKeys(fragmentKey: ArrayList<ObjectiveType>) {
        this.mFragmentKey = fragmentKey
    }
}
