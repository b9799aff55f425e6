package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * The type Certificate injector.
 */
public final class CertificateInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(DenominationSearchAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The provider is stored in baseUrlProvider as given, with no null check.
    instance.baseUrlProvider = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(DenominationSearchAdapter instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The preference store goes into preferenceStore; a later call replaces it.
    instance.preferenceStore = customPreferenceAdapter;
  }
}
