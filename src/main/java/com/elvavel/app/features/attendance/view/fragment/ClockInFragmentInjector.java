package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.d0;

public final class ClockInFragmentInjector {
  /**
   * Overwrites any earlier value with no null check, so a null argument leaves the field null.
   */
  public static void injectViewModelFactory(ClockInFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
