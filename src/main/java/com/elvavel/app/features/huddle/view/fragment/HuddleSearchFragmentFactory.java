/*
 * Makes HuddleSearchFragment instances. get() calls newInstance(), which always builds a new one.
 */
package com.elvavel.app.features.huddle.view.fragment;

public final class HuddleSearchFragmentFactory implements dagger.internal.Factory<HuddleSearchFragment> {
  public static HuddleSearchFragment newInstance() {
    return new HuddleSearchFragment();
  }

  @Override
  public HuddleSearchFragment get() {
    return newInstance();
  }
}
