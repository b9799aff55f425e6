/*
 * Injects a DocumentListAdapter and a view model factory into UserProfileDocumentListFragment by
 * plain field assignment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.DocumentListAdapter;

public final class UserProfileDocumentListFragmentMembersInjector  {
  public static void injectDependency(UserProfileDocumentListFragment instance,
      DocumentListAdapter adapter) {
    // The single field adapter receives the caller's instance, and null passes through unchecked.
    instance.adapter = adapter;
  }

  public static void injectViewModelFactory(UserProfileDocumentListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
