/*
 * Creates a new CumulativeScoreAdapter with its no-argument constructor on every get call, leaving
 * its mHelper field for BadgeHelperInjector to fill.
 */
package com.elvavel.app.badges.adapter;

import dagger.internal.Factory;

public final class BadgeHelperFactory implements Factory<CumulativeScoreAdapter> {
  public static CumulativeScoreAdapter provideInstance() {
    return new CumulativeScoreAdapter();
  }

  @Override
  public CumulativeScoreAdapter get() {
    return provideInstance();
  }
}
