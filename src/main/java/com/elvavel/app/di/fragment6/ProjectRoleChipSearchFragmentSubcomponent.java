/*
 * Declares the Dagger subcomponent that injects a ProjectRoleChipSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.ProjectRoleChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ProjectRoleChipSearchFragmentSubcomponent extends AndroidInjector<ProjectRoleChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ProjectRoleChipSearchFragment> {
  }
}
