/*
 * Declares the Dagger subcomponent that injects a StatusChipSearchFragment. Its Builder, inherited
 * from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.StatusChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface StatusChipSearchFragmentSubcomponent extends AndroidInjector<StatusChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<StatusChipSearchFragment> {
  }
}
