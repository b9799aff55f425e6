/*
 * Three static setters that assign a TaskListAdapter's preferenceStore, dateFormatHelper and
 * viewModelFactory fields. TaskViewModelFactory calls them in the order preference, view-model
 * factory, helper, but none of them depends on another.
 */
package com.elvavel.app.task.adapter;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class TaskViewModelMembersInjector {
  public static void injectResources(TaskListAdapter instance,
      PreferenceStore<Object> preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  /**
   * An AppDisplayHelper is stored under the name dateFormatHelper.
   */
  public static void injectUtils(TaskListAdapter instance, AppDisplayHelper dateFormatHelper) {
    instance.dateFormatHelper = dateFormatHelper;
  }

  public static void injectViewModelFactory(TaskListAdapter instance, ViewModelProvider.Factory modelFactory) {
    instance.viewModelFactory = modelFactory;
  }
}
