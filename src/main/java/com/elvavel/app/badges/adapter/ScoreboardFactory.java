/*
 * Creates a new BadgeRankingAdapter on every get call, leaving its mHelper field for
 * ScoreboardInjector to set.
 */
package com.elvavel.app.badges.adapter;

import dagger.internal.Factory;

public final class ScoreboardFactory implements Factory<BadgeRankingAdapter> {
  public static BadgeRankingAdapter provideInstance() {
    return new BadgeRankingAdapter();
  }

  @Override
  public BadgeRankingAdapter get() {
    return provideInstance();
  }
}
