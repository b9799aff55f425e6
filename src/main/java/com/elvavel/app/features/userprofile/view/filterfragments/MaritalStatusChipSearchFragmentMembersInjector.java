/*
 * Assigns a GenderChipAdapter, a GenderAdapter and a view model factory to
 * MaritalStatusChipSearchFragment, each through its own static method that writes a single field.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter;

public final class MaritalStatusChipSearchFragmentMembersInjector  {
  public static void injectDependency(MaritalStatusChipSearchFragment instance,
      GenderChipAdapter chipAdapter) {
    instance.mCustomConfigSearchChipLayoutAdapter = chipAdapter;
  }

  public static void injectDependency2(MaritalStatusChipSearchFragment instance,
      GenderAdapter listAdapter) {
    instance.mCustomConfigSearchListLayoutAdapter = listAdapter;
  }

  public static void injectViewModelFactory(MaritalStatusChipSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Repeated calls overwrite the field. Passing null leaves the field null and raises no error.
    instance.viewModelFactory = viewModelFactory;
  }
}
