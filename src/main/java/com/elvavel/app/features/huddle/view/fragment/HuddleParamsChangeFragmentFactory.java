/*
 * Creates HuddleParamsChangeFragment objects with the no-argument constructor. get() delegates to
 * newInstance(), so each call returns a new fragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

public final class HuddleParamsChangeFragmentFactory implements dagger.internal.Factory<HuddleParamsChangeFragment> {
  public static HuddleParamsChangeFragment newInstance() {
    return new HuddleParamsChangeFragment();
  }

  @Override
  public HuddleParamsChangeFragment get() {
    return newInstance();
  }
}
