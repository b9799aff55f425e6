/*
 * Writes the view model factory and a PreferenceStore onto an EditCycleDialogFragment. The store
 * lands in its field named injector, and the two calls don't depend on each other.
 */
package com.elvavel.app.features.goal.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class EditCycleDialogFragmentInjector {
  public static void injectViewModelFactory(
      EditCycleDialogFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }

  public static void injectLazyObject(
      EditCycleDialogFragment target, PreferenceStore<Object> lazyObject) {
    target.injector = lazyObject;
  }
}
