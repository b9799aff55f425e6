/*
 * Fills a MyLeaveHomeActivity with a view-model factory, a PreferenceStore typed over Object and
 * two adapters, one for available leave and one for the leave timeline. Every setter is static,
 * writes a single field and checks nothing. The activity's fields must therefore be visible within
 * the package, and each call overwrites the prior value.
 */
package com.elvavel.app.features.leave.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.leave.adapter.AvailableLeaveAdapter;
import com.elvavel.app.leave.adapter.LeaveTimelineAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class MyLeaveHomeActivityInjector {
  public static void setViewModelFactory(MyLeaveHomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the PreferenceStore in the mCustomPreferences field.
   */
  public static void setResultLiveData(MyLeaveHomeActivity instance,
      PreferenceStore<Object> customPreferences) {
    instance.mCustomPreferences = customPreferences;
  }

  public static void setLeavePresenter(MyLeaveHomeActivity instance,
      AvailableLeaveAdapter availableLeaveAdapter) {
    instance.mAvailableLeaveAdapter = availableLeaveAdapter;
  }

  public static void setMyLeavePresenter(MyLeaveHomeActivity instance,
      LeaveTimelineAdapter leaveTimelineAdapter) {
    instance.mLeaveTimelineAdapter = leaveTimelineAdapter;
  }
}
