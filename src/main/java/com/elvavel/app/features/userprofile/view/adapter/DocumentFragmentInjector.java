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
   * @param adapter  the adapter
   */
  public static void injectPresenter(TeamAdapter instance, AppDisplayHelper adapter) {
    // The team adapter's helper is set as given, with no null check.
    instance.helper = adapter;
  }
}
