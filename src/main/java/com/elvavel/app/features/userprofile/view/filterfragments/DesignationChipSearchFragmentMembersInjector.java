/*
 * Stores a HeaderAdapter, a recognize ChipAdapter and a view model factory in the
 * DesignationChipSearchFragment fields adapter, chipAdapter and viewModelFactory.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.recognize.adapter.ChipAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.HeaderAdapter;

public final class DesignationChipSearchFragmentMembersInjector  {
  public static void injectDependency(DesignationChipSearchFragment instance,
      HeaderAdapter adapter) {
    // Only the reference is kept, so the fragment and the caller share one adapter instance. A
    // later call replaces it.
    instance.adapter = adapter;
  }

  public static void injectDependency2(DesignationChipSearchFragment instance,
      ChipAdapter chipAdapter) {
    instance.chipAdapter = chipAdapter;
  }

  public static void injectViewModelFactory(DesignationChipSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
