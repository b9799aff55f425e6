/*
 * Declares the Dagger subcomponent that injects a CurrentProjectChipSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.CurrentProjectChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CurrentProjectChipSearchFragmentSubcomponent extends AndroidInjector<CurrentProjectChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CurrentProjectChipSearchFragment> {
  }
}
