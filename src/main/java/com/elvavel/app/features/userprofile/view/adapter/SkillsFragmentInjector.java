package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Skills fragment injector.
 */
public final class SkillsFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param baseUrlProvider the base url provider
   */
  public static void injectPresenter(WorkExperienceAdapter instance, BaseUrlProvider baseUrlProvider) {
    // The base URL provider goes into dataHelper, as given.
    instance.dataHelper = baseUrlProvider;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(WorkExperienceAdapter instance, AppDisplayHelper helper) {
    // This view-model-named method sets the helper, with no null check.
    instance.helper = helper;
  }
}
