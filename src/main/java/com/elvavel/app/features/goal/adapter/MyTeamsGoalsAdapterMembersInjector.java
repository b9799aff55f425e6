package com.elvavel.app.features.goal.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Dependency injection into MyTeamsGoalsAdapter
 */
public final class MyTeamsGoalsAdapterMembersInjector {
  /**
   * The config is stored in appPreferences, a field that must stay non-private and non-final.
   */
  public static void injectConfig(
      MyTeamsGoalsAdapter instance, BaseUrlProvider config) {
    instance.appPreferences = config;
  }

  /**
   * The helper goes to mHelper, independent of injectConfig.
   */
  public static void injectHelper(
      MyTeamsGoalsAdapter instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }
}
