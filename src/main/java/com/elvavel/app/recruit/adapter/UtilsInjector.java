/*
 * Sets an existing InterviewListAdapter's dateHelper field; a later call overwrites the earlier
 * helper.
 */
package com.elvavel.app.recruit.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class UtilsInjector {
  public static void injectUtils(InterviewListAdapter instance, AppDisplayHelper dateHelper) {
    instance.dateHelper = dateHelper;
  }
}
