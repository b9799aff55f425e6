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
   * @param adapter  the adapter
   */
  public static void injectViewModel(AddPeopleAdapter2 instance, AppDisplayHelper adapter) {
    // This view-model-named method sets the helper, as given.
    instance.helper = adapter;
  }
}
