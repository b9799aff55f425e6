/*
 * Declares the Dagger subcomponent that injects a UsersListFilterActivity. Its Builder, inherited
 * from AndroidInjector.Builder, takes the activity and produces the injector.
 */
package com.elvavel.app.di.activity5;

import com.elvavel.app.features.people.view.activity.UsersListFilterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface UsersListFilterActivitySubcomponent extends AndroidInjector<UsersListFilterActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<UsersListFilterActivity> {
  }
}
