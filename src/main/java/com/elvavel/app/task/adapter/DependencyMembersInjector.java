/*
 * Assigns four dependencies straight into the fields of an AttachmentAdapter, with one static
 * setter per field: helper, mBaseUrlProvider, listener and mFileUtil. Each call overwrites its
 * field, and the setters do not depend on one another, so they may run in any order.
 */
package com.elvavel.app.task.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class DependencyMembersInjector {
  public static void injectUtils(AttachmentAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void injectRepository(AttachmentAdapter instance, BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  public static void injectResources(AttachmentAdapter instance, PreferenceStore<Object> customPreference) {
    // The PreferenceStore is stored in the field named listener.
    instance.listener = customPreference;
  }

  public static void injectNetworkUtils(AttachmentAdapter instance, FileUtils networkUtils) {
    instance.mFileUtil = networkUtils;
  }
}
