package com.elvavel.app.di.ideate;

import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity;

import i.a.d_2;

public final class IdeaHomeActivityFactory implements d_2<IdeaHomePagerAdapter>
{

  /**
   * Each call wraps the given activity in a new IdeaHomePagerAdapter.
   */
  public static IdeaHomePagerAdapter create(IdeaHomeActivity activity)
  {
    return new IdeaHomePagerAdapter(activity);
  }
}
