/*
 * Declares a Dagger subcomponent that injects an IdeaCommentActivity, with a nested
 * @Subcomponent.Builder extending AndroidInjector.Builder for that activity.
 */
package com.elvavel.app.module.ideate.idea.di;

import com.elvavel.app.features.ideate.idea.view.activity.IdeaCommentActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface IdeaCommentActivitySubcomponent extends AndroidInjector<IdeaCommentActivity> {

  @Subcomponent.Builder

  abstract class Builder extends AndroidInjector.Builder<IdeaCommentActivity> {
  }
}
