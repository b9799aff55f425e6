package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Document fragment injector.
 */
public final class DocumentFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectPresenter(TeamAdapter instance, AppDisplayHelper helper) {
    // The team adapter's helper is set as given, with no null check.
    instance.helper = helper;
  }
}
