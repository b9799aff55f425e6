package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.LocationAdapter;

/**
 * Assigns the LocationAdapter to mLocationSearchAdapter. The fields must stay visible in this
 * package for these direct writes.
 */
public final class WorkLocationFragmentMembersInjector  {
  public static void injectDependency(WorkLocationFragment instance,
      LocationAdapter locationSearchAdapter) {
    instance.mLocationSearchAdapter = locationSearchAdapter;
  }

  public static void injectViewModelFactory(WorkLocationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
