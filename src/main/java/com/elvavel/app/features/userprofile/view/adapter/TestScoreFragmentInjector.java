package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * The type Test score fragment injector.
 */
public final class TestScoreFragmentInjector {
  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(SampleProfileAdapter instance, AppDisplayHelper helper) {
    // The sample profile adapter's helper is set as given, null included.
    instance.helper = helper;
  }
}
