package com.elvavel.app.features.homepage.view.fragment.base;

import androidx.lifecycle.d0;

/**
 * Writes viewModelFactory directly, so that field must stay non-private in this package.
 */
public final class HomePageBaseFragmentMembersInjector {
  public static void setViewModelFactory(HomePageBaseFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
