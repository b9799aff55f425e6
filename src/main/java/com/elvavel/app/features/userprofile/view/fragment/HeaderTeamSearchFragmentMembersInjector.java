package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.TeamAdapter2;

/**
 * Stores TeamAdapter2 in adapter and the factory in viewModelFactory. Null arguments are kept as
 * given.
 */
public final class HeaderTeamSearchFragmentMembersInjector  {
  public static void injectDependency(HeaderTeamSearchFragment instance,
      TeamAdapter2 adapter) {
    instance.adapter = adapter;
  }

  public static void injectViewModelFactory(HeaderTeamSearchFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
