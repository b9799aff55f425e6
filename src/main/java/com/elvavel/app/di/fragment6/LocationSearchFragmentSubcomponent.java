package com.elvavel.app.di.fragment6;

import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;

import dagger.android.AndroidInjector;

public interface LocationSearchFragmentSubcomponent extends AndroidInjector<LocationSearchFragment> {
  /**
   * The empty Builder inherits seedInstance and build for LocationSearchFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<LocationSearchFragment> {
  }
}
