/*
 * Assigns a CategorySearchFragment its view-model factory, a CategorySearchAdapter and a
 * ChipAdapter, each through a static setter writing one field. The ChipAdapter type comes from the
 * recognize feature package, and SkillsSearchFragment is wired the same way.
 */
package com.elvavel.app.features.learn.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.adapter.CategorySearchAdapter;
import com.elvavel.app.features.recognize.adapter.ChipAdapter;

public final class CategorySearchFragmentInjector {
  public static void setViewModelFactory(CategorySearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setCategoryPresenter(CategorySearchFragment instance,
      CategorySearchAdapter categorySearchAutocompleteAdapter) {
    instance.categorySearchAutocompleteAdapter = categorySearchAutocompleteAdapter;
  }

  public static void setSearchRepository(CategorySearchFragment instance,
      ChipAdapter chipLayoutAdapter) {
    instance.mChipLayoutFlexBoxAdapter = chipLayoutAdapter;
  }
}
