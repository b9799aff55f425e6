/*
 * Declares the Dagger subcomponent that injects a CustomConfigStringSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.CustomConfigStringSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CustomConfigStringSearchFragmentSubcomponent extends AndroidInjector<CustomConfigStringSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CustomConfigStringSearchFragment> {
  }
}
