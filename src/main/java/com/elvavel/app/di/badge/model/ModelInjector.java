/*
 * Gives a GamificationBadgeHelper its EntitlementChecker through a direct write to the
 * package-visible entitlementHelper field.
 */
package com.elvavel.app.di.badge.model;

import com.elvavel.app.base.ui.EntitlementChecker;

public final class ModelInjector {
  public static void injectEntitlementHelper(GamificationBadgeHelper instance,
      EntitlementChecker entitlementHelper) {
    instance.entitlementHelper = entitlementHelper;
  }
}
