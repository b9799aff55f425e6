package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.DenominationSearchAdapter;

/**
 * Writes the DenominationSearchAdapter and the factory straight into the fragment, replacing any
 * earlier value.
 */
public final class DenominationSearchFragmentMembersInjector  {
  public static void injectDependency(DenominationSearchFragment instance,
      DenominationSearchAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectViewModelFactory(DenominationSearchFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
