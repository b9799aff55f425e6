/*
 * Writes the given AppDisplayHelper into the helper field of an existing TimelineAdapter,
 * replacing any earlier value.
 */
package com.elvavel.app.features.timesheets.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ModelInjector {
  public static void injectUtils(TimelineAdapter instance, AppDisplayHelper utils) {
    instance.helper = utils;
  }
}
