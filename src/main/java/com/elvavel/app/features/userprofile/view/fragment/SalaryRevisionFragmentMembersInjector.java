/*
 * Sets a CompensationHistoryAdapter and a view model factory on SalaryRevisionFragment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter;

public final class SalaryRevisionFragmentMembersInjector  {
  public static void injectDependency(SalaryRevisionFragment instance,
      CompensationHistoryAdapter salaryRevisionAdapter) {
    // The adapter is stored in mSalaryRevisionAdapter. The ESOPS fragment uses the same field name
    // and adapter type, while the payouts fragment drops the m prefix.
    instance.mSalaryRevisionAdapter = salaryRevisionAdapter;
  }

  public static void injectViewModelFactory(SalaryRevisionFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
