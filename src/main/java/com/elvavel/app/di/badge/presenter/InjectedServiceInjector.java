/*
 * Sets a BadgeStatusViewModel's customPreference by direct field write, replacing any store it
 * held before.
 */
package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.preference.PreferenceStore;

public final class InjectedServiceInjector {
  public static void injectCustomPreference(BadgeStatusViewModel instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }
}
