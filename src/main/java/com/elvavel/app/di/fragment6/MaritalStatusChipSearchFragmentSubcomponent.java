package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.MaritalStatusChipSearchFragment;

import dagger.android.AndroidInjector;

public interface MaritalStatusChipSearchFragmentSubcomponent extends AndroidInjector<MaritalStatusChipSearchFragment> {
  /**
   * The empty Builder inherits seedInstance and build for MaritalStatusChipSearchFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<MaritalStatusChipSearchFragment> {
  }
}
