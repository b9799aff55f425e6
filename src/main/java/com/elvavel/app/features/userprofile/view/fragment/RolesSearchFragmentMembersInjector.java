package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.components.chip.adapter.ChipAdapter;
import com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter2;

/**
 * The chip adapter is the base.components.chip ChipAdapter. AddPeopleAdapter2 is stored in the
 * field tagAutoCompleteAdapter, as named on the fragment.
 */
public final class RolesSearchFragmentMembersInjector  {
  public static void injectDependency(RolesSearchFragment instance, ChipAdapter chipAdapter) {
    instance.chipAdapter = chipAdapter;
  }

  public static void injectDependency2(RolesSearchFragment instance,
      AddPeopleAdapter2 tagAutoCompleteAdapter) {
    instance.tagAutoCompleteAdapter = tagAutoCompleteAdapter;
  }

  public static void injectViewModelFactory(RolesSearchFragment instance, d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
