/*
 * Fills five fields of a TaskFilterActivity through static methods, each a lone assignment without
 * checks. Two methods take an AvatarRowCalculator but write different fields, mAssigneeItemLayout
 * and mCreatorItemLayout. The activity can therefore hold two separate calculators, or the same
 * object twice if one is passed to both.
 */
package com.elvavel.app.features.task.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class TaskFilterActivityMembersInjector {
  public static void injectPreferenceUtils(TaskFilterActivity instance,
      AppDisplayHelper preferenceUtils) {
    instance.mAppUtils = preferenceUtils;
  }

  public static void injectDialogHelper(TaskFilterActivity instance,
      AvatarRowCalculator avatarRowCalculator) {
    instance.mAssigneeItemLayout = avatarRowCalculator;
  }

  public static void injectFilterDialogHelper(TaskFilterActivity instance,
      AvatarRowCalculator avatarRowCalculator) {
    instance.mCreatorItemLayout = avatarRowCalculator;
  }

  /**
   * baseCustomPreference receives the PreferenceStore<Object>.
   */
  public static void injectLazyDependency(TaskFilterActivity instance,
      PreferenceStore<Object> baseCustomPreference) {
    instance.baseCustomPreference = baseCustomPreference;
  }

  /**
   * The field here is mViewModelFactory, unlike the plain viewModelFactory of the other classes in
   * this package.
   */
  public static void injectViewModelFactory(TaskFilterActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }
}
