/*
 * Puts a preference store into the field named retryHandler and a view model factory into
 * viewModelFactory on a ResetPasswordActivity, each by plain unchecked assignment.
 */
package com.elvavel.app.base.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class ResetPasswordActivityInjector {
  public static void injectLogger(ResetPasswordActivity instance,
      PreferenceStore<Object> retryHandler) {
    instance.retryHandler = retryHandler;
  }

  public static void injectViewModelFactory(ResetPasswordActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
