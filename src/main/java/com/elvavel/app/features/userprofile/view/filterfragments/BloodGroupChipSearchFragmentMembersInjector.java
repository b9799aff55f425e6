/*
 * Writes three collaborators straight into a BloodGroupChipSearchFragment: a GenderChipAdapter, a
 * GenderAdapter and a ViewModelProvider.Factory, each through its own static method.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter;

public final class BloodGroupChipSearchFragmentMembersInjector  {
  public static void injectDependency(BloodGroupChipSearchFragment instance,
      GenderChipAdapter chipLayoutAdapter) {
    // Blood groups reuse the Gender chip adapter type. The value is stored as given, null
    // included, and a second call overwrites the first.
    instance.mCustomConfigSearchChipLayoutAdapter = chipLayoutAdapter;
  }

  public static void injectDependency2(BloodGroupChipSearchFragment instance,
      GenderAdapter listLayoutAdapter) {
    instance.mCustomConfigSearchListLayoutAdapter = listLayoutAdapter;
  }

  public static void injectViewModelFactory(BloodGroupChipSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
