package com.elvavel.app.announcement.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

/**
 * Each method writes one adapter field directly, so those fields must stay non-private. The names
 * differ from the fields: injectSession sets mBaseUrlProvider, injectLoader sets helper, and
 * injectNavigator sets mFileUtils.
 */
public final class HelperMembersInjector {
  public static void injectValue(AnnouncementListAdapter instance,
      PreferenceStore<Object> customPreference) {
    instance.mCustomPreference = customPreference;
  }

  public static void injectSession(AnnouncementListAdapter instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  public static void injectLoader(AnnouncementListAdapter instance, AppDisplayHelper appHelper) {
    instance.helper = appHelper;
  }

  public static void injectNavigator(AnnouncementListAdapter instance, FileUtils fileUtils) {
    instance.mFileUtils = fileUtils;
  }
}
