/*
 * Fills four fields of a GoalCreateDialogFragment, each through its own static method: a
 * PreferenceStore, the view model factory, a BaseUrlProvider and an AvatarRowCalculator.
 */
package com.elvavel.app.features.goal.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class GoalCreateDialogFragmentInjector {
  public static void injectLazyObject(
      GoalCreateDialogFragment target, PreferenceStore<Object> lazyObject) {
    target.mCustomPreference = lazyObject;
  }

  public static void injectViewModelFactory(
      GoalCreateDialogFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }

  /**
   * The BaseUrlProvider goes into the field named sessionManager.
   */
  public static void injectDataSource(GoalCreateDialogFragment target, BaseUrlProvider dataSource) {
    target.sessionManager = dataSource;
  }

  /**
   * The AvatarRowCalculator is stored in mAssigneeItemLayout, and nothing here checks it for null.
   */
  public static void injectCustomView(GoalCreateDialogFragment target, AvatarRowCalculator customView) {
    target.mAssigneeItemLayout = customView;
  }
}
