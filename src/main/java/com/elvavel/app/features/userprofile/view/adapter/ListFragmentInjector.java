package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * The type List fragment injector.
 */
public final class ListFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(LinkedApplicantAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider lands in resourceProvider, as given.
    instance.resourceProvider = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(LinkedApplicantAdapter instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The preference store lands in the field named loader, with no null check.
    instance.loader = customPreferenceAdapter;
  }
}
