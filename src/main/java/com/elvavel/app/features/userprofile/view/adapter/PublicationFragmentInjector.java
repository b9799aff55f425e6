package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * The type Publication fragment injector.
 */
public final class PublicationFragmentInjector {
  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(AddPeopleAdapter2 instance, AppDisplayHelper helper) {
    // This view-model-named method sets the helper, as given.
    instance.helper = helper;
  }
}
