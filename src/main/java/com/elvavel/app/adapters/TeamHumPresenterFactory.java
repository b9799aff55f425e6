/*
 * Creates a new SurveyTypeAdapter on every get call through the argument-free static newInstance.
 */
package com.elvavel.app.adapters;

import dagger.internal.Factory;

public final class TeamHumPresenterFactory implements Factory<SurveyTypeAdapter> {
  @Override
  public SurveyTypeAdapter get() {
    return newInstance();
  }

  public static SurveyTypeAdapter newInstance() {
    return new SurveyTypeAdapter();
  }
}
