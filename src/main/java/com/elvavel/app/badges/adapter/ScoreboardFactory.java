package com.elvavel.app.badges.adapter;

import i.a.d_2;

public final class ScoreboardFactory implements d_2<BadgeRankingAdapter> {
  /**
   * Returns an adapter without imageHelper; ScoreboardInjector assigns it afterwards.
   */
  public static BadgeRankingAdapter provideInstance() {
    return new BadgeRankingAdapter();
  }
}
