package com.elvavel.app.badges.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ScoreboardInjector {
  /**
   * Direct field write; mHelper must stay visible to this package.
   */
  public static void injectImageHelper(BadgeRankingAdapter instance, AppDisplayHelper imageHelper) {
    instance.mHelper = imageHelper;
  }
}
