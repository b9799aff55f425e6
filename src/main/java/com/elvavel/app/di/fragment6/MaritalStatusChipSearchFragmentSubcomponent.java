/*
 * Declares the Dagger subcomponent that injects a MaritalStatusChipSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.MaritalStatusChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MaritalStatusChipSearchFragmentSubcomponent extends AndroidInjector<MaritalStatusChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<MaritalStatusChipSearchFragment> {
  }
}
