/*
 * Declares a Dagger subcomponent that injects an IdeaHomeFragment, with a nested
 * @Subcomponent.Builder extending AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface IdeaHomeFragmentSubcomponent extends AndroidInjector<IdeaHomeFragment> {

  @Subcomponent.Builder

  abstract class Builder extends AndroidInjector.Builder<IdeaHomeFragment> {
  }
}
