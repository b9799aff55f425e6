/*
 * Static setters that member injection uses to fill a One2OneDetailAdapter's helper and
 * mCustomPreference fields once the adapter is built. Each setter assigns its argument directly.
 */
package com.elvavel.app.actionitems;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class InteractorMembersInjector {
  public static void injectUtils(One2OneDetailAdapter instance, AppDisplayHelper utils) {
    instance.helper = utils;
  }

  public static void injectCache(One2OneDetailAdapter instance, PreferenceStore<Object> cache) {
    instance.mCustomPreference = cache;
  }
}
