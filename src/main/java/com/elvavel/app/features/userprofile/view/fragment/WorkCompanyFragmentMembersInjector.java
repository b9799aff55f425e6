/*
 * Injects a CompanyListAdapter and a view model factory into WorkCompanyFragment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.CompanyListAdapter;

public final class WorkCompanyFragmentMembersInjector  {
  public static void injectDependency(WorkCompanyFragment instance,
      CompanyListAdapter currentProjectAdapter) {
    // The CompanyListAdapter is kept in a field named currentProjectAdapter, and a repeated call
    // replaces it.
    instance.currentProjectAdapter = currentProjectAdapter;
  }

  public static void injectViewModelFactory(WorkCompanyFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
