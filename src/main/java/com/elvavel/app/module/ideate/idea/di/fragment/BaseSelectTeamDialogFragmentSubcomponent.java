/*
 * Declares a Dagger subcomponent that injects a BaseSelectTeamDialogFragment, with a nested
 * @Subcomponent.Builder extending AndroidInjector.Builder for that fragment type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.announcement.view.fragment.BaseSelectTeamDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface BaseSelectTeamDialogFragmentSubcomponent extends AndroidInjector<BaseSelectTeamDialogFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<BaseSelectTeamDialogFragment> {
  }
}
