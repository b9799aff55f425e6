package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter;

/**
 * Parameter names differ from the fields: mAdapter lands in chipAdapter and mHeaderAdapter in
 * listAdapter. Nothing is checked for null.
 */
public final class EmploymentSearchFragmentMembersInjector  {
  public static void injectDependency(EmploymentSearchFragment instance,
      GenderChipAdapter mAdapter) {
    instance.chipAdapter = mAdapter;
  }

  public static void injectDependency2(EmploymentSearchFragment instance,
      GenderAdapter mHeaderAdapter) {
    instance.listAdapter = mHeaderAdapter;
  }

  public static void injectViewModelFactory(EmploymentSearchFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
