/*
 * Fills two fields of a constructed GoalConfigSpinnerAdapter: imageLoader receives a
 * BaseUrlProvider and events receives a PreferenceStore<Object>; the two calls are independent and
 * may run in either order.
 */
package com.elvavel.app.features.goal.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.preference.PreferenceStore;

public final class GoalConfigSpinnerAdapterMembersInjector {
  public static void injectConfig(
      GoalConfigSpinnerAdapter instance, BaseUrlProvider config) {
    instance.imageLoader = config;
  }

  public static void injectListener(
      GoalConfigSpinnerAdapter instance, PreferenceStore<Object> listener) {
    instance.events = listener;
  }
}
