package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Profile fragment injector.
 */
public final class ProfileFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectPresenter(ReporteeAdapter instance, AppDisplayHelper helper) {
    // The helper is set on the reportee adapter as given, null included.
    instance.helper = helper;
  }
}
