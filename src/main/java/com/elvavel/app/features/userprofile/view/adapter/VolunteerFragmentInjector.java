package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * The type Volunteer fragment injector.
 */
public final class VolunteerFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectPresenter(InsuranceDependentsAdapter instance, BaseUrlProvider adapter) {
    // The base URL provider goes into imageLoader, as given.
    instance.imageLoader = adapter;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectViewModel(InsuranceDependentsAdapter instance, AppDisplayHelper adapter) {
    // This view-model-named method sets the helper, with no null check.
    instance.mHelper = adapter;
  }
}
