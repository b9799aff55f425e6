package com.elvavel.app.badges.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class BadgeHelperInjector {
  /**
   * Direct field write; mHelper must stay visible to this package.
   */
  public static void injectDateHelper(CumulativeScoreAdapter instance, AppDisplayHelper dateHelper) {
    instance.mHelper = dateHelper;
  }
}
