/*
 * Sets the AppDisplayHelper into the imageLoader field of a SkillsSearchAdapter, replacing any
 * earlier value.
 */
package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ModelInjector {
  public static void injectLogger(SkillsSearchAdapter instance, AppDisplayHelper helper) {
    instance.imageLoader = helper;
  }
}
