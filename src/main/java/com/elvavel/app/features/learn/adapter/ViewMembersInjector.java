/*
 * Fills two fields of an existing CheckinManager: the BaseUrlProvider goes into preferences and
 * the AppDisplayHelper into utils. Each method sets only its own field, so call order does not
 * matter.
 */
package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.features.learn.view.adapter.CheckinManager;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ViewMembersInjector {
  public static void injectRepository(CheckinManager instance,
      BaseUrlProvider baseUrlProvider) {
    instance.preferences = baseUrlProvider;
  }

  public static void injectLogger(CheckinManager instance, AppDisplayHelper helper) {
    instance.utils = helper;
  }
}
