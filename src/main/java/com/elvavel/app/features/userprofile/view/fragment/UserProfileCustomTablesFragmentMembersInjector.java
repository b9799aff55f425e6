package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

/**
 * Only the factory is injected; this fragment receives no adapter from here.
 */
public final class UserProfileCustomTablesFragmentMembersInjector  {
  public static void injectViewModelFactory(UserProfileCustomTablesFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
