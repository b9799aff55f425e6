/*
 * Declares the Dagger subcomponent that injects a ManagerSearchFragment. Its Builder, inherited
 * from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ManagerSearchFragmentSubcomponent extends AndroidInjector<ManagerSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ManagerSearchFragment> {
  }
}
