/*
 * Assigns an AlignedObjectiveAdapter and a ViewModelProvider.Factory to an
 * UnAlignedObjListFragment. The adapter field is simply named adapter, and neither setter checks
 * its argument.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.okr.adapter.AlignedObjectiveAdapter;

public final class UnAlignedObjListFragmentInjector {
  public static void injectAdapter(UnAlignedObjListFragment instance,
      AlignedObjectiveAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectViewModelFactory(UnAlignedObjListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
