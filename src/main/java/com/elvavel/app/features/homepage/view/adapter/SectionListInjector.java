/*
 * Puts an AppDisplayHelper into the utils field of a UserTodoAdapter; nothing checks it for null.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SectionListInjector {
  public static void injectViewUtils(UserTodoAdapter target, AppDisplayHelper utils) {
    target.utils = utils;
  }
}
