/*
 * Sets the AppDisplayHelper of a GoalsAdapter, stored in mHelper, and its BaseUrlProvider, stored
 * in sessionManager, through two independent static methods.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class TodoSectionInjector {
  public static void injectViewUtils(GoalsAdapter target, AppDisplayHelper helper) {
    target.mHelper = helper;
  }

  public static void injectDataSource(GoalsAdapter target, BaseUrlProvider baseUrlProvider) {
    target.sessionManager = baseUrlProvider;
  }
}
