/*
 * Sets the dataHelper field of an existing ProjectSpinnerAdapter to the supplied AppDisplayHelper.
 */
package com.elvavel.app.features.timesheets.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ViewInjector {
  public static void injectUtils(ProjectSpinnerAdapter instance, AppDisplayHelper utils) {
    instance.dataHelper = utils;
  }
}
