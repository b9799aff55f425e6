package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.attendance.adapter.CheckInOutAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Each method assigns exactly one field. None checks for null or for an earlier value.
 */
public final class MyClockInOutTimeFragmentInjector {
  /**
   * Despite the method name, this stores a CheckInOutAdapter in the field record.
   */
  public static void injectRecord(MyClockInOutTimeFragment instance,
      CheckInOutAdapter record) {
    instance.record = record;
  }

  public static void injectHelper(MyClockInOutTimeFragment instance,
      AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void injectViewModelFactory(MyClockInOutTimeFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
