/*
 * Fills three ForceUpdateActivity fields from outside the activity. Each setter is a single
 * unchecked assignment that reads nothing, so the three can be called in any order and a null
 * argument simply leaves that field null; the method names do not match the types they store.
 */
package com.elvavel.app.base.view.activity;

import com.elvavel.app.base.ui.ForceUpdateManager;
import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Static setters for ForceUpdateActivity. injectUpdater sets homePageHelper, injectPrefs sets
 * mForceUpdateHandler, and injectImageLoader sets appUtils.
 */
public final class ForceUpdateActivityInjector {
  public static void injectUpdater(ForceUpdateActivity instance,
      FeatureVisibility homePageHelper) {
    instance.homePageHelper = homePageHelper;
  }

  public static void injectPrefs(ForceUpdateActivity instance,
      ForceUpdateManager forceUpdateHandler) {
    instance.mForceUpdateHandler = forceUpdateHandler;
  }

  public static void injectImageLoader(ForceUpdateActivity instance, AppDisplayHelper appUtils) {
    instance.appUtils = appUtils;
  }
}
