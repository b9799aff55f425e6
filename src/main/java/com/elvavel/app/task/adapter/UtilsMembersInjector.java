/*
 * Sets the helper field of a TaskAdapter to the given AppDisplayHelper, replacing any earlier
 * value.
 */
package com.elvavel.app.task.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class UtilsMembersInjector {
  public static void injectUtils(TaskAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
