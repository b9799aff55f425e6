/*
 * Stores an AppDisplayHelper in the mHelper field of a NewJoineeAdapter, with no null check.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class HomeItemInjector {
  public static void injectViewUtils(NewJoineeAdapter target, AppDisplayHelper helper) {
    target.mHelper = helper;
  }
}
