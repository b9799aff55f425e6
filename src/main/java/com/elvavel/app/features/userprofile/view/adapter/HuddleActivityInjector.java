package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * This is the type Huddle activity injector.
 */
public final class HuddleActivityInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(CurrentProjectAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider goes into resourceProvider as given, null included.
    instance.resourceProvider = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(CurrentProjectAdapter instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The preference store is kept in loader; a later call replaces it.
    instance.loader = customPreferenceAdapter;
  }
}
