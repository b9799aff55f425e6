package com.elvavel.app.di.badge.model;

import i.a.d_2;

/**
 * provideInstance leaves entitlementHelper unset; ModelInjector assigns it after construction.
 */
public final class ModelFactory implements d_2<GamificationBadgeHelper> {
  public static GamificationBadgeHelper provideInstance() {
    return new GamificationBadgeHelper();
  }
}
