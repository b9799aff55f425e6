/*
 * Creates MyGoalsFragment instances for Dagger. get() calls create(), so every request yields a
 * new fragment.
 */
package com.elvavel.app.features.goal.view.fragment;

import dagger.internal.Factory;

public final class MyGoalsFragmentFactory implements Factory<MyGoalsFragment> {
  public static MyGoalsFragment create() {
    return new MyGoalsFragment();
  }

  @Override
  public MyGoalsFragment get() {
    return create();
  }
}
