/*
 * Declares another AndroidInjector for FullImageViewFragment, with an abstract Builder extending
 * AndroidInjector.Builder for it.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponentTwo extends AndroidInjector<FullImageViewFragment> {
  abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
  }
}
