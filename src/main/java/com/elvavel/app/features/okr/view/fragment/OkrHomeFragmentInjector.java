package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.feature.okr.view.adapter.ObjectiveAdapter;

/**
 * Direct field assignment, so a null adapter is stored as is.
 */
public final class OkrHomeFragmentInjector {
  public static void injectOkrHomeAdapter(OkrHomeFragment instance, ObjectiveAdapter okrHomeAdapter) {
    instance.okrHomeAdapter = okrHomeAdapter;
  }

  public static void injectViewModelFactory(OkrHomeFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
