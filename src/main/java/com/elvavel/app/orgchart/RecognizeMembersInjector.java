/*
 * Static setter that writes an AppDisplayHelper into a UsersListAdapter's helper field once the
 * adapter exists.
 */
package com.elvavel.app.orgchart;

import com.elvavel.app.utils.AppDisplayHelper;

public final class RecognizeMembersInjector  {

  public static void setTracker(UsersListAdapter instance, AppDisplayHelper tracker) {
    instance.helper = tracker;
  }
}
