/*
 * Injects a CurrentProjectAdapter, a recognize-feature ChipAdapter and a view model factory into
 * CurrentProjectChipSearchFragment, one field per static method.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.recognize.adapter.ChipAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter;

public final class CurrentProjectChipSearchFragmentMembersInjector  {
  public static void injectDependency(CurrentProjectChipSearchFragment instance,
      CurrentProjectAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectDependency2(CurrentProjectChipSearchFragment instance,
      ChipAdapter chipAdapter) {
    // This ChipAdapter is the one in features.recognize.adapter, which has the same simple name as
    // the base.ui.chip ChipAdapter used by other injectors.
    instance.chipAdapter = chipAdapter;
  }

  public static void injectViewModelFactory(CurrentProjectChipSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
