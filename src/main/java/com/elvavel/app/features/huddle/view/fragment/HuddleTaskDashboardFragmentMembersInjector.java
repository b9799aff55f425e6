package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.task.adapter.TaskListAdapter;

public final class HuddleTaskDashboardFragmentMembersInjector {
  public static void setTaskAdapter(HuddleTaskDashboardFragment instance,
      TaskListAdapter huddleTasksAdapter) {
    instance.huddleTasksAdapter = huddleTasksAdapter;
  }

  /**
   * Writes viewModelFactory, so that field name must stay in step with this setter.
   */
  public static void setViewModelFactory(HuddleTaskDashboardFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
