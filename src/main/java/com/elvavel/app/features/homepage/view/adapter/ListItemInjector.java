package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ListItemInjector {
  /**
   * The helper is set after construction; only the store goes through the constructor.
   */
  public static void injectViewUtils(TodoAdapter target, AppDisplayHelper helper) {
    target.helper = helper;
  }
}
