/*
 * Declares the Dagger subcomponent that injects a ProjectManagerChipSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.ProjectManagerChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ProjectManagerChipSearchFragmentSubcomponent extends AndroidInjector<ProjectManagerChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ProjectManagerChipSearchFragment> {
  }
}
