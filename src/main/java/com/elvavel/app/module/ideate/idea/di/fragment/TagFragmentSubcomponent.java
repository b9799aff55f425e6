/*
 * Declares an AndroidInjector for TagFragment, plus an abstract Builder extending
 * AndroidInjector.Builder for it.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.base.features.tags.view.TagFragment;

import dagger.android.AndroidInjector;

public interface TagFragmentSubcomponent extends AndroidInjector<TagFragment> {
  abstract class Builder extends AndroidInjector.Builder<TagFragment> {
  }
}
