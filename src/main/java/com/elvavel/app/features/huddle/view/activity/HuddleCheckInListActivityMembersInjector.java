/*
 * Writes a HuddleCheckinListFragment and a ViewModelProvider.Factory into two fields of a
 * HuddleCheckInListActivity. Each setter assigns the field directly, so those fields must be
 * visible within this package.
 */
package com.elvavel.app.features.huddle.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListFragment;

public final class HuddleCheckInListActivityMembersInjector {
  public static void setCheckinListFragment(HuddleCheckInListActivity instance,
      HuddleCheckinListFragment checkinListFragment) {
    instance.checkinListFragment = checkinListFragment;
  }

  public static void setViewModelFactory(HuddleCheckInListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
