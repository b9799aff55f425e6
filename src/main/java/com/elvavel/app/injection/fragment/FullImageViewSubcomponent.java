/*
 * Declares an AndroidInjector for FullImageViewFragment, with a nested abstract Builder that
 * extends AndroidInjector.Builder.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageViewSubcomponent extends AndroidInjector<FullImageViewFragment> {
  abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {}
}
