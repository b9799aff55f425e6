/*
 * Assigns a BaseUrlProvider to a ReferralDetailActivity's mBaseUrlProvider field through
 * setUserSession, as a single direct write.
 */
package com.elvavel.app.features.referral.view.activity;

import com.elvavel.app.resource.BaseUrlProvider;

public final class ReferralDetailActivityMembersInjector {
  public static void setUserSession(ReferralDetailActivity instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }
}
