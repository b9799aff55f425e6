/*
 * Assigns a HuddleListAdapter, a PreferenceStore<Object>, an EntitlementChecker and a
 * ViewModelProvider.Factory to fields of a HuddleDashboardListFragment. The setters share no
 * state, so their order does not matter.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.huddle.adapter.HuddleListAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class HuddleDashboardListFragmentMembersInjector {
  public static void setListAdapter(HuddleDashboardListFragment instance,
      HuddleListAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * Fills mCustomPreference.
   */
  public static void setCallbackHandler(HuddleDashboardListFragment instance,
      PreferenceStore<Object> customPreference) {
    instance.mCustomPreference = customPreference;
  }

  /**
   * setPresenter takes an EntitlementChecker and writes it to entitlementHelper.
   */
  public static void setPresenter(HuddleDashboardListFragment instance,
      EntitlementChecker entitlementHelper) {
    instance.entitlementHelper = entitlementHelper;
  }

  /**
   * Overwrites viewModelFactory on each call, with no null check.
   */
  public static void setViewModelFactory(HuddleDashboardListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
