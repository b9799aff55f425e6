package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter;

/**
 * The AddPeopleAdapter is assigned to mCurrentProjectAdapter, so the field name does not match the
 * adapter type it holds.
 */
public final class ProjectManagerFragmentMembersInjector  {
  public static void injectDependency(ProjectManagerFragment instance,
      AddPeopleAdapter currentProjectAdapter) {
    instance.mCurrentProjectAdapter = currentProjectAdapter;
  }

  public static void injectViewModelFactory(ProjectManagerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
