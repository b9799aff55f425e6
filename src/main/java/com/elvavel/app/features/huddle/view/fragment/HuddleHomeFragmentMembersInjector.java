/*
 * Fills five fields of a HuddleHomeFragment with an AccessRightsChecker, a
 * PreferenceStore<Object>, an EntitlementChecker, a HuddleTabsAdapter and a
 * ViewModelProvider.Factory. Each setter is one direct assignment, so the fields must be reachable
 * from this package.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.huddle.adapter.HuddleTabsAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class HuddleHomeFragmentMembersInjector {
  /**
   * setNavigator stores its AccessRightsChecker in accessRightHelper.
   */
  public static void setNavigator(HuddleHomeFragment instance,
      AccessRightsChecker accessRightHelper) {
    instance.accessRightHelper = accessRightHelper;
  }

  /**
   * Fills mCustomPreference.
   */
  public static void setCallbackHandler(HuddleHomeFragment instance,
      PreferenceStore<Object> customPreference) {
    instance.mCustomPreference = customPreference;
  }

  /**
   * setHomePresenter writes the EntitlementChecker into sessionHelper.
   */
  public static void setHomePresenter(HuddleHomeFragment instance,
      EntitlementChecker sessionHelper) {
    instance.sessionHelper = sessionHelper;
  }

  public static void setHomeAdapter(HuddleHomeFragment instance,
      HuddleTabsAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }

  public static void setViewModelFactory(HuddleHomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
