/*
 * Sets the view model factory field of an ActivityLogActivity by direct assignment, with no null
 * check.
 */
package com.elvavel.app.base.view.activity;

import androidx.lifecycle.ViewModelProvider;

public final class ActivityLogActivityInjector {
  public static void injectViewModelFactory(ActivityLogActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
