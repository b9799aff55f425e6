package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.ideate.idea.view.fragment.EditChallengeDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one EditChallengeDialogFragment. Its Builder takes that dialog fragment as the seed
 * instance.
 */
public interface EditChallengeDialogFragmentSubcomponent extends AndroidInjector<EditChallengeDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<EditChallengeDialogFragment> {
  }
}
