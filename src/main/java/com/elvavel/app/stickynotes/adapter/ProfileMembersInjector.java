/*
 * Fills two fields of a StickyNotesAdapter: injectLogger sets the AppDisplayHelper and
 * injectConfig sets the BaseUrlProvider. Each overwrites only its own field, so they may run in
 * either order.
 */
package com.elvavel.app.stickynotes.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ProfileMembersInjector {
  public static void injectLogger(StickyNotesAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void injectConfig(StickyNotesAdapter instance, BaseUrlProvider mBaseUrlProvider) {
    instance.mBaseUrlProvider = mBaseUrlProvider;
  }
}
