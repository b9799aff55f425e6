package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter;

/**
 * Parameter names differ from the fields: mAdapter lands in mCustomConfigSearchChipLayoutAdapter and mHeaderAdapter in
 * listAdapter. Nothing is checked for null.
 */
public final class EmploymentSearchFragmentMembersInjector  {
  public static void injectDependency(EmploymentSearchFragment instance,
      GenderChipAdapter mAdapter) {
    instance.mCustomConfigSearchChipLayoutAdapter = mAdapter;
  }

  public static void injectDependency2(EmploymentSearchFragment instance,
      GenderAdapter mHeaderAdapter) {
    instance.mCustomConfigSearchListLayoutAdapter = mHeaderAdapter;
  }

  public static void injectViewModelFactory(EmploymentSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
