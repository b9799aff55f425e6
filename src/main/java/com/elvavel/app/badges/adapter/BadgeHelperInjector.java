package com.elvavel.app.badges.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class BadgeHelperInjector {
  /**
   * Direct field write; dateHelper must stay visible to this package.
   */
  public static void injectDateHelper(CumulativeScoreAdapter instance, AppDisplayHelper dateHelper) {
    instance.dateHelper = dateHelper;
  }
}
