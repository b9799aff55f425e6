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
   * @param adapter  the adapter
   */
  public static void injectPresenter(CustomAttributeAdapter2 instance, BaseUrlProvider adapter) {
    // The provider is stored in baseUrlProvider as given, null included.
    instance.baseUrlProvider = adapter;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectViewModel(CustomAttributeAdapter2 instance, AppDisplayHelper adapter) {
    // This view-model-named method sets the helper; later calls overwrite it.
    instance.helper = adapter;
  }
}
