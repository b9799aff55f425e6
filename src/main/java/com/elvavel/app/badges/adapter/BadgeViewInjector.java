/*
 * Sets a TeamScoreboardAdapter's mHelper by direct write, replacing any helper already assigned.
 */
package com.elvavel.app.badges.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class BadgeViewInjector {
  public static void injectHelper(TeamScoreboardAdapter instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }
}
