package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.d0;

import com.elvavel.app.shared.recognize.view.adapter.ChipAdapter;
import com.elvavel.app.features.userprofile.view.adapter.filter.CurrentProjectAdapter;

/**
 * Fills CurrentProjectChipSearchFragment fields directly, without null checks. Renaming adapter,
 * chipAdapter or viewModelFactory, or making them private, breaks these setters.
 */
public final class CurrentProjectChipSearchFragmentMembersInjector  {
  public static void injectDependency(CurrentProjectChipSearchFragment instance,
      CurrentProjectAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectDependency2(CurrentProjectChipSearchFragment instance,
      ChipAdapter chipAdapter2) {
    instance.chipAdapter = chipAdapter2;
  }

  public static void injectViewModelFactory(CurrentProjectChipSearchFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
