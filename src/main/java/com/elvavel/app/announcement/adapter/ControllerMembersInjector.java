/*
 * Sets the helper field of a PeopleListAdapter directly, so that field cannot be private.
 */
package com.elvavel.app.announcement.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ControllerMembersInjector {
  public static void injectHelper(PeopleListAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
