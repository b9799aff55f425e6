package com.elvavel.app.base.view.activity;

import androidx.lifecycle.d0;

public final class ActivityLogActivityInjector {
  /**
   * Writes into a field, which must stay visible to this class.
   */
  public static void injectViewModelFactory(ActivityLogActivity instance, d0.b factory) {
    instance.viewModelFactory = factory;
  }
}
