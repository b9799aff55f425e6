package com.elvavel.app.features.goal.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Injects the members of GoalCommentAdapter.
 */
public final class GoalCommentAdapterMembersInjector {
  /**
   * The config goes into the field tracker, so that field must stay non-private and non-final.
   */
  public static void injectConfig(
      GoalCommentAdapter instance, BaseUrlProvider config) {
    instance.tracker = config;
  }

  /**
   * This fills mHelper, which is a separate step from injectConfig.
   */
  public static void injectHelper(GoalCommentAdapter instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }
}
