/*
 * Declares a Dagger subcomponent that injects a One2OneScheduleDialogFragment, with a nested
 * abstract Builder that takes the fragment instance and then creates the subcomponent for it.
 */
package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.one2one.view.dialogfragment.One2OneScheduleDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface One2OneScheduleDialogFragmentSubcomponent extends AndroidInjector<One2OneScheduleDialogFragment> {

  @Subcomponent.Builder
  public abstract class Builder extends AndroidInjector.Builder<One2OneScheduleDialogFragment> {
  }
}
