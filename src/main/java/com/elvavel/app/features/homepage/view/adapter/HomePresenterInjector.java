/*
 * Writes an AppDisplayHelper into the helper field of a HomeAdapter, without a null check.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class HomePresenterInjector {
  public static void injectViewUtils(HomeAdapter target, AppDisplayHelper helper) {
    target.helper = helper;
  }
}
