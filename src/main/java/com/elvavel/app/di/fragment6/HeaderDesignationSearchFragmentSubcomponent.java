/*
 * Declares the Dagger subcomponent that injects a HeaderDesignationSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.fragment.HeaderDesignationSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HeaderDesignationSearchFragmentSubcomponent extends AndroidInjector<HeaderDesignationSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<HeaderDesignationSearchFragment> {
  }
}
