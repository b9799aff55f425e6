/*
 * During member injection, writes the given AppDisplayHelper straight into a OneToOneHomeAdapter's
 * helper field.
 */
package com.elvavel.app.actionitems;

import com.elvavel.app.utils.AppDisplayHelper;

public final class RepositoryMembersInjector {
  public static void injectUtils(OneToOneHomeAdapter instance, AppDisplayHelper utils) {
    instance.helper = utils;
  }
}
