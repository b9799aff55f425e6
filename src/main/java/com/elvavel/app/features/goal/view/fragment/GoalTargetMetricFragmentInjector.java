/*
 * Injects a GoalConfigSpinnerAdapter and a view model factory into a GoalTargetMetricFragment. The
 * adapter lands in mGoalTargetMetricAutoCompleteAdapter, and both writes are unchecked, so null
 * arguments are stored as given.
 */
package com.elvavel.app.features.goal.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapter;

public final class GoalTargetMetricFragmentInjector {
  public static void injectPresenter(
      GoalTargetMetricFragment target, GoalConfigSpinnerAdapter presenter) {
    target.mGoalTargetMetricAutoCompleteAdapter = presenter;
  }

  public static void injectViewModelFactory(
      GoalTargetMetricFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
