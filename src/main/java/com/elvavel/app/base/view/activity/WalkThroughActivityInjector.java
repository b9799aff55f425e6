/*
 * Sets the preference store held in WalkThroughActivity's customPreference field, the only
 * dependency set here.
 */
package com.elvavel.app.base.view.activity;

import com.elvavel.app.preference.PreferenceStore;

public final class WalkThroughActivityInjector {
  public static void injectLogger(WalkThroughActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }
}
