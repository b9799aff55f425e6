package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.people.view.fragment.TeamChangeFragment;

import dagger.android.AndroidInjector;

public interface TeamChangeFragmentSubcomponent extends AndroidInjector<TeamChangeFragment> {
  /**
   * The empty Builder inherits seedInstance and build for TeamChangeFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<TeamChangeFragment> {
  }
}
