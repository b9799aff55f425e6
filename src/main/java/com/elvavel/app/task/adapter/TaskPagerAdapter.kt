/*
 * Supplies three tabs to a FragmentPagerAdapter. Each tab is one of three TaskHomeFragment
 * instances that must be assigned before the pager asks for them. getItem attaches a FilterTask
 * under "FILTER_PARAM" to that fragment's arguments. The three filters are assigned-to-me,
 * created-by-me without the stored user as assignee, and all tasks sorted by completion date. Any
 * position outside 0–2 falls back to the first tab.
 */
package com.elvavel.app.task.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elvavel.app.R
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.features.task.view.activity.TaskHomeActivity
import com.elvavel.app.features.task.view.fragment.TaskHomeFragment
import com.elvavel.app.preference.PreferenceStore

class TaskPagerAdapter(private val activity: TaskHomeActivity) : androidx.fragment.app.FragmentPagerAdapter(activity.supportFragmentManager) {

    /**
     * Read in getItem for position 1, so it must be set before that tab is created.
     */
    lateinit var mCustomPreference: PreferenceStore<Any>
    lateinit var mPendingForMeFragment: TaskHomeFragment
    lateinit var mCompletedFragment: TaskHomeFragment
    lateinit var mPendingForOthersFragment: TaskHomeFragment

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> activity.getString(R.string.task_pending_for_me)
            1 -> activity.getString(R.string.task_pending_for_others)
            2 -> activity.getString(R.string.status_completed)
            else -> activity.getString(R.string.task_pending_for_me)
        }
    }

    override fun getItem(position: Int): Fragment {
        // A new Bundle is built on each call, so each fragment gets its own arguments.
        val bundle = Bundle()
        return when (position) {
            0 -> {
                val filterTask = FilterTask(false, type = "ASSIGNED_TO_ME")
                bundle.putParcelable("FILTER_PARAM", filterTask)
                mPendingForMeFragment.arguments = bundle
                mPendingForMeFragment
            }
            1 -> {
                // Lists tasks the current user created for others: the stored userId is left out
                // as an assignee.
                val filterTask = FilterTask(false, type = "CREATED_BY_ME", excludeAssigneeIds = mCustomPreference.getLong("userId"))
                bundle.putParcelable("FILTER_PARAM", filterTask)
                mPendingForOthersFragment.arguments = bundle
                return mPendingForOthersFragment
            }
            2 -> {
                // Differs from the other tabs in its first argument, true, and lists the newest
                // completedDate first.
                val filterTask = FilterTask(true, type = "ALL_MY_TASKS", sort = "completedDate,desc")
                bundle.putParcelable("FILTER_PARAM", filterTask)
                mCompletedFragment.arguments = bundle
                return mCompletedFragment
            }
            else -> mPendingForMeFragment
        }
    }

    override fun getCount(): Int {
        // Must match the positions 0–2 that getPageTitle and getItem handle.
        return 3
    }

}
