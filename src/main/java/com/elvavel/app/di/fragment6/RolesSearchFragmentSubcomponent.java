package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.fragment.RolesSearchFragment;

import dagger.android.AndroidInjector;

public interface RolesSearchFragmentSubcomponent extends AndroidInjector<RolesSearchFragment> {
  /**
   * The empty Builder inherits seedInstance and build for RolesSearchFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<RolesSearchFragment> {
  }
}
