/*
 * Assigns a PreferenceStore and a ViewModelProvider.Factory to fields of an
 * EditTargetMetricDialogFragment. Neither method checks its argument, so a null is stored
 * unchanged.
 */
package com.elvavel.app.features.goal.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class EditTargetMetricDialogFragmentInjector {
  public static void injectLazyObject(
      EditTargetMetricDialogFragment target, PreferenceStore<Object> lazyObject) {
    target.injector = lazyObject;
  }

  public static void injectViewModelFactory(
      EditTargetMetricDialogFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
