package com.elvavel.app.features.homepage.view.fragment.base;

import androidx.lifecycle.ViewModelProvider;

/**
 * Writes viewModelFactoryBase directly; a lateinit property exposes its field.
 */
public final class HomePageBaseFragmentMembersInjector {
  public static void setViewModelFactory(HomePageBaseFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactoryBase = viewModelFactory;
  }
}
