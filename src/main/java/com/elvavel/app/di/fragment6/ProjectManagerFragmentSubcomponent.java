/*
 * Declares the Dagger subcomponent that injects a ProjectManagerFragment. Its Builder, inherited
 * from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.fragment.ProjectManagerFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ProjectManagerFragmentSubcomponent extends AndroidInjector<ProjectManagerFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ProjectManagerFragment> {
  }
}
