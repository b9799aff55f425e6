/*
 * Supplies BadgeListAdapter instances to the injection graph, each wrapping the BadgeActivity that
 * the held provider returns.
 */
package com.elvavel.app.badges.adapter;

import com.elvavel.app.features.gamification.view.activity.BadgeActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BadgeActivityFactory implements Factory<BadgeListAdapter> {
  private final Provider<BadgeActivity> instanceProvider;

  public BadgeActivityFactory(Provider<BadgeActivity> instanceProvider) {
    this.instanceProvider = instanceProvider;
  }

  public static BadgeListAdapter provideInstance(BadgeActivity instance) {
    return new BadgeListAdapter(instance);
  }

  @Override
  public BadgeListAdapter get() {
    // Asks the provider anew on each call and builds a new adapter, so no adapter is cached here.
    return provideInstance(instanceProvider.get());
  }
}
