/*
 * Returns a new OkrHomeFragment from each get() call via provideInstance() and the no-argument
 * constructor.
 */
package com.elvavel.app.features.okr.view.fragment;

public final class OkrHomeFragmentFactory implements dagger.internal.Factory<OkrHomeFragment> {
  public static OkrHomeFragment provideInstance() {
    return new OkrHomeFragment();
  }

  @Override
  public OkrHomeFragment get() {
    return provideInstance();
  }
}
