/*
 * Assigns an AppDisplayHelper to the helper field of an existing SurveyTypeAdapter instance.
 */
package com.elvavel.app.adapters;

import com.elvavel.app.utils.AppDisplayHelper;

public final class TeamHumPresenterMembersInjector {
  public static void injectAppUtils(SurveyTypeAdapter instance, AppDisplayHelper appUtils) {
    instance.helper = appUtils;
  }
}
