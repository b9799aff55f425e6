/*
 * Injects a CompensationHistoryAdapter and a view model factory into PayoutsHistoryFragment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter;

public final class PayoutsHistoryFragmentMembersInjector  {
  public static void injectDependency(PayoutsHistoryFragment instance,
      CompensationHistoryAdapter salaryRevisionAdapter) {
    // The field here is salaryRevisionAdapter, without the m prefix that the salary revision
    // fragment uses for the same adapter type.
    instance.salaryRevisionAdapter = salaryRevisionAdapter;
  }

  public static void injectViewModelFactory(PayoutsHistoryFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
