/*
 * Assigns an OkrObjectiveAdapter and a ViewModelProvider.Factory to an OkrHomeFragment. The
 * adapter field is okrHomeAdapter, and nothing checks either argument.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.okr.adapter.OkrObjectiveAdapter;

public final class OkrHomeFragmentInjector {
  public static void injectOkrHomeAdapter(OkrHomeFragment instance, OkrObjectiveAdapter okrHomeAdapter) {
    instance.okrHomeAdapter = okrHomeAdapter;
  }

  public static void injectViewModelFactory(OkrHomeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
