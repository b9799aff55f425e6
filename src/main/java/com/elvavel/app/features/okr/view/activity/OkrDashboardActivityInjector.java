/*
 * Assigns a PreferenceStore<Object> and a ViewModelProvider.Factory to an OkrDashboardActivity's
 * fields. The two setters are independent and leave a null argument unchecked.
 */
package com.elvavel.app.features.okr.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class OkrDashboardActivityInjector {
  public static void injectCustomPreference(OkrDashboardActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  public static void injectViewModelFactory(OkrDashboardActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
