package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.leave.adapter.AvailableLeaveAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class MyLeaveCountFragmentInjector {
  /**
   * The method name says view model, but the value stored is the AvailableLeaveAdapter, and it
   * goes into availableLeaveAdapter.
   */
  public static void injectViewModel(MyLeaveCountFragment instance,
      AvailableLeaveAdapter availableLeaveAdapter) {
    instance.availableLeaveAdapter = availableLeaveAdapter;
  }

  /**
   * The preference store lands in customPreferences, typed as PreferenceStore of Object.
   */
  public static void injectDataHolder(MyLeaveCountFragment instance,
      PreferenceStore<Object> customPreferences) {
    instance.customPreferences = customPreferences;
  }

  public static void injectViewModelFactory(MyLeaveCountFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
