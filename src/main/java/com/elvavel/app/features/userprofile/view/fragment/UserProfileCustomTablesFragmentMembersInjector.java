/*
 * Only the view model factory is injected into UserProfileCustomTablesFragment, and it is assigned
 * directly with no null check.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class UserProfileCustomTablesFragmentMembersInjector  {
  public static void injectViewModelFactory(UserProfileCustomTablesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
