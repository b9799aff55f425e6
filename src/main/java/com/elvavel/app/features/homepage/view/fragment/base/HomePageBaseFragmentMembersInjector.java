package com.elvavel.app.features.homepage.view.fragment.base;

import androidx.lifecycle.ViewModelProvider;

/**
 * Writes viewModelFactory directly, so that field must stay non-private in this package.
 */
public final class HomePageBaseFragmentMembersInjector {
  public static void setViewModelFactory(HomePageBaseFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
