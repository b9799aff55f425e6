package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * The type Contact fragment injector.
 */
public final class ContactFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(LocationAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider goes into dataHelper, as given.
    instance.dataHelper = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(LocationAdapter instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The preference store goes into adapterListener; no null check is made.
    instance.adapterListener = customPreferenceAdapter;
  }
}
