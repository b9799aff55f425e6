package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.chip.ChipAdapter;
import com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter2;

/**
 * The chip adapter is the base.components.chip ChipAdapter. AddPeopleAdapter2 is stored in the
 * field mTagAutoCompleteAdapter, as named on the fragment.
 */
public final class RolesSearchFragmentMembersInjector  {
  public static void injectDependency(RolesSearchFragment instance, ChipAdapter chipAdapter) {
    instance.mChipAdapter = chipAdapter;
  }

  public static void injectDependency2(RolesSearchFragment instance,
      AddPeopleAdapter2 tagAutoCompleteAdapter) {
    instance.mTagAutoCompleteAdapter = tagAutoCompleteAdapter;
  }

  public static void injectViewModelFactory(RolesSearchFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
