package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * This is the type Activity presenter injector.
 */
public final class ActivityPresenterInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(CompanyListAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider goes into the tracker field, as given.
    instance.tracker = baseUrlProvider;
  }

  /**
   * Inject android injector.
   *
   * @param instance            the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(CompanyListAdapter instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The preference store goes into selectionCallback, with no null check.
    instance.selectionCallback = customPreferenceAdapter;
  }
}
