package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * This is the type Address fragment injector.
 */
public final class AddressFragmentInjector {
  /**
   * Inject view model.
   *
   * @param instance the instance
   * @param helper the helper
   */
  public static void injectViewModel(EmergencyContactAdapter instance, AppDisplayHelper helper) {
    // The emergency contact adapter's helper is set as given, with no null check.
    instance.helper = helper;
  }
}
