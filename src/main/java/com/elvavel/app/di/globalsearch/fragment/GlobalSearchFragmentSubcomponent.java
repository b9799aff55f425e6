/*
 * Declares the Dagger subcomponent that injects a GlobalSearchFragment, with a builder from
 * AndroidInjector.Builder that binds the fragment instance being injected.
 */
package com.elvavel.app.di.globalsearch.fragment;

import com.elvavel.app.features.globalSearch.view.fragment.GlobalSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface GlobalSearchFragmentSubcomponent extends AndroidInjector<GlobalSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<GlobalSearchFragment> {
  }
}
