/*
 * Writes a FileUtils instance into the fileUtils field of a TaskAttachmentAdapter, replacing any
 * earlier value.
 */
package com.elvavel.app.task.adapter;

import com.elvavel.app.utils.FileUtils;

public final class NetworkMembersInjectorTwo {
  public static void injectNetworkUtils(TaskAttachmentAdapter instance, FileUtils networkUtils) {
    instance.fileUtils = networkUtils;
  }
}
