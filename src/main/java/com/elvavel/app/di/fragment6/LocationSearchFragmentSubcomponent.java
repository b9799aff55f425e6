/*
 * Declares the Dagger subcomponent that injects a LocationSearchFragment. Its Builder, inherited
 * from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LocationSearchFragmentSubcomponent extends AndroidInjector<LocationSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<LocationSearchFragment> {
  }
}
