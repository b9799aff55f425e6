package com.elvavel.app.complaints.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ComplaintHelperInjector {
  /**
   * Writes the given store into mCustomPreference; a later call replaces the earlier value.
   */
  public static void injectResultCallback(ComplaintWallAdapter instance,
      PreferenceStore<Object> resultCallback) {
    instance.mCustomPreference = resultCallback;
  }

  public static void injectUtils(ComplaintWallAdapter instance, AppDisplayHelper utils) {
    instance.mHelper = utils;
  }
}
