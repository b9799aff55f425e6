/*
 * Assigns a ViewModelProvider.Factory to an AssessmentSummaryActivity through a static setter that
 * writes the field directly.
 */
package com.elvavel.app.features.learn.view.activity;

import androidx.lifecycle.ViewModelProvider;

public final class AssessmentSummaryActivityInjector {
  public static void setViewModelFactory(AssessmentSummaryActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

}
