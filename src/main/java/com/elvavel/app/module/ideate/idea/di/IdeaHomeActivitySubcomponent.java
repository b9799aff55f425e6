/*
 * Declares a Dagger subcomponent that injects an IdeaHomeActivity and installs
 * IdeaHomeActivityBindings, so that module's bindings are available during injection; its Builder
 * extends AndroidInjector.Builder.
 */
package com.elvavel.app.module.ideate.idea.di;

import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.IdeateComplaintsPartModule.IdeaHomeActivityBindings.class)
public interface IdeaHomeActivitySubcomponent extends AndroidInjector<IdeaHomeActivity> {

  @Subcomponent.Builder

  abstract class Builder extends AndroidInjector.Builder<IdeaHomeActivity> {
  }
}
