/*
 * Assigns a SkillsSearchFragment its view-model factory, a SkillsSearchAdapter and a ChipAdapter,
 * one field per static setter, mirroring the CategorySearchFragment wiring.
 */
package com.elvavel.app.features.learn.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.adapter.SkillsSearchAdapter;
import com.elvavel.app.features.recognize.adapter.ChipAdapter;

public final class SkillsSearchFragmentInjector {
  public static void setViewModelFactory(SkillsSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setSkillsPresenter(SkillsSearchFragment instance,
      SkillsSearchAdapter skillsAutocompleteAdapter) {
    instance.skillsAutomcompleteAdapter = skillsAutocompleteAdapter;
  }

  public static void setSearchRepository(SkillsSearchFragment instance,
      ChipAdapter chipAdapter) {
    // The ChipAdapter goes into mChipLayoutFlexBoxAdapter, the same field name the category search
    // fragment uses for its ChipAdapter.
    instance.mChipLayoutFlexBoxAdapter = chipAdapter;
  }
}
