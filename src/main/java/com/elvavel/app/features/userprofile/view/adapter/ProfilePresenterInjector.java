package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * The type Profile presenter injector.
 */
public final class ProfilePresenterInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(TeamAdapter2 instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider goes into sessionStore, as given.
    instance.sessionStore = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(TeamAdapter2 instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The preference store goes into eventChannel; no null check is made.
    instance.eventChannel = customPreferenceAdapter;
  }
}
