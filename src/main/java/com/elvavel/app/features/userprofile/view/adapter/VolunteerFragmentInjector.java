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
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(InsuranceDependentsAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider goes into imageLoader, as given.
    instance.imageLoader = baseUrlProvider;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(InsuranceDependentsAdapter instance, AppDisplayHelper helper) {
    // This view-model-named method sets the helper, with no null check.
    instance.mHelper = helper;
  }
}
