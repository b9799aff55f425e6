/*
 * Supplies the pages of a ViewPager hosted in HuddleHomeFragment from three fragment instances
 * that are assigned from outside: organization, team and self, the last held in
 * huddleParamsChangeFragment. setupFragments must run first to set which scopes appear and in what
 * order, along with the check-in date, huddle id and mode that getItem writes into each page's
 * arguments. updateFragments later pushes a new date and id into the existing fragments, picking
 * which ones by huddle mode and by the access rights reported by accessRightHelper. Returning
 * POSITION_NONE makes the pager drop and request every page again whenever the adapter is notified
 * of a change.
 */
package com.elvavel.app.huddle.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.elvavel.app.R
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.features.huddle.types.HuddleModeType
import com.elvavel.app.huddle.types.ReviewScope
import com.elvavel.app.features.huddle.view.fragment.HuddleHomeFragment
import com.elvavel.app.features.huddle.view.fragment.HuddleParamsChangeFragment
import java.util.Calendar
import java.util.TimeZone

class HuddleTabsAdapter(private val fragment: HuddleHomeFragment) : FragmentStatePagerAdapter(fragment.childFragmentManager) {


    /**
     * These three instances and accessRightHelper are lateinit and must be assigned before getItem
     * or updateFragments touches them; getItem hands out the same instance on every call for its
     * scope.
     */
    lateinit var huddleParamsChangeFragment: HuddleParamsChangeFragment
    lateinit var huddleTeamFragment: HuddleParamsChangeFragment
    lateinit var huddleOrgFragment: HuddleParamsChangeFragment
    lateinit var accessRightHelper: AccessRightsChecker

    /**
     * Ordered list of scopes whose index is the tab position; it must be set through
     * setupFragments before getCount or getItem run.
     */
    private lateinit var mFragmentKey: ArrayList<ReviewScope>

    private var huddleId = 0L
    /**
     * Defaults to the current instant in milliseconds; the UTC calendar does not change
     * timeInMillis, which is independent of time zone.
     */
    private var checkInDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

    private var huddleType = HuddleModeType.DEFAULT

    /**
     * Replaces the fragment's arguments with the bundle and returns the same instance.
     */
    private fun attachArguments(fragment: Fragment, bundle: Bundle): Fragment {
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Picks the target by the strongest access right: admin may update any of the three, lead only
     * team or self, and a user or anyone else always updates self whatever the position. The
     * position is matched against each scope's own position value, not against mFragmentKey; e.g.
     * for a lead, a position matching neither Team.position nor Self.position updates nothing.
     */
    private fun updateForTab(huddleId: Long, position: Int, checkInDate: Long) {
        if (accessRightHelper.canManageHuddleAdmin()) {
            if (position == ReviewScope.Organization.position) huddleOrgFragment.updateDateAndId(huddleId, checkInDate)
            else if (position == ReviewScope.Team.position) huddleTeamFragment.updateDateAndId(huddleId, checkInDate)
            else if (position == ReviewScope.Self.position) huddleParamsChangeFragment.updateDateAndId(huddleId, checkInDate)
        } else if (accessRightHelper.canManageHuddleLead()) {
            if (position == ReviewScope.Team.position) huddleTeamFragment.updateDateAndId(huddleId, checkInDate)
            else if (position == ReviewScope.Self.position) huddleParamsChangeFragment.updateDateAndId(huddleId, checkInDate)
        } else if (accessRightHelper.canManageHuddleUser()) {
            huddleParamsChangeFragment.updateDateAndId(huddleId, checkInDate)
        }else{
            huddleParamsChangeFragment.updateDateAndId(huddleId, checkInDate)
        }
    }

    private fun updateSelfFragment(huddleId: Long, checkInDate: Long) {
        huddleParamsChangeFragment.updateDateAndId(huddleId, checkInDate)
    }

    override fun getCount(): Int {
        return mFragmentKey.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles are resolved through the host's activity, and requireActivity throws if the host
        // fragment is not attached.
        return when (mFragmentKey[position]) {
            ReviewScope.Organization -> fragment.requireActivity().resources.getString(R.string.title_organization)
            ReviewScope.Team -> fragment.requireActivity().resources.getString(R.string.userprofile_team_key)
            ReviewScope.Self -> fragment.requireActivity().resources.getString(R.string.huddle_peers)
        }
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // Every page receives the same date, id and mode, and pages differ only in their tabType
        // scope.
        bundle.putLong("HUDDLE_CHECK_IN_DATE", checkInDate)
        bundle.putLong("HUDDLE_ID", huddleId)
        bundle.putSerializable("HUDDLE_TYPE", huddleType)

        return when (mFragmentKey[position]) {
            ReviewScope.Organization -> {
                bundle.putSerializable("tabType", ReviewScope.Organization)
                attachArguments(huddleOrgFragment, bundle)
            }
            ReviewScope.Team -> {
                bundle.putSerializable("tabType", ReviewScope.Team)
                attachArguments(huddleTeamFragment, bundle)
            }
            ReviewScope.Self -> {
                bundle.putSerializable("tabType", ReviewScope.Self)
                attachArguments(huddleParamsChangeFragment, bundle)
            }
        }
    }

    /**
     * A DYNAMIC huddle has only the self tab, so only that one is updated.
     */
    fun updateFragments(checkInDate: Long, position: Int, huddleType: HuddleModeType, huddleId: Long) {
        // A mode other than DEFAULT or DYNAMIC updates nothing.
        when (huddleType) {
            HuddleModeType.DEFAULT -> {
                updateForTab(huddleId, position, checkInDate)
            }
            HuddleModeType.DYNAMIC -> {
                updateSelfFragment(huddleId, checkInDate)
            }
            else ->{
            }
        }
    }

    fun setupFragments(fragmentKey: ArrayList<ReviewScope>, checkInDate: Long, huddleId: Long, huddleType: HuddleModeType) {
        // Only stores the values that getItem and getCount read later; the caller still has to
        // notify the adapter for the tabs to be rebuilt with them.
        this.mFragmentKey = fragmentKey
        this.checkInDate = checkInDate
        this.huddleId = huddleId
        this.huddleType = huddleType
    }

    override fun getItemPosition(item: Any): Int {
        // Tells the pager that no existing page keeps its position, so after notifyDataSetChanged
        // every page is removed and getItem is called again with the current values.
        return PagerAdapter.POSITION_NONE
    }
}
