/*
 * Declares the Dagger subcomponent that injects a PeopleHomeFragment. Its Builder, inherited from
 * AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.people.view.fragment.PeopleHomeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PeopleHomeFragmentSubcomponent extends AndroidInjector<PeopleHomeFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<PeopleHomeFragment> {
  }
}
