/*
 * Sets two dependencies on an EditConfigItemDialogFragment by writing its fields directly: the
 * PreferenceStore goes into its adapter field and the factory into viewModelFactory.
 */
package com.elvavel.app.features.goal.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class EditConfigItemDialogFragmentInjector {
  public static void injectLazyObject(
      EditConfigItemDialogFragment target, PreferenceStore<Object> lazyObject) {
    target.adapter = lazyObject;
  }

  public static void injectViewModelFactory(
      EditConfigItemDialogFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
