/*
 * Creates StrategicWeightageAdapter through its no-argument constructor; the nested weightage
 * adapter is not set here.
 */
package com.elvavel.app.features.goal.adapter;

import dagger.internal.Factory;

public final class StrategicWeightageAdapterFactory implements Factory<StrategicWeightageAdapter> {
  @Override
  public StrategicWeightageAdapter get() {
    return newInstance();
  }

  public static StrategicWeightageAdapter newInstance() {
    return new StrategicWeightageAdapter();
  }
}
