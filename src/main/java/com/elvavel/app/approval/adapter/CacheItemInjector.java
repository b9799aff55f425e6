/*
 * Assigns the given AppDisplayHelper to the displayUtils field of an AddPeopleAdapter after it has
 * been constructed.
 */
package com.elvavel.app.approval.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class CacheItemInjector {
  public static void injectUtils(AddPeopleAdapter instance, AppDisplayHelper utils) {
    instance.displayUtils = utils;
  }
}
