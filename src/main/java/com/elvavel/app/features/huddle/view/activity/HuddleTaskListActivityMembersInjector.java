/*
 * Stores a TaskListAdapter, a PreferenceStore<Object>, a TaskDatesAdapter and a
 * ViewModelProvider.Factory on a HuddleTaskListActivity, with one direct field write per static
 * method and no null checks.
 */
package com.elvavel.app.features.huddle.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.huddle.adapter.TaskDatesAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.task.adapter.TaskListAdapter;

public final class HuddleTaskListActivityMembersInjector {
  public static void setTaskAdapter(HuddleTaskListActivity instance,
      TaskListAdapter huddleTasksAdapter) {
    instance.huddleTasksAdapter = huddleTasksAdapter;
  }

  /**
   * The PreferenceStore<Object> goes into pendingResult.
   */
  public static void setCallbackHandler(HuddleTaskListActivity instance,
      PreferenceStore<Object> pendingResult) {
    instance.pendingResult = pendingResult;
  }

  /**
   * setTaskPresenter takes a TaskDatesAdapter and writes it to taskDateAdapter.
   */
  public static void setTaskPresenter(HuddleTaskListActivity instance,
      TaskDatesAdapter taskDateAdapter) {
    instance.taskDateAdapter = taskDateAdapter;
  }

  public static void setViewModelFactory(HuddleTaskListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
