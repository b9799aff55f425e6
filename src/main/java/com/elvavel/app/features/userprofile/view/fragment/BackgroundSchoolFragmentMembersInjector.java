package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.SchoolAdapter;

/**
 * Stores the SchoolAdapter in mSchoolSearchAdapter and the factory in viewModelFactory. Repeated
 * calls replace the earlier values.
 */
public final class BackgroundSchoolFragmentMembersInjector  {
  public static void injectDependency(BackgroundSchoolFragment instance,
      SchoolAdapter schoolSearchAdapter) {
    instance.mSchoolSearchAdapter = schoolSearchAdapter;
  }

  public static void injectViewModelFactory(BackgroundSchoolFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
