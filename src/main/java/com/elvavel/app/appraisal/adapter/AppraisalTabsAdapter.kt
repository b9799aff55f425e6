package com.elvavel.app.appraisal.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.appraisal.view.activity.AppraisalTabActivity
import com.elvavel.app.features.appraisal.view.fragment.TodoHomeFragment
import com.elvavel.app.appraisal.types.AppraisalTab

/**
 * Pager adapter for the appraisal tab screen. Shows the pending-feedback /
 * suggested-reviewers / manager-review tabs it is given.
 */
internal class AppraisalTabsAdapter(private val activity: AppraisalTabActivity) :
    // Only the current fragment is resumed.
    FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
  /**
   * Must be set through setTabs before the pager calls getCount, getItem or getPageTitle. Reading
   * it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var mFragmentKey: ArrayList<AppraisalTab>
  private var pendingFragment =
      TodoHomeFragment()
  private var suggestedFragment =
      TodoHomeFragment()
  private var managerFragment =
      TodoHomeFragment()

  /**
   * If the list names the same tab twice, both positions get the same fragment instance.
   */
  override fun getItem(position: Int): Fragment {
    val bundle = Bundle()
    val tab: AppraisalTab = mFragmentKey[position]
    return when (tab) {
      AppraisalTab.PENDING_FEEDBACK -> {
        bundle.putSerializable("tabType", AppraisalTab.PENDING_FEEDBACK)
        pendingFragment.arguments = bundle
        pendingFragment
      }
      AppraisalTab.SUGGESTED_REVIEWERS -> {
        bundle.putSerializable("tabType", AppraisalTab.SUGGESTED_REVIEWERS)
        suggestedFragment.arguments = bundle
        suggestedFragment
      }
      AppraisalTab.MANAGER_REVIEW -> {
        bundle.putSerializable("tabType", AppraisalTab.MANAGER_REVIEW)
        managerFragment.arguments = bundle
        managerFragment
      }
    }
  }

  override fun getCount(): Int {
    return mFragmentKey.size
  }

  override fun getItemPosition(item: Any): Int {
    // POSITION_NONE: every page is rebuilt when the data set changes
    return POSITION_NONE
  }

  override fun getPageTitle(position: Int): CharSequence? {
    val tab: AppraisalTab = mFragmentKey[position]
    return when (tab) {
      AppraisalTab.PENDING_FEEDBACK -> activity.getString(R.string.pending_feedback)

      AppraisalTab.SUGGESTED_REVIEWERS -> activity.getString(R.string.appraisal_suggested_reviewers)

      AppraisalTab.MANAGER_REVIEW -> activity.getString(R.string.appraisal_manager_review)
    }
  }

  /**
   * Stores the caller's list itself, so later changes to that list change the count the pager
   * sees.
   */
  fun setTabs(fragmentKey: ArrayList<AppraisalTab>) {
    mFragmentKey = fragmentKey
  }
}
