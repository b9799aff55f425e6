package com.elvavel.app.features.okr.view.fragment;

public final class OkrDashBoardObjectiveFragmentFactory implements i.a.d_2<OkrDashBoardObjectiveFragment> {
  /**
   * Each call builds a new fragment through the no-argument constructor.
   */
  public static OkrDashBoardObjectiveFragment provideInstance() {
    return new OkrDashBoardObjectiveFragment();
  }
}
