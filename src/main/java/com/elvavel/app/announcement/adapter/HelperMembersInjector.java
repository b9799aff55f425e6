package com.elvavel.app.announcement.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

/**
 * Each method writes one adapter field directly, so those fields must stay non-private. The names
 * differ from the fields: injectSession sets baseUrlProvider, injectLoader sets appHelper, and
 * injectNavigator sets fileUtils.
 */
public final class HelperMembersInjector {
  public static void injectValue(AnnouncementListAdapter instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  public static void injectSession(AnnouncementListAdapter instance,
      BaseUrlProvider baseUrlProvider) {
    instance.baseUrlProvider = baseUrlProvider;
  }

  public static void injectLoader(AnnouncementListAdapter instance, AppDisplayHelper appHelper) {
    instance.appHelper = appHelper;
  }

  public static void injectNavigator(AnnouncementListAdapter instance, FileUtils fileUtils) {
    instance.fileUtils = fileUtils;
  }
}
