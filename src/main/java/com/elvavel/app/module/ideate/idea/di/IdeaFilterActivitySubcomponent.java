/*
 * Declares a Dagger subcomponent that injects an IdeaFilterActivity, with a nested
 * @Subcomponent.Builder extending AndroidInjector.Builder for that activity.
 */
package com.elvavel.app.module.ideate.idea.di;

import com.elvavel.app.features.ideate.idea.view.activity.IdeaFilterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface IdeaFilterActivitySubcomponent extends AndroidInjector<IdeaFilterActivity> {

  @Subcomponent.Builder

  abstract class Builder extends AndroidInjector.Builder<IdeaFilterActivity> {
  }
}
