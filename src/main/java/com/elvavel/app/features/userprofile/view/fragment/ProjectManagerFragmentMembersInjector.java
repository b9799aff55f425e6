package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter;

/**
 * The AddPeopleAdapter is assigned to currentProjectAdapter, so the field name does not match the
 * adapter type it holds.
 */
public final class ProjectManagerFragmentMembersInjector  {
  public static void injectDependency(ProjectManagerFragment instance,
      AddPeopleAdapter currentProjectAdapter) {
    instance.currentProjectAdapter = currentProjectAdapter;
  }

  public static void injectViewModelFactory(ProjectManagerFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
