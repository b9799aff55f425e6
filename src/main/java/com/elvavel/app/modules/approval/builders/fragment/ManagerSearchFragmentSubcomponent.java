/*
 * Defines an AndroidInjector for ManagerSearchFragment together with a nested abstract Builder
 * based on AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.modules.approval.builders.fragment;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;

import dagger.android.AndroidInjector;

public interface ManagerSearchFragmentSubcomponent extends AndroidInjector<ManagerSearchFragment> {

  public abstract class Builder extends AndroidInjector.Builder<ManagerSearchFragment> {
  }
}
