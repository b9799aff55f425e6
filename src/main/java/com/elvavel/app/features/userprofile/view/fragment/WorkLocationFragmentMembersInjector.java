package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.LocationAdapter;

/**
 * Assigns the LocationAdapter to locationSearchAdapter. The fields must stay visible in this
 * package for these direct writes.
 */
public final class WorkLocationFragmentMembersInjector  {
  public static void injectDependency(WorkLocationFragment instance,
      LocationAdapter locationSearchAdapter) {
    instance.locationSearchAdapter = locationSearchAdapter;
  }

  public static void injectViewModelFactory(WorkLocationFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
