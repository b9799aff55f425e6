/*
 * Sets two fields on an already built LeaveCalendarFragment from outside it: the display helper
 * and the view model factory.
 */
package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.utils.AppDisplayHelper;

public final class LeaveCalendarFragmentInjector {
  /**
   * Each setter writes its own field, so the two can run in either order.
   */
  public static void injectHelper(LeaveCalendarFragment instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }

  public static void injectViewModelFactory(LeaveCalendarFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
