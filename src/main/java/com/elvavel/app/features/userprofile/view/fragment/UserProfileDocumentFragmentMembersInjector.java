/*
 * Sets an AccessRightsChecker and a view model factory on UserProfileDocumentFragment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.AccessRightsChecker;

public final class UserProfileDocumentFragmentMembersInjector  {
  public static void injectDependency(UserProfileDocumentFragment instance,
      AccessRightsChecker preferences) {
    // The AccessRightsChecker is kept in a field named preferences, and the reference is stored
    // unchanged.
    instance.preferences = preferences;
  }

  public static void injectViewModelFactory(UserProfileDocumentFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
