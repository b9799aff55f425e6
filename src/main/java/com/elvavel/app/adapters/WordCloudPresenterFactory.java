/*
 * Creates a new SurveyQuestionAdapter on every get call via the static newInstance, which needs no
 * dependencies.
 */
package com.elvavel.app.adapters;

import dagger.internal.Factory;

public final class WordCloudPresenterFactory implements Factory<SurveyQuestionAdapter> {
  @Override
  public SurveyQuestionAdapter get() {
    return newInstance();
  }

  public static SurveyQuestionAdapter newInstance() {
    return new SurveyQuestionAdapter();
  }
}
