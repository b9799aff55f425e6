package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.feature.okr.view.adapter.ObjectiveAdapter;

/**
 * Three independent field writes, so the order of calls does not matter.
 */
public final class OkrDashBoardObjectiveFragmentInjector {
  public static void injectAccessRightHelper(OkrDashBoardObjectiveFragment instance,
      AccessRightsChecker accessRightHelper) {
    instance.accessRightHelper = accessRightHelper;
  }

  /**
   * This ObjectiveAdapter comes from feature.okr.view.adapter, not okr.adapter.
   */
  public static void injectObjectivesListAdapter(OkrDashBoardObjectiveFragment instance,
      ObjectiveAdapter objectivesListAdapter) {
    instance.objectivesListAdapter = objectivesListAdapter;
  }

  public static void injectViewModelFactory(OkrDashBoardObjectiveFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
