/*
 * Assigns IdeaHomeFragment instances into fields of an IdeaHomePagerAdapter. One method sets
 * mIdeaBoardFragment and the other sets mMyIdeasFragment, both taking the same fragment type.
 */
package com.elvavel.app.di.ideate;

import com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragment;

public final class IdeaHomeFragmentInjectors
{
  public static void injectHomeFragment(IdeaHomePagerAdapter adapter, IdeaHomeFragment ideaBoardFragment)
  {
    adapter.mIdeaBoardFragment = ideaBoardFragment;
  }

  public static void injectHomeFragmentSecondary(IdeaHomePagerAdapter adapter, IdeaHomeFragment myIdeasFragment)
  {
    adapter.mMyIdeasFragment = myIdeasFragment;
  }
}
