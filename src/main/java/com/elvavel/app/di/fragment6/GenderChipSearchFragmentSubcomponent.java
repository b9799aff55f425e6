package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.GenderChipSearchFragment;

import dagger.android.AndroidInjector;

public interface GenderChipSearchFragmentSubcomponent extends AndroidInjector<GenderChipSearchFragment> {
  /**
   * The empty Builder inherits seedInstance and build for GenderChipSearchFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<GenderChipSearchFragment> {
  }
}
