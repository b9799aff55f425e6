package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * The type Projects fragment injector.
 */
public final class ProjectsFragmentInjector {
  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(AddPeopleAdapter3 instance, AppDisplayHelper helper) {
    // This view-model-named method sets the helper, with no null check.
    instance.helper = helper;
  }
}
