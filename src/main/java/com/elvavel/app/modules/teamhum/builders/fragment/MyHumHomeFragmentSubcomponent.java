/*
 * Declares a Dagger subcomponent that injects a MyHumHomeFragment, with a nested abstract Builder
 * that receives the fragment instance and creates the subcomponent.
 */
package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.teamHum.view.fragment.MyHumHomeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyHumHomeFragmentSubcomponent extends AndroidInjector<MyHumHomeFragment> {

  @Subcomponent.Builder

  public abstract class Builder extends AndroidInjector.Builder<MyHumHomeFragment> {
  }
}
