package com.elvavel.app.features.goal.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapter;

/**
 * Assigns fields directly, so they must not be private; null arguments are stored unchanged.
 */
public final class GoalTargetMetricFragmentInjector {
  public static void injectPresenter(
      GoalTargetMetricFragment target, GoalConfigSpinnerAdapter presenter) {
    target.autoCompleteAdapter = presenter;
  }

  public static void injectViewModelFactory(
      GoalTargetMetricFragment target, d0.b viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
