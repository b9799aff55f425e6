package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Education injector.
 */
public final class EducationInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(CustomAttributeAdapter2 instance, BaseUrlProvider baseUrlProvider) {
    // The provider is stored in baseUrlProvider as given, null included.
    instance.baseUrlProvider = baseUrlProvider;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(CustomAttributeAdapter2 instance, AppDisplayHelper helper) {
    // This view-model-named method sets the helper; later calls overwrite it.
    instance.helper = helper;
  }
}
