/*
 * Declares the Dagger subcomponent that injects a RolesSearchFragment. Its Builder, inherited from
 * AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.fragment.RolesSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface RolesSearchFragmentSubcomponent extends AndroidInjector<RolesSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<RolesSearchFragment> {
  }
}
