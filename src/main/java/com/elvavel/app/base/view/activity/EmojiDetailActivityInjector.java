/*
 * Static setters that assign the display helper, pager adapter and view model factory directly to
 * EmojiDetailActivity fields, each independent of the others.
 */
package com.elvavel.app.base.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.view.adapter.EmojiDetailPagerAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class EmojiDetailActivityInjector {
  /**
   * Despite the method name, the value stored is an AppDisplayHelper, kept in appUtils.
   */
  public static void injectImageLoader(EmojiDetailActivity instance, AppDisplayHelper appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectAdapter(EmojiDetailActivity instance,
      EmojiDetailPagerAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }

  public static void injectViewModelFactory(EmojiDetailActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
