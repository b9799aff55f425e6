/*
 * Places the given AppDisplayHelper in the helper field of an already created
 * TimeEntryListAdapter2.
 */
package com.elvavel.app.features.timesheets.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class WidgetInjector {
  public static void injectUtils(TimeEntryListAdapter2 instance, AppDisplayHelper utils) {
    instance.helper = utils;
  }
}
