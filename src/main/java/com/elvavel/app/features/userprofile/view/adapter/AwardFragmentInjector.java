package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Award fragment injector.
 */
public final class AwardFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectPresenter(CompensationHistoryAdapter instance, AppDisplayHelper helper) {
    // This presenter-named setter fills secondaryHelper, not helper; both fields take an
    // AppDisplayHelper.
    instance.secondaryHelper = helper;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(CompensationHistoryAdapter instance, AppDisplayHelper helper) {
    // This one fills mHelper; the two fields are set independently.
    instance.mHelper = helper;
  }
}
