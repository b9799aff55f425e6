package com.elvavel.app.features.okr.view.fragment;

public final class OkrObjectiveSearchFragmentFactory implements i.a.d_2<OkrObjectiveSearchFragment> {
  /**
   * Creates a new fragment per call, built with the no-argument constructor.
   */
  public static OkrObjectiveSearchFragment provideInstance() {
    return new OkrObjectiveSearchFragment();
  }
}
