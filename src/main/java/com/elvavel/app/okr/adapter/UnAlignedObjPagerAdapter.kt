/*
 * Supplies the individual and team tabs of the unaligned-objective dialog as pages of a
 * FragmentStatePagerAdapter tied to the dialog's child fragment manager. setFragmentKeys must run
 * before the pager asks for the count. Both list fragments must be assigned before getItem is
 * asked for their tab, since all three fields are lateinit. The key list fixes tab order and
 * titles, and getItem hands back the preassigned fragment for a key with a tabType argument
 * attached.
 */
package com.elvavel.app.okr.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elvavel.app.R
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.view.fragment.UnAlignedObjListFragment
import com.elvavel.app.features.okr.view.fragment.UnAlignedObjectiveDialogFragment

// Only the current fragment is resumed.
class UnAlignedObjPagerAdapter (
    private val parentFragment: UnAlignedObjectiveDialogFragment
) :
    androidx.fragment.app.FragmentStatePagerAdapter(parentFragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Order decides tab order: [TEAM, INDIVIDUAL] shows the team tab first.
     */
    private lateinit var mFragmentKey: ArrayList<UnAlignedObjectiveDialogFragment.AlignTarget>

    lateinit var individualUnAlignedObjListFragment: UnAlignedObjListFragment
    lateinit var teamUnAlignedObjListFragment: UnAlignedObjListFragment

    private fun attachArguments(fragment: Fragment, bundle: Bundle): Fragment {
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return mFragmentKey.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (mFragmentKey[position]) {
            // requireContext throws if the dialog fragment is not attached when the pager asks for
            // titles.
            UnAlignedObjectiveDialogFragment.AlignTarget.INDIVIDUAL -> parentFragment.requireContext().resources.getString(R.string.individual)

            UnAlignedObjectiveDialogFragment.AlignTarget.TEAM -> parentFragment.requireContext().resources.getString(R.string.team)
        }
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        return when (mFragmentKey[position]) {
            UnAlignedObjectiveDialogFragment.AlignTarget.INDIVIDUAL -> {
                // The tab goes into the bundle as the ObjectiveListTab enum name under the
                // "tabType" key.
                bundle.putString("tabType", ObjectiveListTab.INDIVIDUAL.name)
                // The same fragment instance is returned each time, with its arguments replaced by
                // the new bundle.
                attachArguments(individualUnAlignedObjListFragment, bundle)
            }

            UnAlignedObjectiveDialogFragment.AlignTarget.TEAM -> {
                bundle.putString("tabType", ObjectiveListTab.TEAM.name)
                attachArguments(teamUnAlignedObjListFragment, bundle)
            }

        }
    }

    fun getIndividualFragment(): UnAlignedObjListFragment {
        return individualUnAlignedObjListFragment
    }

    fun getTeamFragment(): UnAlignedObjListFragment {
        return teamUnAlignedObjListFragment
    }

    fun setFragmentKeys(fragmentKey: ArrayList<UnAlignedObjectiveDialogFragment.AlignTarget>) {
        this.mFragmentKey = fragmentKey
    }

    override fun getItemPosition(item: Any): Int {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged, so changed keys take effect.
        return POSITION_NONE
    }

}
