package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * The type Experience fragment injector.
 */
public final class ExperienceFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectPresenter(FinanceHistoryAdapter instance, AppDisplayHelper helper) {
    // The finance history adapter's helper is set as given, with no null check.
    instance.helper = helper;
  }
}
