/*
 * Assigns two fields of a ChallengeListAdapter: setConfig stores an AppDisplayHelper in helper,
 * and setSettings stores a BaseUrlProvider in dataManager.
 */
package com.elvavel.app.challenge.home.pager;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ChallengeHomeMembersInjector {
  public static void setConfig(ChallengeListAdapter instance, AppDisplayHelper config) {
    instance.helper = config;
  }

  public static void setSettings(ChallengeListAdapter instance, BaseUrlProvider settings) {
    instance.dataManager = settings;
  }
}
