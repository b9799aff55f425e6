/*
 * Fills three fields of a MyTeammateLeaveFragment: a PreferenceStore<Object>, a timeline adapter
 * and a ViewModelProvider.Factory. Each static method assigns one field directly, so calls may
 * come in any order and a repeat call overwrites the earlier value.
 */
package com.elvavel.app.features.leave.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.leave.adapter.LeaveTimelineAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class MyTeammateLeaveFragmentInjector {
  public static void injectPreferenceStore(MyTeammateLeaveFragment instance,
      PreferenceStore<Object> preferenceStore) {
    // The store lands in the field customPreference.
    instance.customPreference = preferenceStore;
  }

  public static void injectTimelineAdapter(MyTeammateLeaveFragment instance,
      LeaveTimelineAdapter timelineAdapter) {
    instance.leaveTimelineAdapter = timelineAdapter;
  }

  public static void injectViewModelFactory(MyTeammateLeaveFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
