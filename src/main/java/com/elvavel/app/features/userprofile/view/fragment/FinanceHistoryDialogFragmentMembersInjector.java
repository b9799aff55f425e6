/*
 * Supplies FinanceHistoryDialogFragment with a FinanceHistoryAdapter and a view model factory
 * through two static setters.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.FinanceHistoryAdapter;

public final class FinanceHistoryDialogFragmentMembersInjector  {
  public static void injectDependency(FinanceHistoryDialogFragment instance,
      FinanceHistoryAdapter financeHistoryAdapter) {
    // The adapter is stored by reference into mFinanceHistoryAdapter. The method returns nothing
    // and performs no validation.
    instance.mFinanceHistoryAdapter = financeHistoryAdapter;
  }

  public static void injectViewModelFactory(FinanceHistoryDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
