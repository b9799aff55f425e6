package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Finance fragment injector.
 */
public final class FinanceFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectPresenter(DocumentListAdapter instance, AppDisplayHelper helper) {
    // The document list adapter's helper is set as given; a later call overwrites it.
    instance.helper = helper;
  }
}
