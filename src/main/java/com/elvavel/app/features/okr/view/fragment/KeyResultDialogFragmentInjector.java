package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.d0;

public final class KeyResultDialogFragmentInjector {
  /**
   * Stores the factory as passed, and a null argument is kept.
   */
  public static void injectViewModelFactory(KeyResultDialogFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
