/*
 * Declares the Dagger subcomponent that injects a SearchHistoryFragment, with a builder from
 * AndroidInjector.Builder that binds the fragment instance being injected.
 */
package com.elvavel.app.di.globalsearch.fragment;

import com.elvavel.app.features.globalSearch.view.fragment.SearchHistoryFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SearchHistoryFragmentSubcomponent extends AndroidInjector<SearchHistoryFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SearchHistoryFragment> {
  }
}
