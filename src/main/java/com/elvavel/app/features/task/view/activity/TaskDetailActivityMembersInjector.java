/*
 * Fills five fields of a TaskDetailActivity, one per static method, by direct assignment with no
 * null checks. The fields are distinct, so call order does not matter, and a later call to the
 * same method replaces the value.
 */
package com.elvavel.app.features.task.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class TaskDetailActivityMembersInjector {
  public static void injectPreferenceUtils(TaskDetailActivity instance,
      AppDisplayHelper helper) {
    instance.helper = helper;
  }

  /**
   * The AvatarRowCalculator is stored as assigneeItemLayout.
   */
  public static void injectDialogHelper(TaskDetailActivity instance,
      AvatarRowCalculator avatarRowCalculator) {
    instance.assigneeItemLayout = avatarRowCalculator;
  }

  /**
   * appSettings receives the BaseUrlProvider unchanged.
   */
  public static void injectNavigator(TaskDetailActivity instance, BaseUrlProvider baseUrlProvider) {
    instance.appSettings = baseUrlProvider;
  }

  public static void injectLazyDependency(TaskDetailActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  public static void injectViewModelFactory(TaskDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
