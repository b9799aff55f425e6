package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.leave.adapter.AvailableLeaveAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class MyLeaveCountFragmentInjector {
  /**
   * The method name says view model, but the value stored is the AvailableLeaveAdapter, and it
   * goes into mAvailableLeaveAdapter.
   */
  public static void injectViewModel(MyLeaveCountFragment instance,
      AvailableLeaveAdapter availableLeaveAdapter) {
    instance.mAvailableLeaveAdapter = availableLeaveAdapter;
  }

  /**
   * The preference store lands in mCustomPreferences, typed as PreferenceStore of Object.
   */
  public static void injectDataHolder(MyLeaveCountFragment instance,
      PreferenceStore<Object> customPreferences) {
    instance.mCustomPreferences = customPreferences;
  }

  public static void injectViewModelFactory(MyLeaveCountFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
