/*
 * Sets three dependencies on a TodaysHumAdapter, one field per static method: a PreferenceStore,
 * an AppDisplayHelper in mHelper and a BaseUrlProvider.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ItemPresenterInjector {
  public static void injectLazyObject(
      TodaysHumAdapter target, PreferenceStore<Object> customPreference) {
    target.customPreference = customPreference;
  }

  public static void injectViewUtils(TodaysHumAdapter target, AppDisplayHelper helper) {
    target.mHelper = helper;
  }

  /**
   * The provider is written to sessionStore. The three setters are independent of one another.
   */
  public static void injectDataSource(TodaysHumAdapter target, BaseUrlProvider baseUrlProvider) {
    target.sessionStore = baseUrlProvider;
  }
}
