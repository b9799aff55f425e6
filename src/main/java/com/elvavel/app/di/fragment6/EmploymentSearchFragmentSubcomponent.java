/*
 * Declares the Dagger subcomponent that injects an EmploymentSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.EmploymentSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EmploymentSearchFragmentSubcomponent extends AndroidInjector<EmploymentSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<EmploymentSearchFragment> {
  }
}
