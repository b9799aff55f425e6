package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.announcement.view.fragment.BaseSelectTeamDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one BaseSelectTeamDialogFragment. Its Builder takes that dialog fragment as the seed
 * instance.
 */
public interface BaseSelectTeamDialogFragmentSubcomponent extends AndroidInjector<BaseSelectTeamDialogFragment> {
  abstract class Builder extends AndroidInjector.Builder<BaseSelectTeamDialogFragment> {
  }
}
