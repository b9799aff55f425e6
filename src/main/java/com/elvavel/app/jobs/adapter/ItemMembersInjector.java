/*
 * Sets the helper field of a JobListAdapter to the given AppDisplayHelper.
 */
package com.elvavel.app.jobs.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ItemMembersInjector {
  public static void injectLogger(JobListAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
