/*
 * Supplies BadgesScoreboardPagerAdapter instances built around the BadgeScoreboardActivity taken
 * from the held provider, leaving its three fragment fields for BadgeScoreboardInjector to assign.
 */
package com.elvavel.app.badges.adapter;

import com.elvavel.app.features.gamification.view.activity.BadgeScoreboardActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BadgeScoreboardActivityFactory implements Factory<BadgesScoreboardPagerAdapter> {
  private final Provider<BadgeScoreboardActivity> instanceProvider;

  public BadgeScoreboardActivityFactory(Provider<BadgeScoreboardActivity> instanceProvider) {
    this.instanceProvider = instanceProvider;
  }

  public static BadgesScoreboardPagerAdapter provideInstance(BadgeScoreboardActivity instance) {
    return new BadgesScoreboardPagerAdapter(instance);
  }

  @Override
  public BadgesScoreboardPagerAdapter get() {
    // Builds a fresh adapter on every call, with the activity fetched anew from the provider.
    return provideInstance(instanceProvider.get());
  }
}
