/*
 * Stores a ViewModelProvider.Factory in a KeyResultDialogFragment; the single setter assigns one
 * field and checks nothing.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class KeyResultDialogFragmentInjector {
  public static void injectViewModelFactory(KeyResultDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
