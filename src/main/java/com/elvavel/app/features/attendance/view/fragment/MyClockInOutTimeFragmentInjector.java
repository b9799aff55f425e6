/*
 * Sets three fields of a MyClockInOutTimeFragment from outside it: a list adapter, a display
 * helper and a view model factory. Each method writes one distinct field, so they can run in any
 * order.
 */
package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.attendance.adapter.CheckInOutAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class MyClockInOutTimeFragmentInjector {
  /**
   * Despite the method name, this stores a CheckInOutAdapter in the field clockInOutAdapter.
   */
  public static void injectRecord(MyClockInOutTimeFragment instance,
      CheckInOutAdapter clockInOutAdapter) {
    instance.clockInOutAdapter = clockInOutAdapter;
  }

  /**
   * The AppDisplayHelper ends up in mHelper.
   */
  public static void injectHelper(MyClockInOutTimeFragment instance,
      AppDisplayHelper helper) {
    instance.mHelper = helper;
  }

  /**
   * Only the factory is stored here; no view model is built at this point.
   */
  public static void injectViewModelFactory(MyClockInOutTimeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
