/*
 * Declares a Dagger subcomponent that injects a ChallengeCreateDialogFragment, with a nested
 * abstract Builder that takes the fragment instance and then creates the subcomponent for it.
 */
package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.ideate.challenge.view.dialogfragment.ChallengeCreateDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ChallengeCreateDialogFragmentSubcomponent extends AndroidInjector<ChallengeCreateDialogFragment> {

  @Subcomponent.Builder

  public abstract class Builder extends AndroidInjector.Builder<ChallengeCreateDialogFragment> {
  }
}
