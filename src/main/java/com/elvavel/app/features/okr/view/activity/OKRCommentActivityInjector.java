/*
 * Assigns a PreferenceStore<Object> and a ViewModelProvider.Factory to the fields of an
 * OKRCommentActivity. The two setters are independent and store whatever they are given, null
 * included.
 */
package com.elvavel.app.features.okr.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class OKRCommentActivityInjector {
  public static void injectCustomPreference(OKRCommentActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  public static void injectViewModelFactory(OKRCommentActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
