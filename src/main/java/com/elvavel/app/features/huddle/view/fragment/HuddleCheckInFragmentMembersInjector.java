/*
 * Writes an EntitlementChecker, a DeepLinkIntents and a ViewModelProvider.Factory into fields of a
 * HuddleCheckInFragment using plain assignments.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.deepLink.DeepLinkIntents;
import com.elvavel.app.base.ui.EntitlementChecker;

public final class HuddleCheckInFragmentMembersInjector {
  /**
   * setCheckinPresenter receives an EntitlementChecker and stores it in appNavigator, replacing
   * any earlier value.
   */
  public static void setCheckinPresenter(HuddleCheckInFragment instance,
      EntitlementChecker appNavigator) {
    instance.appNavigator = appNavigator;
  }

  public static void setDeepLinkHandler(HuddleCheckInFragment instance,
      DeepLinkIntents deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void setViewModelFactory(HuddleCheckInFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
