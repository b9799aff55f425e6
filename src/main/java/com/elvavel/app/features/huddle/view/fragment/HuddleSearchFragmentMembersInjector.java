/*
 * Writes a HuddleSpinnerAdapter and a ViewModelProvider.Factory into a HuddleSearchFragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.huddle.adapter.HuddleSpinnerAdapter;

public final class HuddleSearchFragmentMembersInjector {
  /**
   * setSearchAdapter stores the adapter in searchAdapter as given.
   */
  public static void setSearchAdapter(HuddleSearchFragment instance,
      HuddleSpinnerAdapter searchAdapter) {
    instance.searchAdapter = searchAdapter;
  }

  public static void setViewModelFactory(HuddleSearchFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
