/*
 * Gives an OkrHomeActivity an AccessRightsChecker, a tab pager adapter and a
 * ViewModelProvider.Factory by assigning its fields directly.
 */
package com.elvavel.app.features.okr.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.okr.adapter.OkrTabsAdapter;

public final class OkrHomeActivityInjector {
  public static void injectAccessRightHelper(OkrHomeActivity instance,
      AccessRightsChecker accessRightHelper) {
    // The checker is stored under accessRightHelper.
    instance.accessRightHelper = accessRightHelper;
  }

  public static void injectObjectivesPagerAdapter(OkrHomeActivity instance,
      OkrTabsAdapter objectivesPagerAdapter) {
    // The OkrTabsAdapter is stored under objectivesPagerAdapter.
    instance.objectivesPagerAdapter = objectivesPagerAdapter;
  }

  public static void injectViewModelFactory(OkrHomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
