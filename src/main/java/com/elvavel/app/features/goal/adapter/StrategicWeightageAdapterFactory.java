package com.elvavel.app.features.goal.adapter;

import i.a.d_2;

/**
 * Takes no dependencies; the weightageAdapter field is set separately.
 */
public final class StrategicWeightageAdapterFactory implements d_2<StrategicWeightageAdapter> {
  @Override
  public StrategicWeightageAdapter get() {
    return newInstance();
  }

  public static StrategicWeightageAdapter newInstance() {
    return new StrategicWeightageAdapter();
  }
}
