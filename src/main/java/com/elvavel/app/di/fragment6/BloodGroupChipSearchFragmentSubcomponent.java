/*
 * Declares the Dagger subcomponent that injects a BloodGroupChipSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.BloodGroupChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface BloodGroupChipSearchFragmentSubcomponent extends AndroidInjector<BloodGroupChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<BloodGroupChipSearchFragment> {
  }
}
