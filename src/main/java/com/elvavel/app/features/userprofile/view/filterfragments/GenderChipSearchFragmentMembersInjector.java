/*
 * Fills the chip adapter, list adapter and view model factory of GenderChipSearchFragment by plain
 * assignment.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter;

public final class GenderChipSearchFragmentMembersInjector  {
  public static void injectDependency(GenderChipSearchFragment instance,
      GenderChipAdapter chipAdapter) {
    instance.mCustomConfigSearchChipLayoutAdapter = chipAdapter;
  }

  public static void injectDependency2(GenderChipSearchFragment instance,
      GenderAdapter listAdapter) {
    // The GenderAdapter lands in mCustomConfigSearchListLayoutAdapter. The same field names recur
    // in the blood group, marital status and roles injectors.
    instance.mCustomConfigSearchListLayoutAdapter = listAdapter;
  }

  public static void injectViewModelFactory(GenderChipSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
