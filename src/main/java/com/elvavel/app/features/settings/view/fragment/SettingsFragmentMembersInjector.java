/*
 * Static setters hand a SettingsPreferenceFragment its collaborators, one field per method, each
 * by a plain assignment with no checks and no return value. The seven methods write seven
 * different fields, so they can run in any order. A null argument leaves that field null, and a
 * repeat call replaces the earlier value.
 */
package com.elvavel.app.features.settings.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.customview.ProgressDialogHelper;
import com.elvavel.app.base.shortcut.ShortcutHelper;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class SettingsFragmentMembersInjector {
  public static void injectSessionManager(SettingsPreferenceFragment instance,
      EntitlementChecker entitlementHelper) {
    instance.entitlementHelper = entitlementHelper;
  }

  /**
   * The AppDisplayHelper argument is kept in appUtils.
   */
  public static void injectPreferenceUtils(SettingsPreferenceFragment instance,
      AppDisplayHelper appUtils) {
    instance.appUtils = appUtils;
  }

  /**
   * Stores a BaseUrlProvider in baseUrlProvider, whatever the navigator wording says.
   */
  public static void injectNavigator(SettingsPreferenceFragment instance,
      BaseUrlProvider baseUrlProvider) {
    instance.baseUrlProvider = baseUrlProvider;
  }

  public static void injectLazyDependency(SettingsPreferenceFragment instance,
      PreferenceStore<Object> preferenceStore) {
    // eventEmitter receives the PreferenceStore<Object> passed in.
    instance.eventEmitter = preferenceStore;
  }

  /**
   * The ProgressDialogHelper is kept under the field name customProgressBar.
   */
  public static void injectDialogHelper(SettingsPreferenceFragment instance,
      ProgressDialogHelper dialogHelper) {
    instance.customProgressBar = dialogHelper;
  }

  /**
   * Sets shortcutHelper from a ShortcutHelper, whatever the method name says.
   */
  public static void injectBaseRepository(SettingsPreferenceFragment instance,
      ShortcutHelper shortcutHelper) {
    instance.shortcutHelper = shortcutHelper;
  }

  /**
   * Stores the factory as given, without creating or wrapping anything.
   */
  public static void injectViewModelFactory(SettingsPreferenceFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
