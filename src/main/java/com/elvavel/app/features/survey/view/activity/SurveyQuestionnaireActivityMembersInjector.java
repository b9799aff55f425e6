/*
 * Hands a SurveyQuestionnaireActivity four collaborators through static methods, each a single
 * assignment to a separate field with no null check. No method reads any field, so they may be
 * called in any order, and calling one twice keeps only the second value.
 */
package com.elvavel.app.features.survey.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.survey.view.adapter.SurveyQuestionnairePagerAdapter;

public final class SurveyQuestionnaireActivityMembersInjector {
  /**
   * The PreferenceStore<Object> is kept in eventHolder.
   */
  public static void injectLazyDependency(SurveyQuestionnaireActivity instance,
      PreferenceStore<Object> lazyDependency) {
    instance.eventHolder = lazyDependency;
  }

  /**
   * A BaseUrlProvider is stored in the field named preferences, so code reading preferences gets
   * this provider.
   */
  public static void injectNavigator(SurveyQuestionnaireActivity instance, BaseUrlProvider navigator
      ) {
    instance.preferences = navigator;
  }

  /**
   * Sets mSurveyQuestionnairePagerAdapter to the SurveyQuestionnairePagerAdapter passed in.
   */
  public static void injectQuestionnaireRepository(SurveyQuestionnaireActivity instance,
      SurveyQuestionnairePagerAdapter questionnaireRepository) {
    instance.mSurveyQuestionnairePagerAdapter = questionnaireRepository;
  }

  public static void injectViewModelFactory(SurveyQuestionnaireActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
