package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Huddle fragment injector.
 */
public final class HuddleFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectPresenter(DocumentRequestAdapter instance, AppDisplayHelper helper) {
    // The document request adapter's helper is set as given, null included.
    instance.helper = helper;
  }
}
