package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.ideate.challenge.view.dialogfragment.ChallengeCreateDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Field injector for ChallengeCreateDialogFragment; its builder binds the dialog fragment instance
 * before building.
 */
public interface ChallengeCreateDialogFragmentSubcomponent extends AndroidInjector<ChallengeCreateDialogFragment> {

  public abstract class Builder extends AndroidInjector.Builder<ChallengeCreateDialogFragment> {
  }
}
