package com.elvavel.app.badges.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ScoreboardInjector {
  /**
   * Direct field write; imageHelper must stay visible to this package.
   */
  public static void injectImageHelper(BadgeRankingAdapter instance, AppDisplayHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
