package com.elvavel.app.features.huddle.view.activity;

import androidx.lifecycle.d0;

public final class HuddleDashboardActivityMembersInjector {
  /**
   * The target class is named HuddleDashboardActivty, so renaming it must update this signature.
   */
  public static void setViewModelFactory(HuddleDashboardActivty instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
