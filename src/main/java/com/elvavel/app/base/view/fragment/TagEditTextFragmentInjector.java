package com.elvavel.app.base.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.view.adapter.SearchResultAdapter;

/**
 * Writes userTagAdapter and viewModelFactory directly; the two setters are independent, so their
 * order does not matter.
 */
public final class TagEditTextFragmentInjector {
  public static void injectAdapter(TagEditTextFragment instance, SearchResultAdapter adapter) {
    instance.userTagAdapter = adapter;
  }

  public static void injectViewModelFactory(TagEditTextFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
