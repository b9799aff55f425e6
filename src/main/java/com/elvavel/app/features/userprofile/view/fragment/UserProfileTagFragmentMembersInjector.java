/*
 * Sets a base.ui.chip ChipAdapter, a TagAdapter and a view model factory on
 * UserProfileTagFragment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.chip.ChipAdapter;
import com.elvavel.app.base.tag.TagAdapter;

public final class UserProfileTagFragmentMembersInjector  {
  public static void injectDependency(UserProfileTagFragment instance, ChipAdapter chipAdapter) {
    instance.chipAdapter = chipAdapter;
  }

  public static void injectDependency2(UserProfileTagFragment instance,
      TagAdapter tagAutoCompleteAdapter) {
    // The TagAdapter from base.tag fills tagAutoCompleteAdapter. Each setter overwrites its field
    // with no null check.
    instance.tagAutoCompleteAdapter = tagAutoCompleteAdapter;
  }

  public static void injectViewModelFactory(UserProfileTagFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
