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
   * @param adapter  the adapter
   */
  public static void injectPresenter(EducationAdapter instance, BaseUrlProvider adapter) {
    // The provider is stored in baseUrlProvider as given.
    instance.baseUrlProvider = adapter;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectViewModel(EducationAdapter instance, AppDisplayHelper adapter) {
    // This view-model-named method sets the helper, with no null check.
    instance.helper = adapter;
  }
}
