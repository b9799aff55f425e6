/*
 * Writes a HuddleUserCheckInAdapter and a ViewModelProvider.Factory into two fields of a
 * HuddleDashboardCheckInListFragment, with one assignment per static method.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.huddle.adapter.HuddleUserCheckInAdapter;

public final class HuddleDashboardCheckInListFragmentMembersInjector {
  /**
   * The adapter is stored as given, and calling again replaces the earlier adapter.
   */
  public static void setCheckinListAdapter(HuddleDashboardCheckInListFragment instance,
      HuddleUserCheckInAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * The ViewModelProvider.Factory value goes into viewModelFactory.
   */
  public static void setViewModelFactory(HuddleDashboardCheckInListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
