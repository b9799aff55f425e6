/*
 * Writes a view-model factory, a PreferenceStore typed over Object and a TimelineAdapter into a
 * MyTeamLeaveHomeActivity. The adapter is stored in mLeaveTimelineAdapter, the same field name the
 * personal leave home activity uses for its LeaveTimelineAdapter.
 */
package com.elvavel.app.features.leave.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.leave.adapter.TimelineAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class MyTeamLeaveHomeActivityInjector {
  public static void setViewModelFactory(MyTeamLeaveHomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setResultLiveData(MyTeamLeaveHomeActivity instance,
      PreferenceStore<Object> customPreferences) {
    instance.mCustomPreferences = customPreferences;
  }

  public static void setTeamLeavePresenter(MyTeamLeaveHomeActivity instance,
      TimelineAdapter timelineAdapter) {
    instance.mLeaveTimelineAdapter = timelineAdapter;
  }
}
