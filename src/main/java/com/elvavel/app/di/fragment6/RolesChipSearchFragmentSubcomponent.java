/*
 * Declares the Dagger subcomponent that injects a RolesChipSearchFragment. Its Builder, inherited
 * from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.RolesChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface RolesChipSearchFragmentSubcomponent extends AndroidInjector<RolesChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<RolesChipSearchFragment> {
  }
}
