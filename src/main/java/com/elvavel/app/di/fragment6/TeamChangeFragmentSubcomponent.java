/*
 * Declares the Dagger subcomponent that injects a TeamChangeFragment. Its Builder, inherited from
 * AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.people.view.fragment.TeamChangeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TeamChangeFragmentSubcomponent extends AndroidInjector<TeamChangeFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<TeamChangeFragment> {
  }
}
