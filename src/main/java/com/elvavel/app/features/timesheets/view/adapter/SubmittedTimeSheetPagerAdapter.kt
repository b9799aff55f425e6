/*
 * Supplies a view pager with one submitted-timesheet list page per status in the list given to
 * setFragmentKey, covering the pending and rejected statuses. getItem hands out the stored
 * fragment for a position's status, with that status in its arguments under "SUBMITTED_TAB_TYPE".
 * instantiateItem then swaps the stored reference for whichever fragment the FragmentManager
 * actually returns. refreshTab picks one of those references by status name and reloads it.
 * setFragmentKey must run before the pager queries the adapter, since mFragmentKey is lateinit.
 */
package com.elvavel.app.features.timesheets.view.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.elvavel.app.R
import com.elvavel.app.approval.status.RequestStatus
import com.elvavel.app.features.timesheets.view.activity.SubmittedTimeSheetHomeActivity
import com.elvavel.app.features.timesheets.view.fragment.SubmittedTimeSheetListFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; off-screen pages
 * are held at the started state.
 */
class SubmittedTimeSheetPagerAdapter(activity: SubmittedTimeSheetHomeActivity) : FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The order of statuses here is the tab order used by getCount, getItem and instantiateItem.
     */
    private lateinit var mFragmentKey: ArrayList<RequestStatus>
    private val homeActivity: SubmittedTimeSheetHomeActivity = activity
    /**
     * There is one instance per status, and instantiateItem keeps it pointed at the fragment the
     * pager actually shows, so refreshTab reloads that fragment.
     */
    private var pendingFragment: SubmittedTimeSheetListFragment = SubmittedTimeSheetListFragment()
    private var rejectedFragment: SubmittedTimeSheetListFragment = SubmittedTimeSheetListFragment()

    override fun getCount(): Int {
        return mFragmentKey.size
    }

    /**
     * The title is chosen by matching position against each status's enum ordinal; a position
     * equal to neither ordinal gets the pending title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            RequestStatus.PENDING.ordinal -> {
                homeActivity.getString(R.string.timeentry_pending)
            }
            RequestStatus.REJECTED.ordinal -> {
                homeActivity.getString(R.string.timeentry_rejected)
            }
            else -> {
                homeActivity.getString(R.string.timeentry_pending)
            }
        }
    }

    /**
     * The pager calls this only when its FragmentManager has no fragment tagged for this position;
     * it returns the preallocated instance with freshly set arguments.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        val fragment: SubmittedTimeSheetListFragment
        when (mFragmentKey[position]) {
            RequestStatus.REJECTED -> {
                bundle.putSerializable("SUBMITTED_TAB_TYPE", RequestStatus.REJECTED)
                fragment = rejectedFragment
                fragment.arguments = bundle
            }
            RequestStatus.PENDING -> {
                bundle.putSerializable("SUBMITTED_TAB_TYPE", RequestStatus.PENDING)
                fragment = pendingFragment
                fragment.arguments = bundle
            }
        }
        return fragment
    }

    /**
     * super returns the fragment already registered for this position (for example one restored
     * after recreation), or otherwise one built by getItem.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        if (item is SubmittedTimeSheetListFragment) {
            when (mFragmentKey[position]) {
                RequestStatus.REJECTED -> rejectedFragment = item
                RequestStatus.PENDING -> pendingFragment = item
            }
        }
        return item
    }


    /**
     * type is compared with the enum constant name, for example "PENDING"; any other string
     * reloads nothing.
     */
    fun refreshTab(type: String) {
        if (type == RequestStatus.PENDING.name) {
            pendingFragment.reloadList()
        } else if (type == RequestStatus.REJECTED.name) {
            rejectedFragment.reloadList()
        }
    }

    fun setFragmentKey(fragmentKey: ArrayList<RequestStatus>) {
        mFragmentKey = fragmentKey
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged treat every page as removed, so the pager
     * instantiates all items again.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
