/*
 * Supplies a two-tab pager of complaint walls, with the open tab first and the closed tab second,
 * using two fragments that the owning activity must assign to the lateinit fields before the pager
 * asks for items. getItem gives each fragment a fresh arguments Bundle with complaintWallStatus
 * and listType keys, and the fragment reads from it which list to load. The getters hand those
 * same instances back so the activity can reach the live tab fragments.
 */
package com.elvavel.app.complaints.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.elvavel.app.R
import com.elvavel.app.features.complaints.view.activity.ComplaintWallActivity
import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment

class ComplaintWallPagerAdapter(private val activity: ComplaintWallActivity) : FragmentPagerAdapter(activity.supportFragmentManager) {
    lateinit var mOpenComplaintWallFragment: ComplaintsWallFragment
    lateinit var mClosedComplaintWallFragment: ComplaintsWallFragment

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> {
                val title = activity.getString(R.string.open)
                title
            }
            1 -> {
                val title = activity.getString(R.string.closed)
                title
            }
            else -> {
                val title = activity.getString(R.string.open)
                title
            }
        }
    }

    /**
     * Reading an unassigned lateinit field here throws UninitializedPropertyAccessException, so
     * both fragments must be set before the adapter is attached.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        return when (position) {
            0 -> {
                bundle.putString("complaintWallStatus", "OPEN")
                bundle.putString("listType", "public")
                mOpenComplaintWallFragment.arguments = bundle
                mOpenComplaintWallFragment
            }
            1 -> {
                bundle.putString("complaintWallStatus", "CLOSED")
                bundle.putString("listType", "public")
                mClosedComplaintWallFragment.arguments = bundle
                mClosedComplaintWallFragment
            }
            else -> {
                bundle.putString("complaintWallStatus", "OPEN")
                mOpenComplaintWallFragment.arguments = bundle
                mOpenComplaintWallFragment
            }
        }
    }

    fun getClosedComplaintWallFragment(): ComplaintsWallFragment {
        return mClosedComplaintWallFragment
    }

    fun getOpenComplaintWallFragment(): ComplaintsWallFragment {
        return mOpenComplaintWallFragment
    }
}
