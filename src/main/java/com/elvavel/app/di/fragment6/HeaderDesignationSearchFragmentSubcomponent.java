package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.fragment.HeaderDesignationSearchFragment;

import dagger.android.AndroidInjector;

public interface HeaderDesignationSearchFragmentSubcomponent extends AndroidInjector<HeaderDesignationSearchFragment> {
  /**
   * The empty Builder inherits seedInstance and build for HeaderDesignationSearchFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<HeaderDesignationSearchFragment> {
  }
}
