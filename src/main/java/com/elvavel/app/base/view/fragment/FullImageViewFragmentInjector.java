package com.elvavel.app.base.view.fragment;

import com.elvavel.app.utils.AppDisplayHelper;

public final class FullImageViewFragmentInjector {
  /**
   * Replaces helper directly; null is accepted without a check.
   */
  public static void injectImageLoader(FullImageViewFragment instance,
      AppDisplayHelper displayHelper) {
    instance.mHelper = displayHelper;
  }
}
