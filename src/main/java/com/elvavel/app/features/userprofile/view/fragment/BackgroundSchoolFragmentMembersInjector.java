package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.SchoolAdapter;

/**
 * Stores the SchoolAdapter in schoolSearchAdapter and the factory in viewModelFactory. Repeated
 * calls replace the earlier values.
 */
public final class BackgroundSchoolFragmentMembersInjector  {
  public static void injectDependency(BackgroundSchoolFragment instance,
      SchoolAdapter schoolSearchAdapter) {
    instance.schoolSearchAdapter = schoolSearchAdapter;
  }

  public static void injectViewModelFactory(BackgroundSchoolFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
