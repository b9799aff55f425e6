package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * The type Background fragment injector.
 */
public final class BackgroundFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectPresenter(AppraisalCycleAdapter instance, AppDisplayHelper helper) {
    // The appraisal cycle adapter's helper is set as given, without a null check.
    instance.mHelper = helper;
  }
}
