/*
 * Creates an IdeaHomePagerAdapter bound to an IdeaHomeActivity. get resolves the activity from the
 * held provider and passes it to the static create, which calls the adapter constructor.
 */
package com.elvavel.app.di.ideate;

import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdeaHomeActivityFactory implements Factory<IdeaHomePagerAdapter>
{
  private final Provider<IdeaHomeActivity> activityProvider;

  public IdeaHomeActivityFactory(Provider<IdeaHomeActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }


  /**
   * Usable directly when the activity is already available, skipping the provider.
   */
  public static IdeaHomePagerAdapter create(IdeaHomeActivity activity)
  {
    return new IdeaHomePagerAdapter(activity);
  }

  @Override
  public IdeaHomePagerAdapter get() {
    return create(activityProvider.get());
  }
}
