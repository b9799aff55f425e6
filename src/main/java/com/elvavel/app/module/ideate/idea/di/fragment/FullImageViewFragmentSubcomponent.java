/*
 * Declares an AndroidInjector for FullImageViewFragment, plus an abstract Builder extending
 * AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {
  abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
  }
}
