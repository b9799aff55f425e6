/*
 * Supplies an OkrDashBoardObjectiveFragment with an AccessRightsChecker, an objectives list
 * adapter and a ViewModelProvider.Factory, each through its own static field assignment. The
 * methods share nothing, so they may run in any order.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.okr.adapter.OkrObjectiveAdapter;

public final class OkrDashBoardObjectiveFragmentInjector {
  public static void injectAccessRightHelper(OkrDashBoardObjectiveFragment instance,
      AccessRightsChecker accessRightHelper) {
    // The checker is stored under accessRightHelper, the same field name the OKR home and
    // objective create injectors use.
    instance.accessRightHelper = accessRightHelper;
  }

  /**
   * This is the OkrObjectiveAdapter of okr.adapter.
   */
  public static void injectObjectivesListAdapter(OkrDashBoardObjectiveFragment instance,
      OkrObjectiveAdapter objectivesListAdapter) {
    instance.objectivesListAdapter = objectivesListAdapter;
  }

  public static void injectViewModelFactory(OkrDashBoardObjectiveFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
