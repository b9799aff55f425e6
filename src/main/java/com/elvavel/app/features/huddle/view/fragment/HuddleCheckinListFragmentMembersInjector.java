/*
 * Writes a CheckInListAdapter and a ViewModelProvider.Factory into a HuddleCheckinListFragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.huddle.adapter.CheckInListAdapter;

public final class HuddleCheckinListFragmentMembersInjector {
  /**
   * setAdapter fills mHuddleCheckInListAdapter, and a null adapter is stored without any check.
   */
  public static void setAdapter(HuddleCheckinListFragment instance,
      CheckInListAdapter adapter) {
    instance.mHuddleCheckInListAdapter = adapter;
  }

  public static void setViewModelFactory(HuddleCheckinListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
