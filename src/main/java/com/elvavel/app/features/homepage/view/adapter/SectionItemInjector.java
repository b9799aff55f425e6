/*
 * Stores the given AppDisplayHelper in the helper field of a QuickActionAdapter, unchecked.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SectionItemInjector {
  public static void injectViewUtils(QuickActionAdapter target, AppDisplayHelper helper) {
    target.helper = helper;
  }
}
