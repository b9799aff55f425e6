/*
 * Defines an AndroidInjector for CustomConfigStringSearchFragment together with a nested abstract
 * Builder based on AndroidInjector.Builder for that same fragment type.
 */
package com.elvavel.app.modules.approval.builders.fragment;

import com.elvavel.app.features.userprofile.view.filterfragments.CustomConfigStringSearchFragment;

import dagger.android.AndroidInjector;

public interface CustomConfigStringSearchFragmentSubcomponent extends AndroidInjector<CustomConfigStringSearchFragment> {

  public abstract class Builder extends AndroidInjector.Builder<CustomConfigStringSearchFragment> {
  }
}
