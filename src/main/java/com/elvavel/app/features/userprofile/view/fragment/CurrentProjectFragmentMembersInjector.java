package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.CurrentProjectAdapter;

/**
 * Uses the CurrentProjectAdapter from view.adapter, not the filter package type taken by the chip
 * search injectors.
 */
public final class CurrentProjectFragmentMembersInjector  {
  public static void injectDependency(CurrentProjectFragment instance,
      CurrentProjectAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectViewModelFactory(CurrentProjectFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
