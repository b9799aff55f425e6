/*
 * Writes a view-model factory and a ManagerSearchFragment into a LeaveDetailActivity. The fragment
 * is stored in the individualSearchFragment field, and both setters accept null without checking.
 */
package com.elvavel.app.features.leave.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;

public final class LeaveDetailActivityInjector {
  public static void setViewModelFactory(LeaveDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setManagerSearchFragment(LeaveDetailActivity instance,
      ManagerSearchFragment individualSearchFragment) {
    instance.individualSearchFragment = individualSearchFragment;
  }
}
