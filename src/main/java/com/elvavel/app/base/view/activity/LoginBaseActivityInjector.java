package com.elvavel.app.base.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.base.shortcut.ShortcutHelper;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.GsonProvider;

/**
 * Static setters for LoginBaseActivity, matching UserSessionFetchActivityInjector. The fields must
 * be reachable from this class, and null is stored as given.
 */
public final class LoginBaseActivityInjector {
  public static void injectLogger(LoginBaseActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  public static void injectSessionStore(LoginBaseActivity instance,
      GsonProvider gsonProvider) {
    instance.gsonProvider = gsonProvider;
  }

  public static void injectNavigator(LoginBaseActivity instance,
      ShortcutHelper shortcutHelper) {
    instance.shortcutHelper = shortcutHelper;
  }

  public static void injectViewModelFactory(LoginBaseActivity instance, d0.b factory) {
    instance.viewModelFactory = factory;
  }
}
