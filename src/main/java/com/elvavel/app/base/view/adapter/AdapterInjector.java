/*
 * Setters for ActivityLogAdapter's display helper, base URL provider and preference store, each a
 * single unchecked field write that can run in any order.
 */
package com.elvavel.app.base.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class AdapterInjector {
  public static void injectImageLoader(ActivityLogAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  /**
   * A BaseUrlProvider is stored in the field named selectionCallback.
   */
  public static void injectSessionStore(ActivityLogAdapter instance,
      BaseUrlProvider selectionCallback) {
    instance.selectionCallback = selectionCallback;
  }

  public static void injectLogger(ActivityLogAdapter instance,
      PreferenceStore<Object> clickListener) {
    instance.clickListener = clickListener;
  }
}
