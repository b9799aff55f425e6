/*
 * Sets a DocumentRequestAdapter and a view model factory on
 * UserProfileDocumentRequestListFragment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.DocumentRequestAdapter;

public final class UserProfileDocumentRequestListFragmentMembersInjector  {
  public static void injectDependency(UserProfileDocumentRequestListFragment instance,
      DocumentRequestAdapter adapter) {
    // Uses a field named adapter, as the document list fragment does, but here it receives a
    // DocumentRequestAdapter.
    instance.adapter = adapter;
  }

  public static void injectViewModelFactory(UserProfileDocumentRequestListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
