/*
 * Writes a ViewModelProvider.Factory straight into a ClockInFragment field, so that field cannot
 * be private to the fragment.
 */
package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class ClockInFragmentInjector {
  public static void injectViewModelFactory(ClockInFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
