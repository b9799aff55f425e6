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
   * @param adapter  the adapter
   */
  public static void injectPresenter(WorkExperienceAdapter instance, BaseUrlProvider adapter) {
    // The base URL provider goes into dataHelper, as given.
    instance.dataHelper = adapter;
  }

  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectViewModel(WorkExperienceAdapter instance, AppDisplayHelper adapter) {
    // This view-model-named method sets the helper, with no null check.
    instance.helper = adapter;
  }
}
