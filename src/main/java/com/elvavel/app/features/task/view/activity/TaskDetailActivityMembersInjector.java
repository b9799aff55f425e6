package com.elvavel.app.features.task.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Fills five fields of TaskDetailActivity, each from its own argument.
 */
public final class TaskDetailActivityMembersInjector {
  public static void injectPreferenceUtils(TaskDetailActivity instance,
      AppDisplayHelper preferenceUtils) {
    instance.helper = preferenceUtils;
  }

  /**
   * The AvatarRowCalculator fills assigneeItemLayout. No dialog is involved.
   */
  public static void injectDialogHelper(TaskDetailActivity instance,
      AvatarRowCalculator dialogHelper) {
    instance.assigneeItemLayout = dialogHelper;
  }

  /**
   * A BaseUrlProvider is stored in the field named appSettings.
   */
  public static void injectNavigator(TaskDetailActivity instance, BaseUrlProvider navigator) {
    instance.appSettings = navigator;
  }

  /**
   * customPreference receives the PreferenceStore<Object>.
   */
  public static void injectLazyDependency(TaskDetailActivity instance,
      PreferenceStore<Object> lazyDependency) {
    instance.customPreference = lazyDependency;
  }

  public static void injectViewModelFactory(TaskDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
