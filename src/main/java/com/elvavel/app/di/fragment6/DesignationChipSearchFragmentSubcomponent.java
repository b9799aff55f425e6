package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.DesignationChipSearchFragment;

import dagger.android.AndroidInjector;

public interface DesignationChipSearchFragmentSubcomponent extends AndroidInjector<DesignationChipSearchFragment> {
  /**
   * The empty Builder inherits seedInstance and build for DesignationChipSearchFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<DesignationChipSearchFragment> {
  }
}
