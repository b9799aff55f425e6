package com.elvavel.app.features.learn.view.activity;

import androidx.lifecycle.d0;

/**
 * Writes the activity's field directly, so that field must stay visible within this package.
 */
public final class AssessmentSummaryActivityInjector {
  public static void setViewModelFactory(AssessmentSummaryActivity instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

}
