/*
 * Declares a Dagger subcomponent that injects an IdeaUpVotedUserListActivity, with a nested
 * @Subcomponent.Builder extending AndroidInjector.Builder for that activity.
 */
package com.elvavel.app.module.ideate.idea.di;

import com.elvavel.app.features.ideate.idea.view.activity.IdeaUpVotedUserListActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface IdeaUpVotedUserListActivitySubcomponent extends AndroidInjector<IdeaUpVotedUserListActivity> {

  @Subcomponent.Builder

  abstract class Builder extends AndroidInjector.Builder<IdeaUpVotedUserListActivity> {
  }
}
