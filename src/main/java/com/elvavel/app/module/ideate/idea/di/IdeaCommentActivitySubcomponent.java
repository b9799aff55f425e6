package com.elvavel.app.module.ideate.idea.di;

import com.elvavel.app.features.ideate.idea.view.activity.IdeaCommentActivity;

import dagger.android.AndroidInjector;

/**
 * Injects one IdeaCommentActivity. Its Builder takes that activity as the seed instance.
 */
public interface IdeaCommentActivitySubcomponent extends AndroidInjector<IdeaCommentActivity> {

  abstract class Builder extends AndroidInjector.Builder<IdeaCommentActivity> {
  }
}
