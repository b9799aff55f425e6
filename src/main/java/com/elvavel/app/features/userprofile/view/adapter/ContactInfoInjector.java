package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * The type Contact info injector.
 */
public final class ContactInfoInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectPresenter(CustomAttributeAdapter instance, BaseUrlProvider adapter) {
    // The provider is stored in baseUrlProvider as given, null included.
    instance.baseUrlProvider = adapter;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectViewModel(CustomAttributeAdapter instance, AppDisplayHelper adapter) {
    // This view-model-named method sets the helper; later calls overwrite it.
    instance.helper = adapter;
  }
}
