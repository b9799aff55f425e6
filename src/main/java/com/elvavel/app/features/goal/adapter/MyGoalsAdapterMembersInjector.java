package com.elvavel.app.features.goal.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Inject  constants into MyGoalsAdapter
 */
public final class MyGoalsAdapterMembersInjector {
  /**
   * The config is stored in the field tracker, which must stay non-private and non-final.
   */
  public static void injectConfig(MyGoalsAdapter instance, BaseUrlProvider config) {
    instance.tracker = config;
  }

  /**
   * The helper is stored in mHelper.
   */
  public static void injectHelper(MyGoalsAdapter instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }
}
