package com.elvavel.app.badges.adapter;

import com.elvavel.app.di.badge.model.GamificationBadgeHelper;
import com.elvavel.app.preference.PreferenceStore;

/**
 * mGamificationBadgeHelper and mCustomPreferences stay unset until these run; both are direct field writes, so the
 * fields need package visibility.
 */
public final class BadgeActivityInjector {
  public static void injectModel(BadgeListAdapter instance, GamificationBadgeHelper gamificationBadgeHelper) {
    instance.mGamificationBadgeHelper = gamificationBadgeHelper;
  }

  public static void injectCustomPreferences(BadgeListAdapter instance,
      PreferenceStore<Object> customPreferences) {
    instance.mCustomPreferences = customPreferences;
  }
}
