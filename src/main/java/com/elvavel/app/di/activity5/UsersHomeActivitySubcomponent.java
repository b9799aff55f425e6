/*
 * Declares the Dagger subcomponent that injects a UsersHomeActivity. Its Builder, inherited from
 * AndroidInjector.Builder, takes the activity and produces the injector.
 */
package com.elvavel.app.di.activity5;

import com.elvavel.app.features.people.view.activity.UsersHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface UsersHomeActivitySubcomponent extends AndroidInjector<UsersHomeActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<UsersHomeActivity> {
  }
}
