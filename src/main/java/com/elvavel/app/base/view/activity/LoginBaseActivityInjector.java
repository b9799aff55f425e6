/*
 * Static setters for LoginBaseActivity fields: the preference store, the Gson wrapper, the
 * shortcut helper and the view model factory. Each is one unchecked assignment, so call order does
 * not matter and a null is kept as null.
 */
package com.elvavel.app.base.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.shortcut.ShortcutHelper;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.GsonProvider;

public final class LoginBaseActivityInjector {
  public static void injectLogger(LoginBaseActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  /**
   * A GsonProvider, not a session store, is what this method writes.
   */
  public static void injectSessionStore(LoginBaseActivity instance,
      GsonProvider gsonProvider) {
    instance.mGsonProvider = gsonProvider;
  }

  public static void injectNavigator(LoginBaseActivity instance,
      ShortcutHelper shortcutHelper) {
    instance.mElvavelShortcutHelper = shortcutHelper;
  }

  public static void injectViewModelFactory(LoginBaseActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
