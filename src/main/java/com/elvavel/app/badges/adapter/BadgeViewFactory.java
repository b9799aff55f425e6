/*
 * Creates a new TeamScoreboardAdapter with its no-argument constructor on every get call, leaving
 * mHelper for BadgeViewInjector to set.
 */
package com.elvavel.app.badges.adapter;

import dagger.internal.Factory;

public final class BadgeViewFactory implements Factory<TeamScoreboardAdapter> {
  public static TeamScoreboardAdapter provideInstance() {
    return new TeamScoreboardAdapter();
  }

  @Override
  public TeamScoreboardAdapter get() {
    return provideInstance();
  }
}
