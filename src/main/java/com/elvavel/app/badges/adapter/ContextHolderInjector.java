package com.elvavel.app.badges.adapter;

import com.elvavel.app.di.badge.model.GamificationBadgeHelper;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ContextHolderInjector {
  /**
   * injectModel assigns gamificationBadgeHelper and injectHelper assigns mHelper, both as direct
   * writes to package-visible fields.
   */
  public static void injectModel(EarnedBadgesAdapter instance,
      GamificationBadgeHelper gamificationBadgeHelper) {
    instance.gamificationBadgeHelper = gamificationBadgeHelper;
  }

  public static void injectHelper(EarnedBadgesAdapter instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }
}
