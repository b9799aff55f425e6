/*
 * Fills the two list adapters and the view model factory of a WeightageDistributionFragment, with
 * one static method per field.
 */
package com.elvavel.app.features.goal.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.adapter.GoalWeightageAdapter;
import com.elvavel.app.features.goal.adapter.StrategicWeightageAdapter;

public final class WeightageDistributionFragmentInjector {
  /**
   * The StrategicWeightageAdapter is kept in mStrategicObjectiveAdapter.
   */
  public static void injectWeightagePresenter(
      WeightageDistributionFragment target, StrategicWeightageAdapter weightagePresenter) {
    target.mStrategicObjectiveAdapter = weightagePresenter;
  }

  /**
   * The GoalWeightageAdapter goes to mWeightageDistributionAdapter, so the two adapters stay in
   * separate fields.
   */
  public static void injectDistributionPresenter(
      WeightageDistributionFragment target, GoalWeightageAdapter distributionPresenter) {
    target.mWeightageDistributionAdapter = distributionPresenter;
  }

  public static void injectViewModelFactory(
      WeightageDistributionFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
