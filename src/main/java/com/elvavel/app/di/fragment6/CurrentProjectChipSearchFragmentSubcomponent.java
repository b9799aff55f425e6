package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.CurrentProjectChipSearchFragment;

import dagger.android.AndroidInjector;

public interface CurrentProjectChipSearchFragmentSubcomponent extends AndroidInjector<CurrentProjectChipSearchFragment> {
  /**
   * The empty Builder inherits seedInstance and build for CurrentProjectChipSearchFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<CurrentProjectChipSearchFragment> {
  }
}
