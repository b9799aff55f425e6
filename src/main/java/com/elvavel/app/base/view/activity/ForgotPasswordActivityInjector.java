/*
 * Assigns a preference store to eventHolder and a view model factory to viewModelFactory on a
 * ForgotPasswordActivity; neither setter checks its argument or depends on the other.
 */
package com.elvavel.app.base.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class ForgotPasswordActivityInjector {
  public static void injectLogger(ForgotPasswordActivity instance,
      PreferenceStore<Object> eventHolder) {
    instance.eventHolder = eventHolder;
  }

  public static void injectViewModelFactory(ForgotPasswordActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
