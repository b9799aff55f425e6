/*
 * Assigns a CurrentProjectAdapter and a view model factory to ProjectRoleFragment through two
 * static methods with no shared state.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter;

/**
 * Takes the view.adapter2 CurrentProjectAdapter, the same type the current project fragment
 * injector uses.
 */
public final class ProjectRoleFragmentMembersInjector  {
  /**
   * Writes the adapter into mCurrentProjectAdapter. A null argument is stored as is, and a second
   * call overwrites it.
   */
  public static void injectDependency(ProjectRoleFragment instance,
      CurrentProjectAdapter currentProjectAdapter) {
    instance.mCurrentProjectAdapter = currentProjectAdapter;
  }

  public static void injectViewModelFactory(ProjectRoleFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
