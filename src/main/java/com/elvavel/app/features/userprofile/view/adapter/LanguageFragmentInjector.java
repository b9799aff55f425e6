package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * This is the type Language fragment injector.
 */
public final class LanguageFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(AddPeopleAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider goes into imageLoader, as given.
    instance.imageLoader = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(AddPeopleAdapter instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The preference store goes into eventListener; no null check is made.
    instance.eventListener = customPreferenceAdapter;
  }
}
