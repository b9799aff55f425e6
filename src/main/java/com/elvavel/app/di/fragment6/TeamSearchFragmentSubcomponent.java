/*
 * Declares the Dagger subcomponent that injects a TeamSearchFragment. Its Builder, inherited from
 * AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TeamSearchFragmentSubcomponent extends AndroidInjector<TeamSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<TeamSearchFragment> {
  }
}
