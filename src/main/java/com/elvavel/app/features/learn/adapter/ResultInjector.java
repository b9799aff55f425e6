package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class ResultInjector {
  /**
   * The display helper lands in appUtils.
   */
  public static void injectLogger(ModuleFileAdapter instance, AppDisplayHelper helper) {
    instance.appUtils = helper;
  }

  /**
   * The FileUtils lands in mFileUtils; each call overwrites the earlier value.
   */
  public static void injectHelper(ModuleFileAdapter instance, FileUtils fileUtils) {
    instance.mFileUtils = fileUtils;
  }
}
