/*
 * Holds one static setter that writes a ViewModelProvider.Factory into the viewModelFactory field
 * of a HuddleDashboardActivty, with no null check.
 */
package com.elvavel.app.features.huddle.view.activity;

import androidx.lifecycle.ViewModelProvider;

public final class HuddleDashboardActivityMembersInjector {
  public static void setViewModelFactory(HuddleDashboardActivty instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
