/*
 * Sets a CustomTableAdapter3 and a view model factory on CustomTableMainFragment, each in one
 * field.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter3;

public final class CustomTableMainFragmentMembersInjector  {
  public static void injectDependency(CustomTableMainFragment instance, CustomTableAdapter3 adapter) {
    // Null is stored as is, and a repeated call overwrites the previous adapter.
    instance.adapter = adapter;
  }

  public static void injectViewModelFactory(CustomTableMainFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
