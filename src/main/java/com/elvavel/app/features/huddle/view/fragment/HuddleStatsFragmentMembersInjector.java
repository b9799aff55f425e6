package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class HuddleStatsFragmentMembersInjector {
  /**
   * The ViewModelProvider.Factory value lands in viewModelFactory on this fragment.
   */
  public static void setViewModelFactory(HuddleStatsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
