package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.d0;

public final class HuddleStatsFragmentMembersInjector {
  /**
   * The d0.b value lands in viewModelFactory18 on this fragment.
   */
  public static void setViewModelFactory(HuddleStatsFragment instance, d0.b viewModelFactory) {
    instance.viewModelFactory18 = viewModelFactory;
  }
}
