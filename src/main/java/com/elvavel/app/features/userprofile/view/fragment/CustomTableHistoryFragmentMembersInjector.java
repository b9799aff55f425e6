/*
 * Injects a CustomTableAdapter2 and a view model factory into CustomTableHistoryFragment by direct
 * assignment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter2;

public final class CustomTableHistoryFragmentMembersInjector  {
  public static void injectDependency(CustomTableHistoryFragment instance,
      CustomTableAdapter2 adapter) {
    // The field adapter holds a CustomTableAdapter2 here. The main table fragment puts a
    // CustomTableAdapter3 in a field of the same name.
    instance.adapter = adapter;
  }

  public static void injectViewModelFactory(CustomTableHistoryFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
