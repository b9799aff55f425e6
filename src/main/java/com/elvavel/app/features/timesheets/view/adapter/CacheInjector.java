/*
 * Stores the given AppDisplayHelper in the helper field of an already built TimeEntryListAdapter.
 */
package com.elvavel.app.features.timesheets.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class CacheInjector {
  public static void injectUtils(TimeEntryListAdapter instance, AppDisplayHelper utils) {
    instance.helper = utils;
  }
}
