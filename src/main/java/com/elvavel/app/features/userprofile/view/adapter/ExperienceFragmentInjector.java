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
   * @param adapter  the adapter
   */
  public static void injectPresenter(FinanceHistoryAdapter instance, AppDisplayHelper adapter) {
    // The finance history adapter's helper is set as given, with no null check.
    instance.helper = adapter;
  }
}
