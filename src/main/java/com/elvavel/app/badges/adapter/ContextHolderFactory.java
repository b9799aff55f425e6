/*
 * Supplies EarnedBadgesAdapter instances, each constructed from the Context that the held provider
 * returns.
 */
package com.elvavel.app.badges.adapter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextHolderFactory implements Factory<EarnedBadgesAdapter> {
  private final Provider<Context> contextProvider;

  public ContextHolderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static EarnedBadgesAdapter provideInstance(Context context) {
    return new EarnedBadgesAdapter(context);
  }

  @Override
  public EarnedBadgesAdapter get() {
    // Fetches the Context again and builds a new adapter on each call; its helper fields are left
    // for ContextHolderInjector to fill.
    return provideInstance(contextProvider.get());
  }
}
