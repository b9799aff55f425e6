/*
 * Defines an AndroidInjector for LocationSearchFragment together with a nested abstract Builder
 * based on AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.modules.approval.builders.fragment;

import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;

import dagger.android.AndroidInjector;

public interface LocationSearchFragmentSubcomponent extends AndroidInjector<LocationSearchFragment> {

  public abstract class Builder extends AndroidInjector.Builder<LocationSearchFragment> {
  }
}
