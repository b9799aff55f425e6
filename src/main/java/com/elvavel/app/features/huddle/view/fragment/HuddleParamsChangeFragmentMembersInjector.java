/*
 * Writes a PreferenceStore<Object>, a HuddleDashboardCheckInListFragment and a
 * ViewModelProvider.Factory into three fields of a HuddleParamsChangeFragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class HuddleParamsChangeFragmentMembersInjector {
  /**
   * Fills mCustomPreference.
   */
  public static void setCallbackHandler(HuddleParamsChangeFragment instance,
      PreferenceStore<Object> customPreference) {
    instance.mCustomPreference = customPreference;
  }

  /**
   * Stores the given fragment in mHuddleDashboardCheckInListFragment. This method does not create
   * it, so the caller decides which instance this fragment holds.
   */
  public static void setDashboardFragment(HuddleParamsChangeFragment instance,
      HuddleDashboardCheckInListFragment checkInListFragment) {
    instance.mHuddleDashboardCheckInListFragment = checkInListFragment;
  }

  public static void setViewModelFactory(HuddleParamsChangeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
