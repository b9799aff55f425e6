/*
 * Declares an AndroidInjector type for FullImageViewFragment, together with a nested
 * AndroidInjector.Builder for building it.
 */
package com.elvavel.app.modules.shifts.di.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageSubcomponent extends AndroidInjector<FullImageViewFragment> {
  abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {}
}
