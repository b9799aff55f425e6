/*
 * Assigns an AppDisplayHelper to the helper field of an existing SurveyQuestionAdapter.
 */
package com.elvavel.app.adapters;

import com.elvavel.app.utils.AppDisplayHelper;

public final class WordCloudPresenterMembersInjector {
  public static void injectAppUtils(SurveyQuestionAdapter instance, AppDisplayHelper appUtils) {
    instance.helper = appUtils;
  }
}
