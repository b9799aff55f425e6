/*
 * Dagger Factory whose get() returns a newly constructed SkillsSearchFragment from createFragment
 * on each call, never reusing one.
 */
package com.elvavel.app.features.learn.view.fragment;

import dagger.internal.Factory;

public final class SkillsSearchFragmentFactory implements Factory<SkillsSearchFragment> {
  public static SkillsSearchFragment createFragment() {
    return new SkillsSearchFragment();
  }

  @Override
  public SkillsSearchFragment get() {
    return createFragment();
  }
}
