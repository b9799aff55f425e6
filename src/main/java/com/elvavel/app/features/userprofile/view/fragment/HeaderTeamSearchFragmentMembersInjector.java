package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.TeamAdapter2;

/**
 * Stores TeamAdapter2 in mHeaderTeamSearchAdapter and the factory in viewModelFactory. Null arguments are kept as
 * given.
 */
public final class HeaderTeamSearchFragmentMembersInjector  {
  public static void injectDependency(HeaderTeamSearchFragment instance,
      TeamAdapter2 adapter) {
    instance.mHeaderTeamSearchAdapter = adapter;
  }

  public static void injectViewModelFactory(HeaderTeamSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
