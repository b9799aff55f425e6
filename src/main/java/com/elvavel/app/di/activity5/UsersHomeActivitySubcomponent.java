package com.elvavel.app.di.activity5;

import com.elvavel.app.features.people.view.activity.UsersHomeActivity;

import dagger.android.AndroidInjector;

public interface UsersHomeActivitySubcomponent extends AndroidInjector<UsersHomeActivity> {
  /**
   * The empty Builder inherits seedInstance and build for UsersHomeActivity.
   */
  abstract class Builder extends AndroidInjector.Builder<UsersHomeActivity> {
  }
}
