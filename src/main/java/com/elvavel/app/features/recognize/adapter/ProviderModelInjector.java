/*
 * Static setter that writes an AppDisplayHelper directly into PeopleAdapter's helper field,
 * overwriting any earlier value.
 */
package com.elvavel.app.features.recognize.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ProviderModelInjector {
  public static void setUtils(PeopleAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
