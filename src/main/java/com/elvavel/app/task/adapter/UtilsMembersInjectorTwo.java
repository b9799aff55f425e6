/*
 * Writes the given AppDisplayHelper into an AddedUserAdapter's mHelper field, overwriting whatever
 * it held.
 */
package com.elvavel.app.task.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class UtilsMembersInjectorTwo {
  public static void injectUtils(AddedUserAdapter instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }
}
