package com.elvavel.app.module.ideate.idea.di;

import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity;

import dagger.android.AndroidInjector;

/**
 * Injects one IdeaHomeActivity. Its Builder takes that activity as the seed instance.
 */
public interface IdeaHomeActivitySubcomponent extends AndroidInjector<IdeaHomeActivity> {

  abstract class Builder extends AndroidInjector.Builder<IdeaHomeActivity> {
  }
}
