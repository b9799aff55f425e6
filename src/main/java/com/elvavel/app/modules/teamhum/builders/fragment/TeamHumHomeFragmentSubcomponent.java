/*
 * Declares a Dagger subcomponent that injects a TeamHumHomeFragment, with a nested abstract
 * Builder that takes the fragment instance and then creates the subcomponent.
 */
package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.teamHum.view.fragment.TeamHumHomeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TeamHumHomeFragmentSubcomponent extends AndroidInjector<TeamHumHomeFragment> {

  @Subcomponent.Builder

  public abstract class Builder extends AndroidInjector.Builder<TeamHumHomeFragment> {
  }
}
