package com.elvavel.app.features.survey.view.fragment;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SurveyQuestionnaireInitialFragmentMembersInjector {
  /**
   * Sets helper, the only field this class fills.
   */
  public static void injectPreferenceUtils(SurveyQuestionnaireInitialFragment instance,
      AppDisplayHelper preferenceUtils) {
    instance.mHelper = preferenceUtils;
  }
}
