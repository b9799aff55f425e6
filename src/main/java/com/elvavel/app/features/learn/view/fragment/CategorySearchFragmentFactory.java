/*
 * Dagger Factory whose get() delegates to createFragment, returning a new CategorySearchFragment
 * on every call rather than a cached one.
 */
package com.elvavel.app.features.learn.view.fragment;

import dagger.internal.Factory;

public final class CategorySearchFragmentFactory implements Factory<CategorySearchFragment> {
  public static CategorySearchFragment createFragment() {
    return new CategorySearchFragment();
  }

  @Override
  public CategorySearchFragment get() {
    return createFragment();
  }
}
