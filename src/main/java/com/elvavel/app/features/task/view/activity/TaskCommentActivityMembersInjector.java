/*
 * Sets customPreference and viewModelFactory on a TaskCommentActivity, each through its own static
 * method by direct assignment. No method checks its argument, and neither depends on the other
 * being called first.
 */
package com.elvavel.app.features.task.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class TaskCommentActivityMembersInjector {
  public static void injectLazyDependency(TaskCommentActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  public static void injectViewModelFactory(TaskCommentActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
