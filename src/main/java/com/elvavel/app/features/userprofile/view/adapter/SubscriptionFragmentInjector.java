package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Subscription fragment injector.
 */
public final class SubscriptionFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(EducationAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The provider is stored in baseUrlProvider as given.
    instance.baseUrlProvider = baseUrlProvider;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(EducationAdapter instance, AppDisplayHelper helper) {
    // This view-model-named method sets the helper, with no null check.
    instance.helper = helper;
  }
}
