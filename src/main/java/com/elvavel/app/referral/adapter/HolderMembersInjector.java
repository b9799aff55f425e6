/*
 * Writes two separate fields of a ReferForJobsAdapter: the BaseUrlProvider through injectConfig
 * and the PreferenceStore through injectSource. Each call overwrites only its own field, so the
 * two calls can run in either order.
 */
package com.elvavel.app.referral.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class HolderMembersInjector {
  public static void injectConfig(ReferForJobsAdapter instance, BaseUrlProvider appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectSource(ReferForJobsAdapter instance, PreferenceStore<Object> adapterEvents) {
    instance.adapterEvents = adapterEvents;
  }
}
