package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.people.view.fragment.PeopleHomeFragment;

import dagger.android.AndroidInjector;

public interface PeopleHomeFragmentSubcomponent extends AndroidInjector<PeopleHomeFragment> {
  /**
   * The empty Builder inherits seedInstance and build for PeopleHomeFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<PeopleHomeFragment> {
  }
}
