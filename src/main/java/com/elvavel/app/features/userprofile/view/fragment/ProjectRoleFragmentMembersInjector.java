package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.CurrentProjectAdapter;

/**
 * Takes the view.adapter CurrentProjectAdapter, the same type the current project fragment
 * injector uses.
 */
public final class ProjectRoleFragmentMembersInjector  {
  public static void injectDependency(ProjectRoleFragment instance,
      CurrentProjectAdapter currentProjectAdapter) {
    instance.currentProjectAdapter = currentProjectAdapter;
  }

  public static void injectViewModelFactory(ProjectRoleFragment instance, d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
