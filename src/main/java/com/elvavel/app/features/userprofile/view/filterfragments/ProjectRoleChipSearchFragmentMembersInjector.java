/*
 * Mirrors the current project chip injector for ProjectRoleChipSearchFragment: a
 * CurrentProjectAdapter goes into adapter, a recognize ChipAdapter into chipAdapter, and a view
 * model factory into viewModelFactory.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.recognize.adapter.ChipAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter;

public final class ProjectRoleChipSearchFragmentMembersInjector  {
  public static void injectDependency(ProjectRoleChipSearchFragment instance,
      CurrentProjectAdapter adapter) {
    // The list adapter type is the adapter2 CurrentProjectAdapter, reused here for project roles.
    instance.adapter = adapter;
  }

  public static void injectDependency2(ProjectRoleChipSearchFragment instance,
      ChipAdapter chipAdapter) {
    instance.chipAdapter = chipAdapter;
  }

  public static void injectViewModelFactory(ProjectRoleChipSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
