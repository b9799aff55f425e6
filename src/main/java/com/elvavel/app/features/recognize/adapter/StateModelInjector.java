/*
 * Static setters that assign a PreferenceStore, an AppDisplayHelper and a BaseUrlProvider into
 * RecognizeListAdapter's fields; each overwrites one field and none checks its argument, so a null
 * is stored as given.
 */
package com.elvavel.app.features.recognize.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class StateModelInjector {
  public static void setHandler(RecognizeListAdapter instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  public static void setUtils(RecognizeListAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void setConfig(RecognizeListAdapter instance, BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }
}
