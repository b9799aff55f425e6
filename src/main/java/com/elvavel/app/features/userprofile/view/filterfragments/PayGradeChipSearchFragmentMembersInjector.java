/*
 * Injects a PayGradeChipAdapter into chipAdapter, a PayGradeAdapter into listAdapter and a view
 * model factory into PayGradeChipSearchFragment.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter2.PayGradeAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.PayGradeChipAdapter;

public final class PayGradeChipSearchFragmentMembersInjector  {
  /**
   * injectDependency handles the chip adapter and injectDependency2 the list adapter. The number
   * suffix, not the name, tells which field each call sets.
   */
  public static void injectDependency(PayGradeChipSearchFragment instance,
      PayGradeChipAdapter chipAdapter) {
    instance.chipAdapter = chipAdapter;
  }

  public static void injectDependency2(PayGradeChipSearchFragment instance,
      PayGradeAdapter listAdapter) {
    instance.listAdapter = listAdapter;
  }

  public static void injectViewModelFactory(PayGradeChipSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
