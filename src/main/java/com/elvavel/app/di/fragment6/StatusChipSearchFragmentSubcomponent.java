package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.StatusChipSearchFragment;

import dagger.android.AndroidInjector;

public interface StatusChipSearchFragmentSubcomponent extends AndroidInjector<StatusChipSearchFragment> {
  /**
   * The empty Builder inherits seedInstance and build for StatusChipSearchFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<StatusChipSearchFragment> {
  }
}
