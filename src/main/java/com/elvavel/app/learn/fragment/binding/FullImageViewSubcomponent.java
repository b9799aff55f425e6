/*
 * Declares an AndroidInjector for FullImageViewFragment, with a nested Builder that extends
 * AndroidInjector.Builder for that fragment type.
 */
package com.elvavel.app.learn.fragment.binding;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageViewSubcomponent extends AndroidInjector<FullImageViewFragment> {
  abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
  }
}
