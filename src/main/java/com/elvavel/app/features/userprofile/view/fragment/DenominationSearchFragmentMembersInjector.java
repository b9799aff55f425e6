/*
 * Injects a DenominationSearchAdapter and a view model factory into DenominationSearchFragment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.DenominationSearchAdapter;

public final class DenominationSearchFragmentMembersInjector  {
  public static void injectDependency(DenominationSearchFragment instance,
      DenominationSearchAdapter adapter) {
    // The DenominationSearchAdapter is stored in the field mCurrentProjectAdapter, so that field's
    // type must accept this adapter.
    instance.mCurrentProjectAdapter = adapter;
  }

  public static void injectViewModelFactory(DenominationSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
