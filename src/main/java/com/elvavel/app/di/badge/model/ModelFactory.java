/*
 * Creates a new GamificationBadgeHelper on every get call, leaving its entitlementHelper field for
 * ModelInjector to assign.
 */
package com.elvavel.app.di.badge.model;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<GamificationBadgeHelper> {
  public static GamificationBadgeHelper provideInstance() {
    return new GamificationBadgeHelper();
  }

  @Override
  public GamificationBadgeHelper get() {
    return provideInstance();
  }
}
