/*
 * Sets AssigneeListAdapter's helper field to the given AppDisplayHelper after the adapter has been
 * constructed.
 */
package com.elvavel.app.features.goal.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * DI - Inject dependency into AssigneeListAdapter
 */
public final class AssigneeListAdapterMembersInjector {

  public static void injectHelper(
      AssigneeListAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
