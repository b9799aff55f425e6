package com.elvavel.app.features.goal.adapter;

public final class StrategicWeightageAdapterMembersInjector {
  /**
   * Nests a GoalWeightageAdapter inside the strategic adapter through its mWeightageDistributionAdapter field.
   */
  public static void injectWeightageAdapter(StrategicWeightageAdapter instance,
      GoalWeightageAdapter weightageAdapter) {
    instance.mWeightageDistributionAdapter = weightageAdapter;
  }
}
