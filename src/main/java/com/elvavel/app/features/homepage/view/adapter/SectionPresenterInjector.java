/*
 * Writes an AppDisplayHelper into the utils field of a HomeConfigureAdapter, without checking for
 * null.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SectionPresenterInjector {
  public static void injectViewUtils(HomeConfigureAdapter target, AppDisplayHelper utils) {
    target.utils = utils;
  }
}
