/*
 * Sets a HeaderValueAdapter and a view model factory on HeaderDesignationSearchFragment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.HeaderValueAdapter;

public final class HeaderDesignationSearchFragmentMembersInjector  {
  public static void injectDependency(HeaderDesignationSearchFragment instance,
      HeaderValueAdapter adapter) {
    // The HeaderValueAdapter goes into mHeaderDesignationSearchAdapter. Null and repeated values
    // are accepted, and the last call wins.
    instance.mHeaderDesignationSearchAdapter = adapter;
  }

  public static void injectViewModelFactory(HeaderDesignationSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
