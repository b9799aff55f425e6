/*
 * Declares the Dagger subcomponent that injects a GenderChipSearchFragment. Its Builder, inherited
 * from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.GenderChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface GenderChipSearchFragmentSubcomponent extends AndroidInjector<GenderChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<GenderChipSearchFragment> {
  }
}
