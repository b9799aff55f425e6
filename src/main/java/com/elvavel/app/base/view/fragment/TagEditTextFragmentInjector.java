package com.elvavel.app.base.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.view.adapter.SearchResultAdapter;

/**
 * Writes mUserTagAutoCompleteAdapter and viewModelFactory directly; the two setters are independent, so their
 * order does not matter.
 */
public final class TagEditTextFragmentInjector {
  public static void injectAdapter(TagEditTextFragment instance, SearchResultAdapter adapter) {
    instance.mUserTagAutoCompleteAdapter = adapter;
  }

  public static void injectViewModelFactory(TagEditTextFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
