package com.elvavel.app.di.activity5;

import com.elvavel.app.features.people.view.activity.UsersListFilterActivity;

import dagger.android.AndroidInjector;

public interface UsersListFilterActivitySubcomponent extends AndroidInjector<UsersListFilterActivity> {
  /**
   * The empty Builder inherits seedInstance and build for UsersListFilterActivity.
   */
  abstract class Builder extends AndroidInjector.Builder<UsersListFilterActivity> {
  }
}
