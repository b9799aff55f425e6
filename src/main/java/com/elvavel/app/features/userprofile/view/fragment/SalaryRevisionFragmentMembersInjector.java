package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter;

/**
 * Assigns the CompensationHistoryAdapter and the factory directly. A null argument is stored, and
 * later reads see null.
 */
public final class SalaryRevisionFragmentMembersInjector  {
  public static void injectDependency(SalaryRevisionFragment instance,
      CompensationHistoryAdapter salaryRevisionAdapter) {
    instance.salaryRevisionAdapter = salaryRevisionAdapter;
  }

  public static void injectViewModelFactory(SalaryRevisionFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
