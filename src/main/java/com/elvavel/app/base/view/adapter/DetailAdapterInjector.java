/*
 * Writes CommentAdapter's display helper, base URL provider, preference store and file utilities
 * into its fields from outside the adapter. The four setters are independent, so their order does
 * not matter.
 */
package com.elvavel.app.base.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

/**
 * Field setters for CommentAdapter. injectPrefs sets mFileUtils, and every value is stored
 * unchecked.
 */
public final class DetailAdapterInjector {
  public static void injectImageLoader(CommentAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void injectSessionStore(CommentAdapter instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  /**
   * A preference store, not a logger, goes into mCustomPreference.
   */
  public static void injectLogger(CommentAdapter instance,
      PreferenceStore<Object> customPreference) {
    instance.mCustomPreference = customPreference;
  }

  public static void injectPrefs(CommentAdapter instance, FileUtils fileUtils) {
    instance.mFileUtils = fileUtils;
  }
}
