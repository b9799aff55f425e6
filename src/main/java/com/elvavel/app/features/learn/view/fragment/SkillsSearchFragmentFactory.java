package com.elvavel.app.features.learn.view.fragment;

import inject.internal.Provider;

public final class SkillsSearchFragmentFactory implements Provider<SkillsSearchFragment> {
  /**
   * Returns a new SkillsSearchFragment each time, so callers never share one instance.
   */
  public static SkillsSearchFragment createFragment() {
    return new SkillsSearchFragment();
  }
}
