/*
 * Declares an AndroidInjector for IdeaCreateDialogFragment, together with an abstract Builder
 * extending AndroidInjector.Builder for that type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.ideate.idea.view.fragment.IdeaCreateDialogFragment;

import dagger.android.AndroidInjector;

public interface IdeaCreateDialogFragmentSubcomponent extends AndroidInjector<IdeaCreateDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<IdeaCreateDialogFragment> {
  }

}
