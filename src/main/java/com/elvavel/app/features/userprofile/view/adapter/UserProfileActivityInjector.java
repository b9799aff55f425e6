package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * This is the type User profile activity injector.
 */
public final class UserProfileActivityInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(SchoolAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider goes into the field named sessionStore, assigned as given.
    instance.sessionStore = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(SchoolAdapter instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The preference store goes into eventChannel, with no null check.
    instance.eventChannel = customPreferenceAdapter;
  }
}
