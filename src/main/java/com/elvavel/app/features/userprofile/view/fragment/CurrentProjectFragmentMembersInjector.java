/*
 * Gives CurrentProjectFragment its CurrentProjectAdapter and view model factory through two
 * independent static setters.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter;

public final class CurrentProjectFragmentMembersInjector  {
  public static void injectDependency(CurrentProjectFragment instance,
      CurrentProjectAdapter adapter) {
    // The adapter is kept in mCurrentProjectAdapter as given, without a null check. Calling again
    // replaces it.
    instance.mCurrentProjectAdapter = adapter;
  }

  public static void injectViewModelFactory(CurrentProjectFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
