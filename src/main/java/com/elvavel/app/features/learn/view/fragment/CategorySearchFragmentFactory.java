package com.elvavel.app.features.learn.view.fragment;

import inject.internal.Provider;

public final class CategorySearchFragmentFactory implements Provider<CategorySearchFragment> {
  /**
   * Builds a fresh fragment on every call; no instance is cached or shared between callers.
   */
  public static CategorySearchFragment createFragment() {
    return new CategorySearchFragment();
  }
}
