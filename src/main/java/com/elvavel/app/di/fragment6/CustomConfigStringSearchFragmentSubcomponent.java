package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.CustomConfigStringSearchFragment;

import dagger.android.AndroidInjector;

public interface CustomConfigStringSearchFragmentSubcomponent extends AndroidInjector<CustomConfigStringSearchFragment> {
  /**
   * The empty Builder inherits seedInstance and build for CustomConfigStringSearchFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<CustomConfigStringSearchFragment> {
  }
}
