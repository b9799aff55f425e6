/*
 * Sets only the viewModelFactory field of a PulseSurveyActivity, by one unchecked assignment that
 * a later call would overwrite.
 */
package com.elvavel.app.features.survey.view.activity;

import androidx.lifecycle.ViewModelProvider;

public final class PulseSurveyActivityMembersInjector {
  public static void injectViewModelFactory(PulseSurveyActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
