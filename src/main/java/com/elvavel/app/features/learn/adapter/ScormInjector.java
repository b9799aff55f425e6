/*
 * Places an AppDisplayHelper into the appUtils field of a CourseModuleAdapter, overwriting any
 * previous value.
 */
package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ScormInjector {
  public static void injectLogger(CourseModuleAdapter instance, AppDisplayHelper helper) {
    instance.appUtils = helper;
  }
}
