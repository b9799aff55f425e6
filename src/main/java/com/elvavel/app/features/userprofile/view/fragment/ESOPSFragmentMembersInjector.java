package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter;

/**
 * Shares the CompensationHistoryAdapter type with the salary revision and payouts fragments, and
 * stores it here in salaryRevisionAdapter.
 */
public final class ESOPSFragmentMembersInjector  {
  public static void injectDependency(ESOPSFragment instance,
      CompensationHistoryAdapter salaryRevisionAdapter) {
    instance.salaryRevisionAdapter = salaryRevisionAdapter;
  }

  public static void injectViewModelFactory(ESOPSFragment instance, d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
