package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Profile info injector.
 */
public final class ProfileInfoInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectPresenter(ChipAdapter instance, AppDisplayHelper helper) {
    // The helper is set on the chip adapter as given, with no null check.
    instance.helper = helper;
  }
}
