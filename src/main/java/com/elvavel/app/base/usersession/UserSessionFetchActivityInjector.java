/*
 * Static setters that write dependencies straight into UserSessionFetchActivity fields. Each
 * method assigns one field without checks, so a null argument is stored as null. None reads a
 * field another sets, so they can run in any order.
 */
package com.elvavel.app.base.usersession;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.shortcut.ShortcutHelper;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.GsonProvider;

public final class UserSessionFetchActivityInjector {
  /**
   * Stores a preference store, not a logger, in customPreference.
   */
  public static void injectLogger(UserSessionFetchActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  /**
   * The GsonProvider is stored in mGsonProvider.
   */
  public static void injectSessionStore(UserSessionFetchActivity instance,
      GsonProvider gsonProvider) {
    instance.mGsonProvider = gsonProvider;
  }

  public static void injectNavigator(UserSessionFetchActivity instance,
      ShortcutHelper shortcutHelper) {
    instance.mElvavelShortcutHelper = shortcutHelper;
  }

  public static void injectViewModelFactory(UserSessionFetchActivity instance,
      ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
