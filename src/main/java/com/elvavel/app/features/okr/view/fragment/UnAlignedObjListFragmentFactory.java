/*
 * Makes a new UnAlignedObjListFragment on each get() by delegating to provideInstance(), which
 * calls the no-argument constructor, so no instance is cached.
 */
package com.elvavel.app.features.okr.view.fragment;

public final class UnAlignedObjListFragmentFactory implements dagger.internal.Factory<UnAlignedObjListFragment> {
  public static UnAlignedObjListFragment provideInstance() {
    return new UnAlignedObjListFragment();
  }

  @Override
  public UnAlignedObjListFragment get() {
    return provideInstance();
  }
}
