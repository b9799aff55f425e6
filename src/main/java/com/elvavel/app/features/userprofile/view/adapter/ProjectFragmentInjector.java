package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * This is the type Project fragment injector.
 */
public final class ProjectFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(HeaderValueAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The provider is stored in baseUrlProvider as given, null included.
    instance.baseUrlProvider = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(HeaderValueAdapter instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The store is kept in preferenceStore as given; calling again overwrites it.
    instance.preferenceStore = customPreferenceAdapter;
  }
}
