/*
 * Declares a Dagger subcomponent that injects an IdeaDetailActivity, with a nested
 * @Subcomponent.Builder extending AndroidInjector.Builder for that activity.
 */
package com.elvavel.app.module.ideate.idea.di;

import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface IdeaDetailActivitySubcomponent extends AndroidInjector<IdeaDetailActivity> {

  @Subcomponent.Builder

  abstract class Builder extends AndroidInjector.Builder<IdeaDetailActivity> {
  }
}
