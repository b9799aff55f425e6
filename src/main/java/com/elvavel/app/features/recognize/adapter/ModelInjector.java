/*
 * Static setter that writes an AppDisplayHelper directly into ChipAdapter's helper field.
 */
package com.elvavel.app.features.recognize.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ModelInjector {
  public static void setUtils(ChipAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
