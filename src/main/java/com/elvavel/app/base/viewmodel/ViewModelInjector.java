/*
 * Writes a PreferenceStore straight into a CommonViewModel's customPreference field. It needs an
 * already-built instance and performs no null check.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.preference.PreferenceStore;

public final class ViewModelInjector {
  public static void injectEventSource(CommonViewModel instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }
}
