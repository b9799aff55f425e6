/*
 * Backs a two-tab pager for the user's own complaints: position 0 lists complaints created by the
 * user and position 1 lists those assigned to them. Both tabs use the same fragment type, told
 * apart only by the relevanceType argument that getItem writes into a new Bundle beside
 * complaintWallStatus OPEN and listType my. The activity must assign both lateinit fragments
 * before the pager calls getItem, and it reads them back through the getters.
 */
package com.elvavel.app.complaints.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.elvavel.app.R
import com.elvavel.app.features.complaints.view.activity.MyComplaintActivity
import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment

/**
 *  Adapter class for My complaint Board.
 */

class MyComplaintPagerAdapter(private val activity: MyComplaintActivity) : FragmentPagerAdapter(activity.supportFragmentManager) {
    lateinit var mCreatedByMeComplaintListFragment: ComplaintsWallFragment
    lateinit var mAssignedComplaintListFragment: ComplaintsWallFragment
    override fun getCount(): Int {
        return 2
    }

    /**
     * Titles line up with getItem: 0 is created by me and 1 is assigned to me; positions beyond
     * getCount fall back to the assigned title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> {
                activity.getString(R.string.createdByMe)
            }
            1 -> {
                activity.getString(R.string.assignedToMe)
            }
            else -> {
                activity.getString(R.string.assignedToMe)
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        return when (position) {
            0 -> {
                bundle.putString("complaintWallStatus", "OPEN")
                bundle.putString("listType", "my")
                bundle.putString("relevanceType", "CREATED_BY_ME")
                mCreatedByMeComplaintListFragment.arguments = bundle
                mCreatedByMeComplaintListFragment
            }
            1 -> {
                bundle.putString("complaintWallStatus", "OPEN")
                bundle.putString("listType", "my")
                bundle.putString("relevanceType", "ASSIGNED_TO_ME")
                mAssignedComplaintListFragment.arguments = bundle
                mAssignedComplaintListFragment
            }
            else -> {
                bundle.putString("complaintWallStatus", "OPEN")
                bundle.putString("listType", "my")
                mCreatedByMeComplaintListFragment.arguments = bundle
                mCreatedByMeComplaintListFragment
            }
        }
    }

    fun getAssignedComplaintListFragment(): ComplaintsWallFragment {
        return mAssignedComplaintListFragment
    }

    fun getCreatedByMeComplaintListFragment(): ComplaintsWallFragment {
        return mCreatedByMeComplaintListFragment
    }


}
