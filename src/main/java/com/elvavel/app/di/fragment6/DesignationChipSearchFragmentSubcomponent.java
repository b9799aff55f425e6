/*
 * Declares the Dagger subcomponent that injects a DesignationChipSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.DesignationChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface DesignationChipSearchFragmentSubcomponent extends AndroidInjector<DesignationChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<DesignationChipSearchFragment> {
  }
}
