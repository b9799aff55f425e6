package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter;

/**
 * Shares the CompensationHistoryAdapter type with the salary revision and payouts fragments, and
 * stores it here in mSalaryRevisionAdapter.
 */
public final class ESOPSFragmentMembersInjector  {
  public static void injectDependency(ESOPSFragment instance,
      CompensationHistoryAdapter salaryRevisionAdapter) {
    instance.mSalaryRevisionAdapter = salaryRevisionAdapter;
  }

  public static void injectViewModelFactory(ESOPSFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
