package com.elvavel.app.task.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

/**
 * Each method writes one AttachmentAdapter field, independent of the others, so call order does
 * not matter.
 */
public final class DependencyMembersInjector {
  public static void injectUtils(AttachmentAdapter instance, AppDisplayHelper utils) {
    instance.helper = utils;
  }

  public static void injectRepository(AttachmentAdapter instance, BaseUrlProvider repository) {
    instance.mBaseUrlProvider = repository;
  }

  /**
   * The PreferenceStore is stored in the field named listener.
   */
  public static void injectResources(AttachmentAdapter instance, PreferenceStore<Object> resources) {
    instance.listener = resources;
  }

  public static void injectNetworkUtils(AttachmentAdapter instance, FileUtils networkUtils) {
    instance.mFileUtil = networkUtils;
  }
}
