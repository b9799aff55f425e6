/*
 * Declares a Dagger subcomponent that injects an EditChallengeDialogFragment, with a nested
 * @Subcomponent.Builder extending AndroidInjector.Builder for that fragment type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.ideate.idea.view.fragment.EditChallengeDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EditChallengeDialogFragmentSubcomponent extends AndroidInjector<EditChallengeDialogFragment> {

  @Subcomponent.Builder

  abstract class Builder extends AndroidInjector.Builder<EditChallengeDialogFragment> {
  }
}
