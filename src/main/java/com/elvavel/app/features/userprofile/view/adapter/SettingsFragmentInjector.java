package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Settings fragment injector.
 */
public final class SettingsFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(VisaInfoAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The provider is stored in baseUrlProvider as given, with no null check.
    instance.baseUrlProvider = baseUrlProvider;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(VisaInfoAdapter instance, AppDisplayHelper helper) {
    // This view-model-named method sets the helper field; later calls overwrite it.
    instance.helper = helper;
  }
}
