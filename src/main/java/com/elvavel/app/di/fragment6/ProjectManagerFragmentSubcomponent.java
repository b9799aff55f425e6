package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.fragment.ProjectManagerFragment;

import dagger.android.AndroidInjector;

public interface ProjectManagerFragmentSubcomponent extends AndroidInjector<ProjectManagerFragment> {
  /**
   * The empty Builder inherits seedInstance and build for ProjectManagerFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<ProjectManagerFragment> {
  }
}
