/*
 * Constructs OkrObjectiveSearchFragment with its no-argument constructor. get() forwards to
 * provideInstance(), so callers always receive a new instance.
 */
package com.elvavel.app.features.okr.view.fragment;

public final class OkrObjectiveSearchFragmentFactory implements dagger.internal.Factory<OkrObjectiveSearchFragment> {
  public static OkrObjectiveSearchFragment provideInstance() {
    return new OkrObjectiveSearchFragment();
  }

  @Override
  public OkrObjectiveSearchFragment get() {
    return provideInstance();
  }
}
