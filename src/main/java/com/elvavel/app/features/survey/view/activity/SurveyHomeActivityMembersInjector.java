/*
 * Sets two fields of a SurveyHomeActivity, mSurveyHomeAdapter and viewModelFactory, each in its
 * own static method by plain assignment. Neither method checks for null, and the order between
 * them does not matter.
 */
package com.elvavel.app.features.survey.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.survey.view.adapter.SurveyHomeAdapter;

public final class SurveyHomeActivityMembersInjector {
  /**
   * Puts a SurveyHomeAdapter into mSurveyHomeAdapter. No repository is involved.
   */
  public static void injectSurveyRepository(SurveyHomeActivity instance,
      SurveyHomeAdapter surveyRepository) {
    instance.mSurveyHomeAdapter = surveyRepository;
  }

  public static void injectViewModelFactory(SurveyHomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
