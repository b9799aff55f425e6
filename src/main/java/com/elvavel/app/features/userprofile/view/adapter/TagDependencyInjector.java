package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * This is the type Tag dependency injector.
 */
public final class TagDependencyInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(IdentificationTypeAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider is stored as given in the field named imageLoader.
    instance.imageLoader = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(IdentificationTypeAdapter instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The preference store goes into eventListener; no null check is made.
    instance.eventListener = customPreferenceAdapter;
  }
}
